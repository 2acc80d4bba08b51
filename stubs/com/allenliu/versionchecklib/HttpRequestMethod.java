// Stand-in for com.allenliu.versionchecklib.HttpRequestMethod (the version-check library, which no
// registry serves): how the version address is asked.
package com.allenliu.versionchecklib;

public enum HttpRequestMethod {
    GET
}
