package com.brarovan.dxsp.downutil;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Declared in the manifest and turned on before the downloaded APK is installed: the install ends
 * this process, so the new package gets the broadcast once it has replaced this one. It opens the
 * app again and turns itself off.
 */
public class GetBroadcast extends BroadcastReceiver {

    public static void registerReceiver(Context context) {
        setState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    private static void setState(Context context, int state) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, GetBroadcast.class),
                state, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
