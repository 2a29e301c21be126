/*
 * Forwards to SDKUtils, so results follow its rules, such as "" when a value is unavailable.
 */
package com.obtenex.lib.utils;

import android.content.Context;

/**
 * 本机信息,由SDKUtils读取
 */
public class LocalUtil {

    public static String getAppName(Context context) {
        return SDKUtils.getAppName(context);
    }

    public static String getAndroidId(Context context) {
        return SDKUtils.getAndroidID(context);
    }
}
