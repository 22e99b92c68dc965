// Plain stand-in for the ad SDK's TTNativeExpressAd, written for this project from its callers:
// the ad is a grey TextView saying 广告, never a download ad. render() reports it rendered; a tap
// on it reports a click and opens the dislike dialog (a list of reasons).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    /** A plain ad that opens a page; anything but TTAdConstant.INTERACTION_TYPE_DOWNLOAD. */
    private static final int INTERACTION_TYPE_PLAIN = 2;
    private static final String[] DISLIKE_REASONS = {"不感兴趣", "重复出现"};

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public int getInteractionType() {
        // A fixed 2 for every ad here, whereas the SDK returns the type of the ad it loaded, which
        // can be TTAdConstant.INTERACTION_TYPE_DOWNLOAD.
        return INTERACTION_TYPE_PLAIN;
    }

    /** Never called back: this ad downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int height = adSlot.getExpressViewAcceptedHeight() > 0
                ? Math.round(adSlot.getExpressViewAcceptedHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        int pad = Math.round(16 * density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText("广告");
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, INTERACTION_TYPE_PLAIN);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_TYPE_PLAIN);
                }
                showDislike();
            }
        });
        // onRenderSuccess is called inside render() before it returns, with the requested size, so
        // a height of 0 stays 0. The SDK reports later, with the size the ad was rendered at.
        if (listener != null) {
            listener.onRenderSuccess(view, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
        }
    }

    private void showDislike() {
        if (dislikeCallback == null) {
            return;
        }
        final TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
        new AlertDialog.Builder(dislikeActivity)
                .setItems(DISLIKE_REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelected(which, DISLIKE_REASONS[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public void destroy() {
        listener = null;
        dislikeActivity = null;
        dislikeCallback = null;
    }
}
