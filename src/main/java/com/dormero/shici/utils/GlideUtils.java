/*
 * Loads a network image into an ImageView with Glide, showing a drawable resource as placeholder.
 */
package com.dormero.shici.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    // 加载网络图片，加载中和失败时显示占位图
    public static void loadImageView(Context context, String url, int placeholder, ImageView imageView) {
        // The placeholder is a resource id applied through RequestOptions before the request
        // starts.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder)).into(imageView);
    }
}
