// Small working replacement of the AllenVersionChecker library's OnCancelListener, written for
// this project from its callers: the user turned the update dialog down.
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
