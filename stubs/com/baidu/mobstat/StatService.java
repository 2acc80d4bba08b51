// Stand-in for com.baidu.mobstat.StatService (Baidu Mobile Stats, which no registry serves). The real
// one reports page visits to Baidu's analytics; this one records nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
