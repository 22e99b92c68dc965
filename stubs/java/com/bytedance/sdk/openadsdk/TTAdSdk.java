// Plain stand-in for the Pangle (bytedance openadsdk) ad SDK, written for this project from its
// callers; no ads are fetched: the ad manager hands out one local placeholder ad.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
