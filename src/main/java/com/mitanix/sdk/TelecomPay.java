/*
 * A CarrierPay with its own fixed payMethod string; TelecomConfig adds nothing to PayConfig beyond
 * its type.
 */
package com.mitanix.sdk;

/** 电信计费 */
public class TelecomPay extends CarrierPay {

    public TelecomPay() {
        super("ChinaTelecom");
    }

    public static class TelecomConfig extends PayConfig {
        public TelecomConfig(String pointid, String price, String paycode) {
            super(pointid, price, paycode);
        }
    }
}
