/*
 * Holds every server and H5 address as a mutable static string, and builds H5 links that carry the
 * common query parameters. Each endpoint string is concatenated from URL_IP once, when the class
 * is initialized, so assigning URL_IP later changes none of them; each one must be reassigned
 * itself. getUrlWithParams reads the login and device values through the context held by
 * BBCoreData each time it is called, so the values are current at the moment the link is built.
 */
package com.obtenex.lib.config;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器地址。初始化和登录的返回可以替换其中的地址
 */
public class UrlConfig {

    // 服务器地址,也作为host参数上报
    public static String URL_IP = "http://127.0.0.1:18089";

    public static String URL_INIT = URL_IP + "/sdk/init";
    public static String URL_REG = URL_IP + "/sdk/reg";
    public static String URL_LOGIN = URL_IP + "/sdk/login";
    public static String URL_SEND_MESSAGE = URL_IP + "/sdk/sms/send";
    public static String URL_MESSAGE_QUERY = URL_IP + "/sdk/sms/query";
    public static String URL_PHONE_REG = URL_IP + "/sdk/phone_reg";
    public static String URL_VARIFY_TOKEN = URL_IP + "/sdk/join";
    public static String URL_ORDER = URL_IP + "/sdk/order";
    public static String URL_ORDER_SENDPAY = URL_IP + "/sdk/order/sendpay";
    public static String URL_EVENT = URL_IP + "/sdk/event";
    public static String LEAVEMESSAGE = URL_IP + "/sdk/message";
    // 退出公告地址,初始化返回quit时才有
    public static String URL_EXIT = "";
    // 当前订单号
    public static String URL_ORDER_OS = "";

    // H5页面
    public static String URL_WEB_FORGET = URL_IP + "/h5/forget";
    public static String URL_WEB_ISBAND_PHONE = URL_IP + "/h5/bind_phone";
    public static String URL_WEB_SERVICE = URL_IP + "/h5/agreement";
    public static String URL_WEB_HELP = URL_IP + "/h5/help";
    public static String URL_WEB_ID_CARD = URL_IP + "/h5/id_card";
    public static String URL_WEB_GIFT = URL_IP + "/h5/gift";
    public static String URL_WEB_MY = URL_IP + "/h5/my";
    public static String URL_WEB_MORE = URL_IP + "/h5/more";
    public static String URL_WEB_PAY = URL_IP + "/h5/pay";

    // 公告
    public static Map<String, String> noticeMap = new HashMap<String, String>();

    /**
     * 给H5地址加上公共参数(ajcs,uid,dev,sver,version,time)
     */
    public static String getUrlWithParams(String url) {
        Context context = BBCoreData.getInstance().getContext();
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query gets & so the parameters join it, e.g. /h5/pay?x=1
        // becomes /h5/pay?x=1&...
        sb.append(url.contains("?") ? "&" : "?");
        append(sb, LSDKConstant.LINK_AJCS, LoginDataConfig.getAjcs(context)).append("&");
        append(sb, LSDKConstant.LINK_UID, LoginDataConfig.getLoginUid(context)).append("&");
        append(sb, LSDKConstant.LINK_DEV, SDKUtils.getLocalDev(context)).append("&");
        append(sb, LSDKConstant.LINK_SVERSION, GameCore.getSDKVersion()).append("&");
        append(sb, LSDKConstant.LINK_VERSION, SDKUtils.getVersionName(context)).append("&");
        // Time is in whole seconds, e.g. 12345 ms becomes 12.
        append(sb, LSDKConstant.LINK_TIME, String.valueOf(System.currentTimeMillis() / 1000));
        return sb.toString();
    }

    /**
     * URL-encodes the value in UTF-8, so a space becomes +; a null value makes URLEncoder throw,
     * and the key is then written with an empty value, e.g. uid=.
     */
    private static StringBuilder append(StringBuilder sb, String key, String value) {
        try {
            return sb.append(key).append("=").append(URLEncoder.encode(value, "utf-8"));
        } catch (Exception e) {
            return sb.append(key).append("=");
        }
    }
}
