/*
 * Parses the JSON reply of a version check and, when it reports success, asks the update service
 * to show a new-version dialog whose download target is the fixed APK address. Any reply that
 * fails to parse shows nothing, and binding to the service is refused.
 */
package com.brarovan.dxsp.service;

import android.content.Intent;
import android.os.IBinder;

import com.allenliu.versionchecklib.AVersionService;
import com.brarovan.dxsp.costant.ConstantUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateService extends AVersionService {
    public VersionUpdateService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Only a reply whose "code" is "success" goes further; its result.content.moviesay text is
     * passed to mAVService.showVersionDialog with APK_DOWNLOAD_URL and a fixed heading.
     */
    @Override
    public void onResponses(final AVersionService mAVService, String content) {
        try {
            // The reply is trimmed before parsing; non-JSON text or a missing "code", "result",
            // "content" or "moviesay" key throws JSONException, which the empty catch swallows, so
            // no dialog appears.
            JSONObject result = new JSONObject(content.trim());
            if (result.getString("code").equals("success")){
                JSONObject result1 = result.getJSONObject("result");
                JSONObject result2 = result1.getJSONObject("content");
                String moviesay = result2.getString("moviesay");
                mAVService.showVersionDialog(ConstantUrl.APK_DOWNLOAD_URL,"检测到新版本",moviesay);
            }
        } catch (JSONException e) {
        }

    }
}
