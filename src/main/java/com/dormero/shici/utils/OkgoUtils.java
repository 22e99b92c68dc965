/*
 * Thin wrappers over OkGo that send a GET or a form-string POST and deliver the reply to a
 * MyStringCallback. The token variants read the stored token on every call.
 * MyPreferenceManager.init must therefore have run first, and a token saved at login reaches the
 * next request.
 */
package com.dormero.shici.utils;

import com.lzy.okgo.OkGo;

/**
 * 网络请求：params 是 "a=1&b=2" 形式的表单串，token 放在请求头 "token" 中
 */
public class OkgoUtils {

    // GET，不带token
    public static void getNotToken(String tag, String url, MyStringCallback callback) {
        // Only this request gets a tag, which lets OkGo cancel it by that tag.
        OkGo.<String>get(url).tag(tag).execute(callback);
    }

    // POST，不带token
    public static void post(String url, String params, MyStringCallback callback) {
        OkGo.<String>post(url).upString(params).execute(callback);
    }

    // POST，带token
    public static void postToken(String url, String params, MyStringCallback callback) {
        // With no stored token, the header is still sent, with an empty value.
        OkGo.<String>post(url).headers("token", MyPreferenceManager.getString("token", "")).upString(params).execute(callback);
    }

    // POST，带token，无参数
    public static void postNot(String url, MyStringCallback callback) {
        OkGo.<String>post(url).headers("token", MyPreferenceManager.getString("token", "")).execute(callback);
    }
}
