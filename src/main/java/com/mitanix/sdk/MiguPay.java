/*
 * Its Pay variant first reports the pay position through the callback as an analytics event and
 * then bills the point through the base class. sdkData sends the app id as a custom event.
 */
package com.mitanix.sdk;

import com.mitanix.sdk.dataAnalyse.EventData;

import java.util.HashMap;
import java.util.Map;

/** 咪咕(中国移动)计费 */
public class MiguPay extends CarrierPay {
    private final String appid;

    public MiguPay(String appid) {
        super("ChinaMobile");
        this.appid = appid;
    }

    /** Reports the position first (Result 111), then bills the point */
    public void Pay(String pointid, String position, String level, int type) {
        PayConfig config = find(pointid);
        // The position travels in the returnCode argument, and an unknown point's price is "0".
        callBack.onResult(111, position, config == null ? "0" : config.price, payMethod, "");
        Pay(pointid);
    }

    /** 统计: the Migu app id as an analytics event */
    public void sdkData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", appid);
        EventData.getInstance().custom("sdkData", map);
    }

    public static class MiguConfig extends PayConfig {
        /** 是否可重复购买 */
        public final boolean repeat;

        public MiguConfig(String pointid, String price, boolean repeat, String paycode) {
            super(pointid, price, paycode);
            this.repeat = repeat;
        }
    }
}
