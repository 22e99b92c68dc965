/*
 * One timestamp is shared by every caller. A rejected click does not move it, so clicks 400 ms and
 * 600 ms after an accepted one give true, then false.
 */
package com.dormero.shici.utils;

/**
 * 防止重复点击：距上次有效点击不足500毫秒的点击视为重复
 */
public class ButtonUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
