// Stand-in for com.allenliu.versionchecklib.callback.DownloadSuccessListener (the version-check library, which no registry
// serves): told that the new version has been downloaded to this file.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface DownloadSuccessListener {

    void onDownloadSuccess(File file);
}
