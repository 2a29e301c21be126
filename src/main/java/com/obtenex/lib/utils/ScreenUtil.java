/*
 * Computes dialog sizes and a list margin from the current display metrics and orientation. Both
 * getViewLength and gameBoxMarDimen branch on isScreenOriatationPortrait, so their results change
 * when the device rotates and need to be computed again after a configuration change.
 */
package com.obtenex.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;

/**
 * 弹窗尺寸与屏幕方向
 */
public class ScreenUtil {

    /**
     * 按屏幕计算弹窗宽高: 竖屏用前两个数,横屏用后两个数,每边留出屏幕宽(高)的1/n
     *
     * @return Integer类型的"width"和"height"
     */
    public static HashMap<String, Object> getViewLength(Context context, int portraitWidthPart, int portraitHeightPart,
                                                        int landWidthPart, int landHeightPart, String tag) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean portrait = isScreenOriatationPortrait(context);
        int widthPart = portrait ? portraitWidthPart : landWidthPart;
        int heightPart = portrait ? portraitHeightPart : landHeightPart;
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Each side gives up 1/widthPart of the screen. On a 1080 px portrait screen with
        // widthPart 10, 2*1080/10 is 216, leaving 864. The division is integer division, and a
        // part of 0 throws ArithmeticException.
        map.put("width", metrics.widthPixels - 2 * metrics.widthPixels / widthPart);
        map.put("height", metrics.heightPixels - 2 * metrics.heightPixels / heightPart);
        Logger.d(tag + " 弹窗尺寸:" + map);
        return map;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 游戏列表的左边距(px)
     */
    public static int gameBoxMarDimen(Context context) {
        // The margin is 10 dp in portrait and 40 dp in landscape. applyDimension scales by
        // density, so 40 dp at density 3.0 becomes 120 px, and the int cast truncates any
        // fraction.
        int dp = isScreenOriatationPortrait(context) ? 10 : 40;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
