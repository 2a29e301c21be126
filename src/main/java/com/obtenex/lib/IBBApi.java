/*
 * Public contract of the SDK: login and registration, payment, the floating window, event
 * reporting, advertising, and forwarding of Activity lifecycle events. GameCore implements it for
 * the game. The platform object GameCore forwards to implements the same interface, so each call
 * is passed on with the same arguments.
 */
package com.obtenex.lib;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.obtenex.lib.model.order.LSOrder;

import org.json.JSONObject;

public interface IBBApi {
    /**
     * GameCore stores the listener in BBCoreData, where the logout and payment-failure paths reach
     * it.
     */
    public void addCallback(BBListener listener);

    public void setContext(Context context);

    /**
     * 初始化函数
     */
    public void init(Context context);

    /**
     * 登陆函数
     */
    public void login(Context context);
    /**
     * 注册
     */
    public void register(Context context,String accounds,String psw);

    /**
     * 是否登陆
     *
     * @return
     */
    public boolean isLogin(Context context);

    /**
     * 注销函数
     */
    public void logout(Context context);

    /**
     * 退出函数
     */
    public void exit(Context context);

    /**
     * 支付函数
     */
    public void pay(Context context, LSOrder order);

    /**
     * 支付函数
     */
    public void pay(Context context, LSOrder order,String extra);

    /**
     * 显示游戏悬浮窗
     *
     * @param context
     */
    public void showFloat(Context context);

    /**
     * 隐藏游戏悬浮窗，包括消息窗口
     */
    public void destroyFloat(Context context);

    /**
     * 用户上传事件
     */
    public void reportData(JSONObject data);

    /**
     * 开屏闪屏广告
     *
     * @param activity
     */
    public void bjFetchSplashAD(Context activity);

    /**
     * 原生广告
     *
     * @param activity
     * @param container
     */
    public void bjNativeAD(Context activity, ViewGroup container);

    /**
     * container is the ViewGroup the banner is placed into, as with bjNativeAD.
     */
    public void bjBannerAD(Context activity, ViewGroup container);

    // 插屏广告
    public void bjIntersititialAD(Context activity);

    /**
     * 加载竖屏视频广告
     *
     * @param activity
     */
    public void bjLoadAllVideoAD(Context activity);

    /**
     * 展示竖屏视频广告(代码中展示竖屏视频广告）
     *
     * @param activity
     */
    public void bjAllVideoAD(Context activity);

    /**
     * Loading counterpart of bjRewardVideoAD, mirroring the bjLoadAllVideoAD and bjAllVideoAD
     * pair.
     */
    public void bjLoadRewardVideoAD(Context activity);

    /**
     * 展示激励播放视频广告
     *
     * @param activity
     */
    public void bjRewardVideoAD(Context activity);

    /**
     * These lifecycle hooks are meant to be called from the matching Activity callbacks. GameCore
     * passes each one to the platform once the platform exists.
     */
    public void onStart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void onRestart();

    /**
     * Takes the arguments of Activity.onActivityResult unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);

    /**
     * Takes the arguments of Activity.onRequestPermissionsResult unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
