// Stand-in for com.allenliu.versionchecklib.VersionParams (the version-check library, which no registry
// serves): what an AVersionService is to ask, and which screen shows the answer. It travels to the
// service as the intent extra "VERSION_PARAMS_KEY".
package com.allenliu.versionchecklib;

import java.io.Serializable;

public class VersionParams implements Serializable {

    String requestUrl;
    HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    Class<? extends VersionDialogActivity> customDownloadActivityClass;

    public VersionParams setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public VersionParams setRequestMethod(HttpRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public VersionParams setCustomDownloadActivityClass(Class<? extends VersionDialogActivity> activityClass) {
        this.customDownloadActivityClass = activityClass;
        return this;
    }
}
