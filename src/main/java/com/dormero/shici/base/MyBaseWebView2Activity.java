/*
 * Opens a screen that shows a title and an HTML string, both passed as intent extras. StartWebView
 * fills in the extras, and initView reads them back once the layout is in place.
 */
package com.dormero.shici.base;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dormero.shici.R;

/**
 * Shows a piece of HTML under a title, e.g. the privacy statement.
 */
public class MyBaseWebView2Activity extends BaseActivity {

    /**
     * The extras are named "title" and "html", and initView reads those same keys.
     */
    public static void StartWebView(Context context, String title, String html) {
        Intent intent = new Intent(context, MyBaseWebView2Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("html", html);
        context.startActivity(intent);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        setIvBack();
        setTvTitle(getIntent().getStringExtra("title"));
        WebView webview = findViewById(R.id.webview);
        // A null base URL means any relative links or images in the HTML have no base to resolve
        // against.
        webview.loadDataWithBaseURL(null, getIntent().getStringExtra("html"), "text/html", "utf-8", null);
    }

    @Override
    public void initData() {

    }
}
