/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, which returns 0 when
 * no resource matches. The typed helpers search the context's own package; getIdByName and
 * getResIdByName take the package as an argument.
 */
package com.obtenex.lib.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResUtil {

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * The argument order differs from getIdByName: context first, then package, then name; the
     * type is fixed to id.
     */
    public static int getResIdByName(Context context, String packageName, String name) {
        return getIdByName(name, "id", packageName, context);
    }

    public static int view(Context context, String name) {
        return getIdByName(name, "id", context.getPackageName(), context);
    }

    public static int layout(Context context, String name) {
        return getIdByName(name, "layout", context.getPackageName(), context);
    }

    public static int style(Context context, String name) {
        return getIdByName(name, "style", context.getPackageName(), context);
    }

    public static int drawable(Context context, String name) {
        return getIdByName(name, "drawable", context.getPackageName(), context);
    }

    public static int color(Context context, String name) {
        return getIdByName(name, "color", context.getPackageName(), context);
    }
}
