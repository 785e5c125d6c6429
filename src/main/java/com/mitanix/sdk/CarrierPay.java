/*
 * Base for the carrier billers. Init stores the point table and the callback. Pay looks a point up
 * by id, asks SmsBilling to bill its paycode and price under the subclass's payMethod, and then
 * reports success or failure. Init must run before Pay, since callBack is only set there.
 */
package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.base.PayCallBack;

import carrier.SmsBilling;

/** 运营商计费: Pay bills a point's configured price through the carrier's billing service */
public abstract class CarrierPay {
    protected final String payMethod;
    /**
     * Empty until Init, so no point is found before it.
     */
    private PayConfig[] configs = new PayConfig[0];
    protected PayCallBack callBack;

    protected CarrierPay(String payMethod) {
        this.payMethod = payMethod;
    }

    public void Init(Activity activity, PayConfig[] configs, PayCallBack callBack) {
        this.configs = configs;
        this.callBack = callBack;
    }

    /** Result 1 paid, 2 failed; a point with no config fails */
    public void Pay(String pointid) {
        PayConfig config = find(pointid);
        if (config != null && SmsBilling.bill(payMethod, config.paycode, config.price)) {
            callBack.onResult(1, config.paycode, config.price, payMethod, "支付成功");
        } else {
            // A missing point is reported with an empty paycode and the price "0".
            callBack.onResult(2, config == null ? "" : config.paycode,
                    config == null ? "0" : config.price, payMethod, "支付失败");
        }
    }

    protected PayConfig find(String pointid) {
        for (PayConfig config : configs) {
            // Linear search, so with duplicate ids the first entry wins.
            if (config.pointid.equals(pointid)) return config;
        }
        return null;
    }

    /** 计费点配置 */
    public static class PayConfig {
        public final String pointid, price, paycode;

        public PayConfig(String pointid, String price, String paycode) {
            this.pointid = pointid;
            this.price = price;
            this.paycode = paycode;
        }
    }
}
