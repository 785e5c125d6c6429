/*
 * Receives a province name together with its code from PhoneUtil.
 */
package com.mitanix.sdk.data.util;

public interface GetRegionCallBackInterface {
    /** @param regionID the province's two-digit administrative code */
    void GetRegionCallBack(String region, String regionID);
}
