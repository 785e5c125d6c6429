package com.mitanix.base;

/** 计费结果回调 */
public interface PayCallBack {
    /**
     * @param Result 1 paid, 2 failed, 111 the pay's position (an analytics event)
     */
    Boolean onResult(int Result, String returnCode, String price, String payMethod, String toastMsg);
}
