/*
 * Stand-in for the Weex page instance (not served by any registry): it only
 * carries the Android Context that the page runs in.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
