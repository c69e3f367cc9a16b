/*
 * Stand-in for the OneLinkAds SDK's logger: writes to Android's error log.
 */
package com.onelinkads.rely;

import android.util.Log;

public class RelyLog {

    private static final String TAG = "OneLinkAds";

    public static void showLogE(String text) {
        Log.e(TAG, text);
    }
}
