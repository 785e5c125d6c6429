/*
 * Loads the native library when the app process starts, right after the wrapper's own startup.
 */
package com.mitanix.hxct;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper
{
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化时提前加载本地库
        System.loadLibrary("megjb");
    }
}
