/*
 * Hides a view by sliding it down out of place, and shows it by sliding it back up. The type
 * argument is passed as every coordinate type, so with RELATIVE_TO_SELF a distance of 1 means one
 * full height of the view. Each method does nothing if the view is already in the state it would
 * produce.
 */
package com.dormero.shici.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 筛选栏的显示与隐藏。type 是位移的参照方式（Animation.RELATIVE_TO_SELF 即 1：以控件自身高度为单位）
 */
public class AnimationUtil {

    public static AnimationUtil with() {
        return new AnimationUtil();
    }

    // 向下移出并隐藏
    public void moveToViewBottom(View view, long duration, int type) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // X stays at 0 while Y goes from 0 to 1 unit of type, which is one view height down for
        // RELATIVE_TO_SELF.
        TranslateAnimation animation = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
        animation.setDuration(duration);
        view.startAnimation(animation);
        // The view is set to GONE right after the animation starts.
        view.setVisibility(View.GONE);
    }

    // 移回原位并显示
    public void moveToViewtop(View view, long duration, int type) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // The reverse slide: Y goes from 1 unit below back to 0. The view is made visible before
        // the animation starts.
        TranslateAnimation animation = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
        animation.setDuration(duration);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
