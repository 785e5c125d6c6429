/*
 * Loads a JSON configuration once from the asset xlcwargs.cfg through XlcwIOUtil's decrypting
 * reader, and keeps four lookup tables from it in static fields. The lookup methods map a channel
 * id, version, map point or level string to a code string. Each has its own default when its table
 * is missing or has no entry. The tables are read in order, so a JSONException on one leaves that
 * table and every later one null. Lookups against a null table go straight to their defaults.
 */
package com.mitanix.support.bean;

import android.content.Context;

import com.mitanix.support.utils.XLog;
import com.mitanix.support.utils.XlcwIOUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class XlcwArgs {
    private final static String TAG = XlcwArgs.class.getSimpleName();

    private static XlcwArgs xlcwArgs;

    private static String all_info = null;
    private static JSONObject channel_table = null;
    private static JSONObject version_table = null;
    private static JSONObject point_location_table = null;
    private static JSONObject level_table = null;

    private XlcwArgs(final Context context) {
        //从assets中获取信息并解密
        all_info = XlcwIOUtil.getFromAssetsAndDecrypt(context, "xlcwargs.cfg");
        try {
            JSONObject args = new JSONObject(all_info);
            channel_table = args.getJSONObject("channel_table");
            version_table = args.getJSONObject("version_table");
            point_location_table = args.getJSONObject("point_location_table");
            level_table = args.getJSONObject("level_table");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call's Context decides which assets are read; later Contexts are ignored once the
     * instance exists.
     */
    public static XlcwArgs getInstance(final Context context) {

        if (null == xlcwArgs) {
            xlcwArgs = new XlcwArgs(context);
        }
        return xlcwArgs;
    }

    public String getChannelName(final String channelid) {
        try {
            String cn = channelid;
            if (null != channel_table) {
                // Channel entries are objects keyed by channel id, carrying name and code fields.
                // A missing entry throws and returns the id itself, while an entry without a name
                // yields an empty string.
                JSONObject code = channel_table.getJSONObject(channelid);
                cn = getString(code, "name");
            }
            return cn;
        } catch (JSONException e) {
            XLog.i(TAG, "Can't find value by " + channelid);
            e.printStackTrace();
            return channelid;
        }
    }

    public String getChannelCode(final String channelid) {
        try {
            // The default "00" covers both a missing table and a missing channel entry. An entry
            // lacking "code" gives an empty string instead.
            String cc = "00";
            if (null != channel_table) {
                JSONObject code = channel_table.getJSONObject(channelid);
                cc = getString(code, "code");
            }
            return cc;
        } catch (JSONException e) {
            XLog.i(TAG, "Can't find value by " + channelid);
            e.printStackTrace();
            return "00";
        }
    }

    public String getVersionCode(final String version) {
        // Version entries are plain values keyed by version string, and a miss of any kind becomes
        // "0".
        String vc = getString(version_table, version);
        if (null == vc || "".equals(vc)) {
            vc = "0";
        }
        return vc;
    }

    public String getPointLocationCode(final String pointLocation) {
        String plc = getString(point_location_table, pointLocation);
        if ("".equals(plc)) {
            // Only a key longer than one character with a leading zero is retried, e.g. "05" looks
            // up "5". A bare "0" is not retried.
            if (pointLocation.length() > 1 && '0' == pointLocation.charAt(0)) {
                plc = getString(point_location_table, pointLocation.substring(1));
            }
        }

        if (null == plc || "".equals(plc)) {
            plc = "0";
        }
        return plc;
    }

    /**
     * @param level 通关等级   等级差
     */
    public String getLevelCode(final String level) {
        String ln = getString(level_table, level);

        // Same leading-zero retry as getPointLocationCode, e.g. "07" is looked up again as "7".
        if ("".equals(ln)) {
            if (level.length() > 1 && '0' == level.charAt(0)) {
                ln = getString(level_table, level.substring(1));
            }
        }

        if (null == ln || "".equals(ln)) {
            ln = "00";
        }
        return ln;
    }

    /**
     * Returns an empty string when the table is null or the key is absent. Callers treat that
     * empty string as a miss.
     */
    private String getString(final JSONObject code, final String name) {
        String cn = "";
        if (null != code) {
            try {
                cn = code.getString(name);
            } catch (JSONException e) {
                XLog.i(TAG, "Can't find value by " + name);
                e.printStackTrace();
            }
        }
        return cn;
    }


}
