/*
 * Binds each Shici item into a row with a title, a "cd：zz" line, three labels for yi, zhu and
 * shang, a collect icon and an embedded web view that renders the item's HTML content. String
 * flags on the item decide whether each label shows, its colour and background, and which collect
 * icon appears. Taps on the labels and on the collect and copy areas go to the adapter's
 * child-click listener, so the owner does the handling.
 */
package com.dormero.shici.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormero.shici.R;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.widget.AdvancedQWebView;

import java.util.List;

public class ShiciAdapter extends BaseQuickAdapter<Shici,BaseViewHolder> {

    public ShiciAdapter(@Nullable List<Shici> data) {
        super(R.layout.adapter_shici, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Shici item) {
        helper.setText(R.id.txt_title,item.getTitle());
        // The two values are joined with a full-width colon, so cd "X" and zz "Y" give "X：Y".
        helper.setText(R.id.txt_name,item.getCd()+"："+item.getZz());
        // A value of "0" hides the label and any other value shows it; zhu and shang below follow
        // the same rule.
        if(item.getYi().equals("0")){
            helper.setGone(R.id.txt_yi,false);
        }else{
            helper.setGone(R.id.txt_yi,true);
        }
        if(item.getZhu().equals("0")){
            helper.setGone(R.id.txt_zhu,false);
        }else{
            helper.setGone(R.id.txt_zhu,true);
        }
        if(item.getShang().equals("0")){
            helper.setGone(R.id.txt_shang,false);
        }else{
            helper.setGone(R.id.txt_shang,true);
        }
        // Only "1" selects collect_2; every other value, including an empty one, shows collect_1.
        if(item.getIs_sc().equals("1")){
            helper.setImageResource(R.id.img_sc,R.mipmap.collect_2);
        }else{
            helper.setImageResource(R.id.img_sc,R.mipmap.collect_1);
        }
        // An empty yi_z gives the darker text on bg_circular, and any non-empty value gives white
        // text on bg_circular2; zhu_z and shang_z follow the same rule.
        if(item.getYi_z().equals("")){
            helper.setTextColor(R.id.txt_yi,Color.parseColor("#8A5C5C"));
            helper.setBackgroundRes(R.id.txt_yi, R.drawable.bg_circular);
        }else{
            helper.setTextColor(R.id.txt_yi,Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.txt_yi, R.drawable.bg_circular2);
        }
        if(item.getZhu_z().equals("")){
            helper.setTextColor(R.id.txt_zhu,Color.parseColor("#8A5C5C"));
            helper.setBackgroundRes(R.id.txt_zhu, R.drawable.bg_circular);
        }else{
            helper.setTextColor(R.id.txt_zhu,Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.txt_zhu, R.drawable.bg_circular2);
        }
        if(item.getShang_z().equals("")){
            helper.setTextColor(R.id.txt_shang,Color.parseColor("#8A5C5C"));
            helper.setBackgroundRes(R.id.txt_shang, R.drawable.bg_circular);
        }else{
            helper.setTextColor(R.id.txt_shang,Color.parseColor("#FFFFFF"));
            helper.setBackgroundRes(R.id.txt_shang, R.drawable.bg_circular2);
        }
        AdvancedQWebView webview = helper.getView(R.id.webview);
        // These settings run on every bind before the content loads, so each item's HTML renders
        // in a view with the same configuration.
        webview.setGeolocationEnabled(false);
        webview.setMixedContentAllowed(true);
        webview.setCookiesEnabled(true);
        webview.setThirdPartyCookiesEnabled(true);
        webview.addHttpHeader("X-Requested-With", "");
        // A transparent colour together with zero background alpha lets the row's own background
        // show through the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getBackground().setAlpha(0);
        // Every "&amp;zoom=640w" fragment is removed from the content before it loads as UTF-8
        // HTML.
        webview.loadDataWithBaseURL(null, item.getContent().replace("&amp;zoom=640w",""), "text/html", "utf-8", null);
        helper.addOnClickListener(R.id.txt_yi,R.id.txt_zhu,R.id.txt_shang,R.id.line_collect,R.id.line_copy);
    }
}
