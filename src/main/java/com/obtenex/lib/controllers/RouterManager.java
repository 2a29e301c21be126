/*
 * Static helpers that open the SDK's login-register screen and its web view screen, passing their
 * settings as Intent extras.
 */
package com.obtenex.lib.controllers;

import android.content.Context;
import android.content.Intent;

import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.views.activitys.WebViewActivity;

public class RouterManager {
    public static void goLogin( Context context, int viewState) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        // viewState travels under LoginRegisterActivity.KEY_VIEW_STATE_NAME for that screen to
        // read.
        intent.putExtra(LoginRegisterActivity.KEY_VIEW_STATE_NAME, viewState);
        // No FLAG_ACTIVITY_NEW_TASK is set here, so context is expected to be an Activity.
        context.startActivity(intent);
    }

    public static void goWebView(Context context , String title,String url){
        Intent intent=new Intent(context, WebViewActivity.class);
        intent.putExtra("key_title",title);
        intent.putExtra("key_url",url);
        // The NEW_TASK flag lets a non-Activity context, such as an application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
