/*
 * Sends WeChat a plain-text ACTION_SEND intent whose extras come from the Bundle saved in
 * onCreate. It then reports success or failure through the core listener's wxShare callback and
 * finishes the activity. onCreate has to run before onWindowFocusChanged for the extras to be
 * present, because the Bundle sits in a static field shared by all instances.
 */
package com.obtenex.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;

/**
 * 微信分享: 把Bundle的内容交给微信,并回调wxShare
 */
public class ShareUtil extends WXApiManagerUtil {

    /**
     * The field is static so the static onWindowFocusChanged can read what onCreate stored. It
     * stays null when onCreate received no saved state.
     */
    private static Bundle shareBundle;

    public ShareUtil(Context context) {
        super(context);
    }

    /**
     * The screen's content is only an empty FrameLayout.
     */
    public View onCreate(Context activity, Bundle savedInstanceState) {
        shareBundle = savedInstanceState;
        return new FrameLayout(activity);
    }

    public static void onWindowFocusChanged(Context context) {
        wxContext = context;
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mm");
            intent.setType("text/plain");
            if (shareBundle != null) {
                intent.putExtras(shareBundle);
            }
            // Success is reported as soon as startActivity returns without throwing. When no
            // activity matches the intent, ActivityNotFoundException lands in the catch branch.
            context.startActivity(intent);
            BBCoreData.getInstance().getListener().wxShare(BBListener.CODE_WX_SHARE_SUCCESS, "分享成功");
        } catch (Exception e) {
            Logger.e("微信分享失败:" + e);
            BBCoreData.getInstance().getListener().wxShare(BBListener.CODE_WX_SHARE_FAIL, "分享失败");
        }
        // This runs after either branch, so the activity closes whether or not the share started.
        finishActivity(context);
    }
}
