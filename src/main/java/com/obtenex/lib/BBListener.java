/*
 * Callback contract that the host game implements; the SDK reports init, login, register, logout,
 * payment, exit, advertising and WeChat results through it. The status constants are shared across
 * callbacks and overlap: 0 is success and -1 is failure for init, login, pay and ad display. 205
 * means both login cancelled and payment cancelled, and 204 and 203 each have two names. A code is
 * only meaningful together with the callback it arrives in.
 */
package com.obtenex.lib;

public interface BBListener {
    // 服务器网络连接超时
    public static final int CODE_TIME_OUT = 202;
    // 未登录
    public static final int CODE_NO_LOGINED = 201;

    // 初始化成功
    public static final int CODE_INIT_SUCCESS = 0;
    // 初始化失败
    public static final int CODE_INIT_FAIL = -1;

    // 登录成功
    public static final int CODE_LOGIN_SUCCSSE = 0;
    // 登录失败
    public static final int CODE_LOGIN_FAIL = -1;
    // 登录异常
    public static final int CODE_LOGIN_FAIL_EXCEPTION = -2;
    // 网络未连接
    public static final int CODE_NET_ERROR = 203;

    // 参数错误
    public static final int CODE_PARAMS_ERROR = 204;

    // 取消登录
    public static final int CODE_CANCEL_LOGIN = 205;

    // 支付成功
    public static final int CODE_PAY_SUCCESS = 0;
    // 支付失败
    public static final int CODE_PAY_FAIL = -1;
    // 支付已取消
    public static final int CODE_CANCEL_PAY = 205;

    // 展示成功
    public static final int CODE_SHOW_SUCCESS = 0;
    // 展示失败
    public static final int CODE_SHOW_FAIL = -1;

    // 微信登录成功
    public static final int CODE_WX_LOGIN_SUCCESS = 10000;
    // 微信登录失败
    public static final int CODE_WX_LOGIN_FAIL = 10001;

    // 微信分享成功
    public static final int CODE_WX_SHARE_SUCCESS = 10002;
    // 微信分享失败
    public static final int CODE_WX_SHARE_FAIL = 10003;

    // 错误的参数
    public static final int ERROR_BAD_PARAMES = 204;

    // 网络模块获取数据失败
    public static final int ERROR_GET_DATA_FAILD = 203;

    /**
     * Paired with CODE_INIT_SUCCESS and CODE_INIT_FAIL; msg carries the accompanying text.
     */
    public abstract void init(int statusCode, String msg);

    public abstract void wxLogin(int code, String openId, String unionId,int gender,String nickName,String avatar,String msg);
    public abstract void wxLoginFail(int code,String msg);
    public abstract void login(int code, String msg);

    public abstract void register(int code, String msg);

    /**
     * GameCore.logout calls this after clearing the stored login token.
     */
    public abstract void logout();

    /**
     * GameCore.pay calls this when no platform exists one second after a pay request.
     */
    public abstract void payCancel();

    public abstract void paySuccess(int statusCode, String msg);


    // 退出游戏
    public abstract void exit();

    // ==== 广告回调接口 begin ====

    // 闪屏广告
    void splashADCallback(int code, String msg);

    // 插屏广告
    void intersititialADCallback(int code, String msg);

    // 激励视屏广告
    void rewardCallback(int code, String msg);

    // 竖屏视频广告
    void scrollVideoCallback(int code, String msg);

    // 微信分享回调
    void wxShare(int code, String msg);

    // 广告展示位置
    public static final int LOCALTION_BOTTOM = 0;
    /**
     * The values 0 and 1 select bottom and top placement.
     */
    public static final int LOCALTION_TOP = 1;
}
