/*
 * Stand-in for the OneLinkAds SDK's helper: reads the game's client secret from the
 * "OneLinkAdsGameClientSecret" meta-data of the app's manifest.
 */
package com.onelinkads.rely;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class RelyUtil {

    public static String getOneLinkAdsGameClientSecret(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("OneLinkAdsGameClientSecret", "");
        } catch (PackageManager.NameNotFoundException e) {
            RelyLog.showLogE("client secret: " + e);
            return "";
        }
    }
}
