/*
 * Sends info and error lines to Android's log under one fixed tag, so all ad logging can be
 * filtered together.
 */
package com.hekz.magnifyhelper.ad.core.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "AdCore";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
