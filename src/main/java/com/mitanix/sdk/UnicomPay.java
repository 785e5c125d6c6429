/*
 * Same as the other carrier billers: a fixed payMethod string, and UnicomConfig only renames
 * PayConfig.
 */
package com.mitanix.sdk;

/** 联通计费 */
public class UnicomPay extends CarrierPay {

    public UnicomPay() {
        super("ChinaUnicom");
    }

    public static class UnicomConfig extends PayConfig {
        public UnicomConfig(String pointid, String price, String paycode) {
            super(pointid, price, paycode);
        }
    }
}
