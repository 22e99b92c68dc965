// Small working replacement of the youth Banner library's OnBannerListener, written for this
// project from its callers: a tap on the banner page at this position (0 = first image).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
