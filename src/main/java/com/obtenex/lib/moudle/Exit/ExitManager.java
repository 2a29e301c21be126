/*
 * Offers three ways to leave the game: a confirm dialog that tells the game's listener to exit,
 * the platform's own exit screen through IBBApi, or a platform logout followed by the same dialog.
 */
package com.obtenex.lib.moudle.Exit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.IBBApi;
import com.obtenex.lib.utils.Logger;

/**
 * 游戏退出: 安卓退出框或平台退出界面
 */
public class ExitManager {

    /**
     * 安卓退出框,确定后通知游戏方退出
     */
    public static void showAndoridExit(Context context) {
        Logger.d("ExitManager -> showAndoridExit()");
        // The dialog is not cancelable, so back or a touch outside cannot close it; only the two
        // buttons can.
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the dialog before calling the game's exit, so the listener
                        // runs with the dialog gone; the negative button only closes it and sends
                        // nothing.
                        dialog.dismiss();
                        BBCoreData.getInstance().getListener().exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * 平台自己的退出界面
     */
    public static void logoutPlatform(Context context, IBBApi sdkapi) {
        Logger.d("ExitManager -> logoutPlatform()");
        sdkapi.exit(context);
    }

    /**
     * 平台注销后弹出安卓退出框
     */
    public static void logoutPlatformWithAndroidExit(Context context, IBBApi sdkapi) {
        Logger.d("ExitManager -> logoutPlatformWithAndroidExit()");
        // Logout happens before the dialog is shown, so choosing cancel still leaves the player
        // logged out.
        sdkapi.logout(context);
        showAndoridExit(context);
    }
}
