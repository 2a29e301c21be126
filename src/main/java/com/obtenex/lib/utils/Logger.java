/*
 * Writes d, i, w and e messages under the BBSDK tag. CheckConfig.isDebug is read on every call, so
 * switching it takes effect at once; String.valueOf prints a null message as null instead of
 * throwing.
 */
package com.obtenex.lib.utils;

import android.util.Log;

import com.obtenex.lib.config.CheckConfig;

/**
 * 日志,只在调试模式(bbinfodata中logInfoDebug=1)下输出
 */
public class Logger {

    private static final String TAG = "BBSDK";

    public static void d(String msg) {
        if (CheckConfig.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (CheckConfig.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (CheckConfig.isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (CheckConfig.isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
