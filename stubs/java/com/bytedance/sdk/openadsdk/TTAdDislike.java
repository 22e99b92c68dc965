// Plain stand-in for the ad SDK's TTAdDislike, written for this project from its callers: the
// answers of the dislike dialog that TTNativeExpressAd shows.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        /** A reason was chosen: its position in the list and its text. */
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
