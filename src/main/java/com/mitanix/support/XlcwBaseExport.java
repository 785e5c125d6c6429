/*
 * Static entry points that route query names or direct calls to three singletons: XlcwAccount for
 * the stored id, XlcwArgs for code tables read from an asset, and XlcwNetConfig for region values.
 * Each call passes its Context to getInstance, so the first call to reach a singleton builds it
 * with that Context, and later Contexts are ignored. The two unity_ dispatchers match the name by
 * exact, case-sensitive equality. When no name matches they return a fixed default.
 */
package com.mitanix.support;

import android.app.Activity;
import android.content.Context;

import com.mitanix.support.bean.XlcwAccount;
import com.mitanix.support.bean.XlcwArgs;
import com.mitanix.support.bean.XlcwNetConfig;
import com.mitanix.support.utils.XlcwUtils;

public class XlcwBaseExport {
    /**
     * 按名称查询整数值，未知名称返回0
     *
     * @param context  环境参数
     */
    public static int unity_requestint(Context context, String findname) {

        // Both screen queries cast the Context to Activity, so the caller must pass an Activity
        // here. Any other name, including null, falls through to 0.
        if ("getscreenwidth".equals(findname)) {
            return XlcwUtils.getScreenWidth((Activity) context);
        } else if ("getscreenheight".equals(findname)) {
            return XlcwUtils.getScreenHeight((Activity) context);
        }
        return 0;
    }

    /**
     * 按名称查询字符串值，未知名称返回"null"
     *
     * @param context  环境参数
     */
    public static String unity_request(Context context, String findname) {

        // Matching is exact: for example "GetGameId" matches nothing and yields the four-letter
        // string "null", not a Java null.
        if ("getchannelid".equals(findname)) {
            return XlcwUtils.getMetaDataValue(context, "DC_CHANNEL");
        } else if ("getgameid".equals(findname)) {
            return XlcwUtils.getMetaDataValue(context, "GAME_ID");
        } else if ("getgameversion".equals(findname)) {
            return XlcwUtils.getVersion(context);
        } else if ("getdataeyeappid".equals(findname)) {
            return XlcwUtils.getMetaDataValue(context, "DC_APPID");
        } else if ("gettgaappid".equals(findname)) {
            return XlcwUtils.getMetaDataValue(context, "TGA_APPID");
        } else if ("getbuglyappid".equals(findname)) {
            return XlcwUtils.getMetaDataValue(context, "BUGLY_APPID");
        } else if ("getmacaddress".equals(findname)) {
            return XlcwUtils.getMac(context);
        } else if ("getchannelname".equals(findname)) {
            // The name comes from the channel_table entry for the DC_CHANNEL meta-data value. When
            // XlcwArgs returns an empty string, the raw id is returned instead, so id "1001" with
            // no name gives "1001".
            String channelid = XlcwUtils.getMetaDataValue(context, "DC_CHANNEL");
            String name = XlcwArgs.getInstance(context).getChannelName(channelid);
            if (!"".equals(name))
                return name;
            else
                return channelid;
        } else if ("getuid".equals(findname)) {
            return XlcwAccount.getInstance(context).getUid();
        }
        return "null";
    }

    /**
     * 获取唯一id
     */
    public static String getUid(Context context) {
        return XlcwAccount.getInstance(context).getUid();
    }

    /**
     * 获取手机所在省市
     */
    public static String getCity(Context context) {
        // Returns an empty string until PhoneUtil has called the region callback registered when
        // XlcwNetConfig was constructed.
        return XlcwNetConfig.getInstance(context).getProvince();
    }

    /**
     * 获取省市对应id
     */
    public static String getCityID(Context context) {
        return XlcwNetConfig.getInstance(context).getProvinceID();
    }

    /**
     * 设置自定义省市和省市代码
     */
    public static void setMyCity(Context context, String myprovinceid, String mycity) {
        // Both setters only store the values in memory on the singleton; nothing here persists
        // them across process restarts.
        XlcwNetConfig.getInstance(context).setMyProvinceID(myprovinceid);
        XlcwNetConfig.getInstance(context).setMyCity(mycity);
    }

    /**
     * 获取自定义省市信息
     */
    public static String getMyCity(Context context) {
        return XlcwNetConfig.getInstance(context).getMyCity();
    }

    /**
     * 获取自定义省市id信息
     */
    public static String getMyProvinceID(Context context) {
        return XlcwNetConfig.getInstance(context).getMyProvinceID();
    }

    /**
     * 获取渠道码
     */
    public static String getChannelCode(Context context, String channelid) {
        // Returns "00" when the channel table is missing or has no entry for the id.
        return XlcwArgs.getInstance(context).getChannelCode(channelid);
    }



    /**
     * 获取app版本的版本码
     */
    public static String getVersionCode(Context context, String version) {
        // Returns "0" when the version table is missing or has no entry for the version.
        return XlcwArgs.getInstance(context).getVersionCode(version);
    }

    /**
     * 获取关卡地图的版本码
     */
    public static String getPointLocationCode(Context context, String pointLocation) {
        // On a miss, a key with a leading zero is retried once without it before falling back to
        // "0".
        return XlcwArgs.getInstance(context).getPointLocationCode(pointLocation);
    }

    /**
     * 获取通关等级的等级码
     */
    public static String getLevelCode(Context context, String level) {
        // Unlike the point-location lookup, a miss here falls back to "00".
        return XlcwArgs.getInstance(context).getLevelCode(level);
    }
}
