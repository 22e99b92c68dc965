// Small working replacement of the FlycoTabLayout library's OnTabSelectListener, written for this
// project from its callers: a tap on a tab that was not selected, or on the selected one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
