// Stand-in for com.allenliu.versionchecklib.callback.CommitClickListener (the version-check library, which no registry
// serves): told that the user accepted the update.
package com.allenliu.versionchecklib.callback;

public interface CommitClickListener {

    void onCommitClick();
}
