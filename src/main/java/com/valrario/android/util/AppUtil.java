/*
 * Reads this app's package data and the device ID through the application instance, and returns a
 * fallback value instead of throwing.
 */
package com.valrario.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.valrario.android.MyApplication;

public class AppUtil {

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        MyApplication app = MyApplication.getInstace();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    public static String getVersion() {
        try {
            // Returns the versionCode as text, so 12 becomes "12". Returns "0" if the package
            // cannot be found.
            return String.valueOf(getPackageInfo().versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name stands for a package lookup that failed.
            return "";
        }
    }

    public static String getPackageName() {
        return MyApplication.getInstace().getPackageName();
    }

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstace().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Returns an empty string when the ID is null or reading it throws, for example a
            // SecurityException when the phone permission is missing.
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }
}
