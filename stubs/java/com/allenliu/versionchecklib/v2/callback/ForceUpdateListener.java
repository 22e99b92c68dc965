// Small working replacement of the AllenVersionChecker library's force-update listener, written
// for this project from its callers (who pass a lambda): the user turned down a forced update.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
