/*
 * Builds the parameter map for each SDK endpoint (init, registration, login, SMS, token check,
 * orders, events, feedback messages) and forwards it to HttpController, behind a lazily created
 * singleton. initReauest caches the device IMEI, second IMEI and Android ID in instance fields
 * that registerRequest later sends, so registration depends on init having run on the same
 * instance. Most calls use the map postRequest with empty onLine and uid and encryption off;
 * eventRequest takes the JSON path and message takes postRequest2.
 */
package com.obtenex.lib.http;

import android.content.Context;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.moudle.init.InitManager;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class HttpManager {
    private static HttpManager mHttpManager;
    public static boolean isLoad = true;
    /**
     * Set by initReauest and read by registerRequest; they start empty until init runs.
     */
    public String htImei = "", htImei2 = "", androidid = "";

    private static HttpManager create() {
        // Creation locks on InitManager's class; what keeps the instance single is that every
        // creation goes through this same lock and rechecks the field.
        synchronized (InitManager.class) {
            if (mHttpManager == null) {
                mHttpManager = new HttpManager();
            }
        }
        return mHttpManager;
    }

    public static HttpManager getInstance() {
        if (mHttpManager == null) {
            return create();
        } else {
            return mHttpManager;
        }
    }

    /**
     * 初始化SDK @param context @param callback @return void @throws
     */
    public void initReauest(Context context, Callback callback) {
        // Kept on the instance so registerRequest can reuse them without reading the device again.
        htImei = LoginDataConfig.getDevImei(context);
        htImei2 = LoginDataConfig.getDevImei2(context);
        androidid = SDKUtils.getAndroidID(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", LoginDataConfig.getDevMac(context));
        params.put("imei", htImei);
        params.put("imei2", htImei2);
        params.put("androidid", androidid);
        params.put("brand", SDKUtils.getBrand());
        params.put("mode", SDKUtils.getMode());
        params.put("wpi", SDKUtils.getWpixels(context));
        params.put("hpi", SDKUtils.getHpixels(context));
        // The same fixed os code is sent by sendMessageRequest.
        params.put("os", "2");
        params.put("osver", SDKUtils.getOver());
        params.put("pver", SDKUtils.getVersionName(context));
        params.put("dpgn", context.getPackageName());
        params.put("phone", SDKUtils.getNumber(context));
        params.put("nwk", SDKUtils.getNetType(context));
        params.put("ssid", SDKUtils.getSSID(context));
        params.put("bssid", SDKUtils.getDssid(context));
        params.put("tzone", SDKUtils.getZone());
        params.put("gname", SDKUtils.getAppName(context));
        // Sends the configured UrlConfig.URL_IP value to the server as host.
        params.put("host", UrlConfig.URL_IP);
        params.put("ip_lan", SDKUtils.getIPAddress(context));
        // HttpController serializes these together with ajcs, sver, dev and time into the JSON
        // body.
        HttpController.getInstance().postRequest(context, UrlConfig.URL_INIT, params, callback, "", "",false);

    }

    /**
     * 未登录注册参数 @param context @param uid @param pwd @param callback @return void @throws
     */

    public void registerRequest(Context context, String uid, String pwd, Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("pwd", pwd);
        // Reuses the ids cached by initReauest, whereas registerPhoneRequest reads them fresh from
        // the context.
        params.put("imei", htImei);
        params.put("imei2", htImei2);
        params.put("androidid", androidid);
        HttpController.getInstance().postRequest(context, UrlConfig.URL_REG, params, callback, "", "", false);
    }

    /**
     * SDK登录 @param context @param user @param pwd @param callback @return void @throws
     */
    public void loginRequest(Context context, String user, String pwd,Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", user);
        params.put("pwd", pwd);
        HttpController.getInstance().postRequest(context, UrlConfig.URL_LOGIN, params, callback, "", "", false);
    }

    /**
     * 发送手机短信 @param context @param phone @param callback @return void @throws
     */
    public void sendMessageRequest(Context context, String phone, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("os", "2");
        params.put("quick", "1");
        HttpController.getInstance().postRequest(context, UrlConfig.URL_SEND_MESSAGE, params, callback, "", "", false);
    }

    /**
     * 验证手机短信 @param context @param phone @param pwd @param callback @return void @throws
     */
    public void queryMessageRequest(Context context, String phone, String pwd, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", pwd);
        HttpController.getInstance().postRequest(context, UrlConfig.URL_MESSAGE_QUERY, params, callback, "", "", false);
    }

    /**
     * 手机注册 @param context @param phone @param pwd @param callback @return void @throws
     */
    public void registerPhoneRequest(Context context, String phone, String pwd, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", pwd);
        params.put("imei", LoginDataConfig.getDevImei(context));
        params.put("imei2", LoginDataConfig.getDevImei2(context));
        params.put("androidid", SDKUtils.getAndroidID(context));
        HttpController.getInstance().postRequest(context, UrlConfig.URL_PHONE_REG, params, callback, "", "", false);
    }

    /**
     * token 校验 @param context @param pdata @param verityToken @param callback @return void @throws
     */
    public void verifyTokenRequst(Context context, String pdata, String verityToken, Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ptoken", verityToken);
        params.put("pdata", pdata);
        // The URL comes from the login store rather than UrlConfig.
        HttpController.getInstance().postRequest(context, LoginDataConfig.getVeryTokenUrl(context), params, callback, "", "",false);
    }
    public void verifyTokenRequst(Context context, String pdata, Callback callback) {
        // This overload fills the token from the stored login token.
        verifyTokenRequst( context, pdata, LoginDataConfig.getLoginToken(context), callback);
    }
    /**
     * token 订单请求 @param context @param lsOrder @param pdata @param callback @return void @throws
     */
    public void orderRequest(Context context, LSOrder lsOrder, String pdata, Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token",LoginDataConfig.getLoginToken(context));
        params.put("dev_order_id", lsOrder.getDoid());// 开发商订单ID
        params.put("dsid", lsOrder.getDsid());// 游戏区服ID
        params.put("dsname", lsOrder.getDsname());// 游戏区服名
        params.put("dext", lsOrder.getDext());// 扩展信息
        params.put("drid", lsOrder.getDrid());// 游戏角色
        params.put("drname", lsOrder.getDrname());// 游戏角色名
        // Numeric order fields become strings by concatenation, so a level of 35 is sent as "35".
        params.put("drlevel", ""+lsOrder.getDrLevel());// 游戏角色等级
        params.put("money", ""+lsOrder.getDmoney());// 支付金额
        params.put("dradio", ""+lsOrder.getDradio());// 游戏币倍率
        params.put("dunit", lsOrder.getDunit());// 游戏币计量单位
        params.put("pdata", pdata);
        HttpController.getInstance().postRequest(context, UrlConfig.URL_ORDER, params, callback, "", "",false);
    }

    /**
     * @param context
     * @param url
     * @param params
     * @param callback
     * @return void @throws
     */
    public void paySecondRequest(Context context, String url, HashMap<String, String> params, Callback callback) {
        // Posts the caller's map to the caller's URL, with only the common params added.
        HttpController.getInstance().postRequest(context, url, params, callback, "", "", false);
    }

    /**
     * @Title: orderSecondRequest
     * @Description: 订单请求
     * @param context
     * @param callback
     * @return void @throws
     */
    public void orderSecondRequest(Context context, Callback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // osn is taken from a UrlConfig constant, not from an order object.
        params.put("osn", UrlConfig.URL_ORDER_OS);
        params.put("token", LoginDataConfig.getLoginToken(context));
        HttpController.getInstance().postRequest(context, UrlConfig.URL_ORDER_SENDPAY, params, callback, "", "", false);
    }

    public void eventRequest(Context context, JSONObject jsonObject, Callback callback) {
        // Adds dev and ajcs to the caller's JSON object in place; the JSON postRequest then adds
        // sver, uid and time.
        String ajcs = GameCore.sdkCommonParams.ajcs;
        String dev = SDKUtils.getLocalDev(GameCore.sdkCommonParams.mContext);
        try {
            jsonObject.put("dev", dev);
            jsonObject.put("ajcs",!"".equals(ajcs)?ajcs:LSDKConstant.SDK_REFER_DEFAULT_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpController.getInstance().postRequest(context, UrlConfig.URL_EVENT, jsonObject, callback, false);
    }
    /**
     *  @param context
     * @param account   账号
     * @param password  密码
     * @param nick      昵称
     * @param message   留言信息
     * @param callback
     */
    public void message(Context context, String account, String password, String nick, String message, MCCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("nick", nick);
        // The single-argument URLEncoder.encode uses the platform default charset, and the message
        // is encoded here before postRequest2 serializes and encrypts the parameters.
        params.put("message", URLEncoder.encode(message));
        HttpController.getInstance().postRequest2(context, UrlConfig.LEAVEMESSAGE, params, callback, "", "", false);
    }
}
