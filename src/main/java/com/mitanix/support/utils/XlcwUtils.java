/*
 * Device and package facts for the SDK: manifest meta-data and version name as text, the SIM's
 * carrier as a number, screen size in pixels, and the Wi-Fi MAC address. Lookups that can't find
 * the package give "".
 */
package com.mitanix.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class XlcwUtils {

    /** manifest的meta-data值, "" when absent */
    public static String getMetaDataValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be numbers or booleans, so any value is turned into text; an
            // integer 1001 gives "1001".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 运营商: 1 China Mobile, 2 Unicom, 3 Telecom, 0 unknown */
    public static int getMNO(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service, a null operator or an unmatched code all give 0; an empty code
        // falls to the default.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) return 0;
        switch (operator) {
            case "46000": case "46002": case "46007": return 1;
            case "46001": case "46006": return 2;
            case "46003": case "46005": case "46011": return 3;
            default: return 0;
        }
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Sizes come from the default display as reported by this activity's window manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
