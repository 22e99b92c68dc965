/*
 * Binds each PoemInfoBean of a ShiciDetail into a row with its title, zan and cai icons, and a web
 * view that renders the item's HTML content. The is_zan and is_cai flags pick the icon each one
 * shows, and taps on the zan and cai areas go to the adapter's child-click listener.
 */
package com.dormero.shici.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormero.shici.R;
import com.dormero.shici.entity.ShiciDetail;
import com.dormero.shici.widget.AdvancedQWebView;

import java.util.List;

public class ShiciDetailAdapter extends BaseQuickAdapter<ShiciDetail.PoemInfoBean,BaseViewHolder> {

    public ShiciDetailAdapter(@Nullable List<ShiciDetail.PoemInfoBean> data) {
        super(R.layout.adapter_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShiciDetail.PoemInfoBean item) {
        helper.setText(R.id.txt_title,item.getTitle());
        helper.addOnClickListener(R.id.line_cai,R.id.line_zan);
        // Only "1" shows ic_zan2 and any other value shows ic_zan1; is_cai below follows the same
        // rule with the cai icons.
        if(item.getIs_zan().equals("1")){
            helper.setImageResource(R.id.img_zan,R.mipmap.ic_zan2);
        }else{
            helper.setImageResource(R.id.img_zan,R.mipmap.ic_zan1);
        }
        if(item.getIs_cai().equals("1")){
            helper.setImageResource(R.id.img_cai,R.mipmap.ic_cai2);
        }else{
            helper.setImageResource(R.id.img_cai,R.mipmap.ic_cai1);
        }
        AdvancedQWebView webview = helper.getView(R.id.webview);
        // The web view is set up the same way as in the other poem rows before loading, with a
        // transparent background so the row shows behind the page.
        webview.setGeolocationEnabled(false);
        webview.setMixedContentAllowed(true);
        webview.setCookiesEnabled(true);
        webview.setThirdPartyCookiesEnabled(true);
        webview.addHttpHeader("X-Requested-With", "");
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getBackground().setAlpha(0);
        // Every "&amp;zoom=640w" fragment is stripped before the content loads as UTF-8 HTML.
        webview.loadDataWithBaseURL(null, item.getContent().replace("&amp;zoom=640w",""), "text/html", "utf-8", null);
    }
}
