/*
 * Thin wrappers over Log.i; the one-argument form uses the fixed tag xlcw, and the others use the
 * caller's tag.
 */
package com.mitanix.support.utils;

import android.util.Log;

public class XLog {
    private static final String TAG = "xlcw";

    public static void x(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
