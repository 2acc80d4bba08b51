// Stand-in for com.allenliu.versionchecklib.callback.CancelClickListener (the version-check library, which no registry
// serves): told that the user declined the update.
package com.allenliu.versionchecklib.callback;

public interface CancelClickListener {

    void onCancelClick();
}
