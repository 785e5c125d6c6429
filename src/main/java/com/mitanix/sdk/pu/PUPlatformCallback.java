/*
 * Reports a promotion result code along with the point, where and UI ids.
 */
package com.mitanix.sdk.pu;

/** 推广回调: code 0 close, 1 show billing, 2 close, 3 pay, 4 rules fetched */
public interface PUPlatformCallback {
    void onResult(int xlcwcode, String pointId, String whereLevel, String whereId, String uiType);
}
