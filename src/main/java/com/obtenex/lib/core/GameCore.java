/*
 * Base implementation of the SDK's public API that the game calls; nearly every call is forwarded
 * to a platform object held in the static field sdkapi. That object is built only when InitManager
 * reports a result through the callback registered in init. Until then, forwarding calls do
 * nothing, isLogin returns false, and login or register start init instead. init also stores the
 * Activity in static fields that later static helpers, such as the floating view and event upload,
 * depend on. Logout and payment failures call the listener stored in BBCoreData, so addCallback
 * must run before them.
 */
package com.obtenex.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.IBBApi;
import com.obtenex.lib.http.Callback;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.SDKCommonParams;
import com.obtenex.lib.model.init.GameData;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.moudle.Exit.ExitManager;
import com.obtenex.lib.moudle.init.BaseInitManager;
import com.obtenex.lib.moudle.init.InitManager;
import com.obtenex.lib.platform.BasePlatform;
import com.obtenex.lib.platform.CorePlatform;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.NetworkUtil;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.floatview.FloatingView;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class GameCore implements IBBApi {
    /**
     * Static, so one platform is shared by every GameCore instance; it is null until the init
     * callback assigns it.
     */
    public static IBBApi sdkapi;
    public static Activity gActivity;

    /**
     * The same Activity as gActivity, set in init. showDyanDialog casts it back to Activity, and
     * reportData and the broadcasts use it.
     */
    private static Context mContext;
    private final static String TAG = GameCore.class.getSimpleName();

    // 广播封装
    private Intent intent = null;
    // 推广渠道编号，默认为1
    private int refer = 1;
    //防止连续点击
    public static final long TIME_INTERVAL = 2000; //两次有效按钮时间间隔
    /**
     * Time of the last accepted pay call, used for the TIME_INTERVAL debounce.
     */
    private long mLastClickTime = 0;
    public static SDKCommonParams sdkCommonParams;
    private static String SDK_VERSION = "3.0.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 获取本地设备信息
     *
     * @return
     */
    public static String getSDKDev(Context context) {
        return SDKUtils.getLocalDev(context);
    }

    /**
     * 获取ajcs
     *
     * @param context
     * @return
     */
    public static String getAjcs(Context context) {
        return LoginDataConfig.getAjcs(context);
    }

    /**
     * 获取用户id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        return LoginDataConfig.getLoginUid(context);
    }

    /**
     * 获取用户昵称
     *
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        return LoginDataConfig.getLoginNickName(context);
    }

    /**
     * 获取用户token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        return LoginDataConfig.getLoginToken(context);
    }

    /**
     * 获取用户是否显示sdk支付方式
     *
     * @param context
     * @return
     */
    public static boolean getSDKPayShow(Context context) {
        // Ignores context and returns the static LSDKConstant.isShowSDKPay flag.
        return LSDKConstant.isShowSDKPay;
    }

    /**
     * 二次请求
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     */
    public static void paySecondRequest(Context context, String url, HashMap<String, String> params, Callback callback) {
        // Thin static wrapper over HttpManager.paySecondRequest with the same arguments.
        HttpManager.getInstance().paySecondRequest(context, url, params, callback);
    }

    @Override
    public void init(final Context context) {
        Logger.d(TAG + " " + "init()");
        // context must be an Activity; anything else throws ClassCastException here, before any
        // state is set.
        Activity activity = (Activity) context;
        mContext = activity;
        gActivity = activity;
        InitManager.getInstance().init(context);
        // 初始化结果回调
        InitManager.getInstance().setInitStateCallBack(new BaseInitManager.InitStateCallBack() {
            @Override
            public void initSuccese() {
                Logger.d(TAG + " " + "initSuccese()");
                // initSuccese builds the platform through the subclass factory getPlatform, with
                // game data and listener taken from BaseInitManager's static fields.
                sdkapi = getPlatform(context, BaseInitManager.gameData, BaseInitManager.BBListener);
            }

            @Override
            public void initMYSDK() {
                Logger.d(TAG + " " + "initMYSDK()");
                // initMYSDK skips the factory and always builds a CorePlatform.
                sdkapi = new CorePlatform(context, BaseInitManager.gameData, BaseInitManager.BBListener);
            }
        });
    }

    @Override
    public void addCallback(BBListener listener) {
        Logger.i(TAG + " " + "addCallback()");
        BBCoreData.getInstance().setListener(listener);
    }

    @Override
    public void login(final Context context) {
        Logger.i(TAG + " " + "login()");
        // Without a platform this call only starts init and does not log in; the game has to call
        // login again once init has finished.
        if (sdkapi == null) {
            init(context);
        } else {
            sdkapi.login(context);
        }
    }

    @Override
    public void register(Context context, String accounds, String psw) {
        Logger.i(TAG + " " + "register()");
        // Before a platform exists, the account and password are dropped and only init runs.
        if(sdkapi==null){
            init(context);
        }else {
            sdkapi.register(context,accounds,psw);
        }



    }




    @Override
    public boolean isLogin(Context context) {
        if (sdkapi != null) {
            return sdkapi.isLogin(context);
        }
        return false;
    }

    @Override
    public void logout(Context context) {


        Logger.i(TAG + " " + "logout()");
        if (sdkapi != null) {
            sdkapi.logout(context);
            // A failure while clearing the unread flag is swallowed, so it cannot stop the logout.
            try {
                LoginDataConfig.setUnRead(context, false);
            } catch (Exception e) {

            }
        }
        // Runs even with no platform: the stored login flag is cleared and the token blanked
        // before the game is notified.
        BBCoreData.getInstance().setLogin(false);
        LoginDataConfig.setLoginToken(context, "");
        // 通知游戏方已注销
        BBCoreData.getInstance().getListener().logout();
        // Broadcasts are sent only when intent is non-null, here and in onStop and onRestart.
        if (intent != null) {
            mContext.sendBroadcast(new Intent("ONLINE.SERVICE.BROADCAST"));
        }
    }

    @Override
    public void pay(final Context context, final LSOrder order) {
        Logger.i(TAG + " " + "pay()");
        // A null order returns before the debounce check, so it does not count as a click.
        if (order == null) {
            ToastUtil.toast(BBCoreData.getInstance().getContext(), "订单信息不能为空！");
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Example: with the last accepted call at 10000 ms, a call at 11500 differs by 1500, which
        // is not over 2000, so it is rejected and the timer is not reset. A call at 12001 differs
        // by 2001 and is accepted.
        if (nowTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = nowTime;
        } else {
            Toast.makeText(context, "请不要重复点击", Toast.LENGTH_SHORT).show();
            return;
        }
        BBCoreData.getInstance().setOrder(order);
        // When the user is not logged in, platform login is started but not awaited, and payment
        // is still scheduled below.
        if (!BBCoreData.getInstance().isLogin(context)) {
            if (sdkapi != null) {
                sdkapi.login(context);
            }
        }
        // new Handler() binds to the calling thread's Looper, so pay must run on a thread that has
        // one, such as the main thread. After 1000 ms sdkapi is checked again, and if it is still
        // null the game gets payCancel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sdkapi != null) {
                    showPay(context, order, BasePlatform.pdata);
                } else {
                    ToastUtil.toast(BBCoreData.getInstance().getContext(), "platform不能为空！");
                    BBCoreData.getInstance().getListener().payCancel();
                }
            }
        }, 1000);
    }

    @Override
    public void pay(Context context, LSOrder order, String extra) {
        Logger.i(TAG + " " + "pay()---data:" + extra);
    }

    private void showPay(Context context, LSOrder order, String data) {
        // With no network the method returns after a toast, and the listener receives no callback.
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.toast(context, "网络连接异常,请稍后重试!");
            return;
        }
        sdkapi.pay(context, order);
    }


    @Override
    public void reportData(JSONObject data) {
        Logger.i(TAG + " " + "reportData()");
        try {
            // Platform reporting is optional; the server upload below happens whether or not a
            // platform exists.
            if (sdkapi != null) {
                sdkapi.reportData(data);
            }
            HttpManager.getInstance().eventRequest(mContext, data, new Callback() {
                @Override
                public void callback(String result) {
                    Logger.d("事件信息上传服务器成功!");
                }
            });

            data.getInt("eid");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示类型的dialog
     *
     * @param text
     */
    public static void showNoticeDialog(Context context, String text) {
        DialogUtil.showNoticeDialog(context, text);
    }

    /**
     * 显示和隐藏dyandialog
     *
     * @param isShow
     */
    public static void showDyanDialog(boolean isShow, int refer) {
        // add() runs on every call; the view is then attached to or detached from the Activity
        // stored by init.
        FloatingView.get().add();
        if (isShow) {
            FloatingView.get().attach((Activity) mContext);
        } else {
            FloatingView.get().detach((Activity) mContext);
        }
    }

    /**
     * 打开游戏盒子到指定页面
     *
     * @param activity
     * @param url
     */
    public static void showGameBoxToWeb(Activity activity, String url){
        DialogUtil.showGameBoxWindowToWeb(activity, url);
    }

    /**
     * 打开webgame界面
     *
     * @param activity
     * @param url
     */
    public static void showWebGameToWeb(Activity activity, String url){
        DialogUtil.showWebGameToWeb(activity, url);
    }

    /**
     * 显示和隐藏dyandialog
     *
     * @param isShow
     */
    public static void showDyanDialogToWeb(boolean isShow, int location) {
        DialogUtil.showDyanView(isShow, location);
    }


    @Override
    public void exit(Context context) {
        Logger.i(TAG + " " + "exit()");
        if (sdkapi != null) {
            String codeText = LoginDataConfig.getLoginCode(context);
            // 登录码为1时直接弹出安卓退出框
            if (!TextUtils.isEmpty(codeText) && "1".equals(codeText)) {
                ExitManager.showAndoridExit(context);
            } else if (BaseInitManager.gameData != null && BaseInitManager.gameData.getUsePlatformExit() == 1) {
                ExitManager.logoutPlatform(context, sdkapi);
            } else {
                ExitManager.logoutPlatformWithAndroidExit(context, sdkapi);
            }
        } else {
            // Without a platform, exit falls back to ExitManager.showAndoridExit.
            ExitManager.showAndoridExit(context);
        }
    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void showFloat(Context context) {
        if (sdkapi != null) {
            sdkapi.showFloat(context);
        }
    }

    @Override
    public void destroyFloat(Context context) {
        if (sdkapi != null) {
            sdkapi.destroyFloat(context);
        }
    }

    @Override
    public void onStart() {
        Logger.i(TAG + " " + "onStart():" + sdkapi);
        if (sdkapi != null) {
            sdkapi.onStart();
        }
    }

    @Override
    public void onResume() {
        Logger.i(TAG + " " + "onResume()");
        if (sdkapi != null) {
            sdkapi.onResume();
        }
    }

    @Override
    public void onPause() {
        Logger.i(TAG + " " + "onPause()");
        if (sdkapi != null) {
            sdkapi.onPause();
        }
    }

    @Override
    public void onStop() {
        Logger.i(TAG + " " + "onStop()");
        if (sdkapi != null) {
            sdkapi.onStop();
        }

        if (intent != null) {
            mContext.sendBroadcast(new Intent("ONLINE.SERVICE.STOP"));
        }
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG + " " + "onDestroy()");
        // The floating view is removed even when no platform exists.
        FloatingView.get().remove();
        if (sdkapi != null) {
            sdkapi.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        Logger.i(TAG + " " + "onRestart()");
        if (sdkapi != null) {
            sdkapi.onRestart();
        }

        if (intent != null) {
            mContext.sendBroadcast(new Intent("ONLINE.SERVICE.START"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG + " " + "onActivityResult()");
        if (sdkapi != null) {
            sdkapi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.i(TAG + " " + "onNewIntent()");
        if (sdkapi != null) {
            sdkapi.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i(TAG + " " + "onRequestPermissionsResult()");
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void bjFetchSplashAD(Context activity) {
        Log.i(TAG, " bjFetchSplashAD()");

        if (sdkapi != null) {
            sdkapi.bjFetchSplashAD(activity);
        }
    }


    @Override
    public void bjNativeAD(Context activity, ViewGroup container) {
        Log.i(TAG, " bjNativeAD()");

        if (sdkapi != null) {
            sdkapi.bjNativeAD(activity, container);
        }
    }

    @Override
    public void bjBannerAD(Context activity, ViewGroup container) {
        Log.i(TAG, " bjBannerAD()");

        if (sdkapi != null) {
            sdkapi.bjBannerAD(activity, container);
        }
    }

    @Override
    public void bjIntersititialAD(Context activity) {
        Log.i(TAG, " bjIntersititialAD()");

        if (sdkapi != null) {
            sdkapi.bjIntersititialAD(activity);
        }
    }

    @Override
    public void bjLoadAllVideoAD(Context activity) {
        Log.i(TAG, " bjLoadAllVideoAD()");

        if (sdkapi != null) {
            sdkapi.bjLoadAllVideoAD(activity);
        }
    }

    @Override
    public void bjAllVideoAD(Context activity) {
        Log.i(TAG, " bjAllVideoAD()");

        if (sdkapi != null) {
            sdkapi.bjAllVideoAD(activity);
        }
    }


    @Override
    public void bjLoadRewardVideoAD(Context activity) {
        Log.i(TAG, " bjLoadRewardVideoAD()");

        if (sdkapi != null) {
            sdkapi.bjLoadRewardVideoAD(activity);
        }
    }

    @Override
    public void bjRewardVideoAD(Context activity) {
        Log.i(TAG, " bjRewardVideoAD()");

        if (sdkapi != null) {
            sdkapi.bjRewardVideoAD(activity);
        }
    }


    /**
     * Factory called from the init success callback; BBIApi returns a CorePlatform.
     */
    public abstract IBBApi getPlatform(Context context, GameData gameData, BBListener listener);

    /**
     * 从ajcs中解析推广渠道编号
     *
     * @return
     */
    private int gettouTiaorefer() {

        try {
            // Takes the second dot-separated part of ajcs as the channel number, so "abc.7.x"
            // gives 7. On any failure, such as null game data, no dot or a non-number, refer keeps
            // its previous value, which starts at 1.
            refer = Integer.parseInt(BaseInitManager.gameData.getAjcs().split("\\.")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refer;
    }
}
