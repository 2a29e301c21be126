/*
 * Holds the static context and app id shared by the WeChat login code, two result-code constants,
 * and a helper that finishes a context as an Activity.
 */
package com.obtenex.lib.utils;

import android.app.Activity;
import android.content.Context;

public class WXApiManagerUtil {

    public static Context wxContext;
    public static String wxAppid;

    public static final int WX_RES_CODE_SUCCSE = 0;
    public static final int WX_RES_CODE_FAILTERE = 1;

    public WXApiManagerUtil(Context context) {
        super();
        wxContext = context;

    }

    public static void finishActivity(Context context) {
        ((Activity) context).finish();
    }

}
