/*
 * Returns the absolute path of an apk folder under the app's internal files directory, creating it
 * when missing.
 */
package com.dormero.shici.utils;

import com.dormero.shici.app.App;

import java.io.File;

public class UrlUtils {

    // 更新安装包的保存目录（应用私有目录，无需存储权限）
    public static String getBasePath() {
        File dir = new File(App.getInstance().getFilesDir(), "apk");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
