/*
 * Turns CityInfo's province into a name and code pair. init hands a callback to CityInfo, and when
 * a province arrives it looks up the code in PROVINCES and passes both on. Nothing is reported
 * when the province is null or there is no location.
 */
package com.mitanix.sdk.data.util;

import android.app.Activity;

import com.mitanix.location.CityInfo;

/** 手机所在省份 and its administrative code, from the last known location */
public class PhoneUtil {
    private static PhoneUtil instance;

    /** 省份名称 and 行政区划代码 */
    private static final String[] PROVINCES = {
            "北京", "11", "天津", "12", "河北", "13", "山西", "14", "内蒙古", "15",
            "辽宁", "21", "吉林", "22", "黑龙江", "23",
            "上海", "31", "江苏", "32", "浙江", "33", "安徽", "34", "福建", "35", "江西", "36", "山东", "37",
            "河南", "41", "湖北", "42", "湖南", "43", "广东", "44", "广西", "45", "海南", "46",
            "重庆", "50", "四川", "51", "贵州", "52", "云南", "53", "西藏", "54",
            "陕西", "61", "甘肃", "62", "青海", "63", "宁夏", "64", "新疆", "65",
            "台湾", "71", "香港", "81", "澳门", "82"};

    public static synchronized PhoneUtil getInstance() {
        if (instance == null) instance = new PhoneUtil();
        return instance;
    }

    /** Reports on the main thread through CityInfo's lookup; nothing when there is no location */
    public void init(final Activity activity, final GetRegionCallBackInterface callBack) {
        CityInfo.getInstance().init(activity, new CityInfo.LocCallBack() {
            @Override
            public void onResult(String province, String city) {
                if (province != null) callBack.GetRegionCallBack(province, regionID(province));
            }
        });
    }

    /** "" for a region that is no province */
    static String regionID(String region) {
        for (int i = 0; i < PROVINCES.length; i += 2) {
            // A region is matched by prefix, so any name that starts with 广东 gives "44", and the
            // first matching entry wins.
            if (region.startsWith(PROVINCES[i])) return PROVINCES[i + 1];
        }
        return "";
    }
}
