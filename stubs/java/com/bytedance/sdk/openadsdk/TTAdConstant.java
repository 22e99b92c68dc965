// Plain stand-in for the ad SDK's TTAdConstant, written for this project from its callers.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** The interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
