package com.brarovan.dxsp.downutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registered before the downloaded APK is installed: once the package of this app has been
 * replaced, it opens the app again.
 */
public class GetBroadcast extends BroadcastReceiver {

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(new GetBroadcast(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            context.unregisterReceiver(this);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
