/*
 * Wraps common WebSettings and CookieManager switches for a WebView and sends extra HTTP headers
 * with every loadUrl(String). addHttpHeader collects headers in a map, and the loadUrl override
 * passes that map on. Headers added after a load therefore affect only later loads.
 */
package com.dormero.shici.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView 的常用设置；addHttpHeader 添加的请求头随 loadUrl 发送
 */
public class AdvancedQWebView extends WebView {
    /**
     * Keyed by header name, so adding the same name again replaces its value.
     */
    private final Map<String, String> mHttpHeaders = new HashMap<>();

    public AdvancedQWebView(Context context) {
        super(context);
    }

    public AdvancedQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    /**
     * Below Lollipop this does nothing, and the platform default stays.
     */
    public void setMixedContentAllowed(boolean allowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * CookieManager is process-wide, so this switch applies to every WebView in the app.
     */
    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /**
     * Third-party cookies are set per WebView, and only from Lollipop on.
     */
    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    // WebView 自己画背景色，View 的背景仍为空；同时设为 View 的背景，调用方的 getBackground() 才有值
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        setBackground(new ColorDrawable(color));
    }

    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // Sends the one-argument load through the header overload. The two-argument loadUrl is not
        // overridden and sends only the headers it is given.
        super.loadUrl(url, mHttpHeaders);
    }
}
