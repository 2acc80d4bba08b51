// Stand-in for com.allenliu.versionchecklib.callback.DownloadingListener (the version-check library, which no registry
// serves): told that the download of the new version has progressed (percent).
package com.allenliu.versionchecklib.callback;

public interface DownloadingListener {

    void onDownloading(float progress);
}
