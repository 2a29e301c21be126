/*
 * Reports connectivity and a readable network name by delegating to NetWorkUtils.
 */
package com.obtenex.lib.utils;

import android.content.Context;

/**
 * 网络状态,由NetWorkUtils判断
 */
public class NetworkUtil {

    /**
     * Indexed by the NetWorkUtils codes, e.g. 3 gives 3G; a new code needs a name here, or the
     * lookup throws.
     */
    private static final String[] NAMES = {"UNKNOWN", "WIFI", "2G", "3G", "4G"};

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    public static String getNetworkName(Context context) {
        return NAMES[NetWorkUtils.getAPNType(context)];
    }
}
