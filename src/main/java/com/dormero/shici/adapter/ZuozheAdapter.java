/*
 * Binds Shici items into rows that show the name as the title, an image loaded from a fixed host
 * plus the item's img path, a collect icon chosen by the sc flag, and a web view that renders the
 * brief. Taps on the collect and copy areas go to the adapter's child-click listener.
 */
package com.dormero.shici.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormero.shici.R;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.utils.GlideUtils;
import com.dormero.shici.widget.AdvancedQWebView;

import java.util.List;

public class ZuozheAdapter extends BaseQuickAdapter<Shici, BaseViewHolder> {

    public ZuozheAdapter(@Nullable List<Shici> data) {
        super(R.layout.adapter_zuozhe, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Shici item) {
        helper.setText(R.id.txt_title, item.getName());
        ImageView imageView = helper.getView(R.id.image);
        // The img value is appended to the host as it stands, so it must begin with a slash for
        // the result to form a valid URL; for example "/a.jpg" becomes the host followed by
        // "/a.jpg".
        GlideUtils.loadImageView(mContext, "https://www.shici.example" + item.getImg(), R.mipmap.default_z, imageView);
        // This row reads the sc flag rather than is_sc; only "1" shows collect_2 and every other
        // value shows collect_1.
        if (item.getSc().equals("1")) {
            helper.setImageResource(R.id.img_sc, R.mipmap.collect_2);
        } else {
            helper.setImageResource(R.id.img_sc, R.mipmap.collect_1);
        }
        AdvancedQWebView webview = helper.getView(R.id.webview);
        webview.setGeolocationEnabled(false);
        webview.setMixedContentAllowed(true);
        webview.setCookiesEnabled(true);
        webview.setThirdPartyCookiesEnabled(true);
        webview.addHttpHeader("X-Requested-With", "");
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getBackground().setAlpha(0);
        // This row renders the brief, not the content, after removing every "&amp;zoom=640w"
        // fragment.
        webview.loadDataWithBaseURL(null, item.getBrief().replace("&amp;zoom=640w", ""), "text/html", "utf-8", null);
        helper.addOnClickListener(R.id.line_collect, R.id.line_copy);
    }
}
