/*
 * Static helpers that take login, registration and SMS-code responses from the server and save the
 * result. A successful reply goes through getUserInfo, which writes each field to LoginDataConfig,
 * marks BBCoreData as logged in and calls setUserInfo to replace the account's entry in the local
 * account file. It then goes through checkUrlNeedUpdate, which shows notice dialogs, updates the
 * UrlConfig web addresses and may open the ID-card page. The two registration callbacks are static
 * fields that are set through instance setters, so one value is shared by every caller. They must
 * be set before a response arrives, or their notifications are skipped.
 */
package com.obtenex.lib.moudle.login.handle;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.LocalUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.weidgets.ProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginHandle {

    /**
     * Static, so the most recent setter call on any instance replaces the callback for all of
     * them.
     */
    private static RegisterCallBack registerCallBack;
    private static RegisterPhoneCallBack registerPhoneCallBack;

    public void setRegisterCallBack(RegisterCallBack registerCallBack) {
        LoginHandle.registerCallBack = registerCallBack;
    }

    public void setRegisterPhoneCallBack(RegisterPhoneCallBack registerPhoneCallBack) {
        LoginHandle.registerPhoneCallBack = registerPhoneCallBack;
    }

    /**
     * state true means the reply is for a registration rather than a login. The token passed to
     * the callbacks is read back from preferences after getUserInfo has stored it. Exceptions
     * thrown by getUserInfo or checkUrlNeedUpdate also land in the catch, after some preferences
     * may already have been written.
     */
    public static void loginDateRes(Context context,String data,String account,String pwd,LoginRegisterActivity registerActivity,ProgressDialog progressDialog,boolean state){//登录成功后的数据处理[注册也在登录的数据处理]，存储必要数据

        try{
            JSONObject jsonObject=new JSONObject(data);
            int code=jsonObject.getInt("code");
            String msg=jsonObject.getString("msg");
            if(code==0){


                JSONObject json = new JSONObject(jsonObject.getString("data"));

                String user = "";
                if (json.has("user")) {
                    user = json.getString("user");
                }
                String url = "";
                if (json.has("url")) {
                    url = json.getString("url");
                }
                //保存账号密码，用户信息，并根据url更新网址请求
                getUserInfo(context,user,account,pwd,state);
                checkUrlNeedUpdate(context, url);

                //主动回调登陆接口
                if(!state){
                    BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_SUCCSSE, LoginDataConfig.getLoginToken(context));
                    if(registerActivity!=null){
                        registerActivity.finish();
                    }
                }else{
                    // In the registration branch the listener's success callback fires only when a
                    // RegisterCallBack is set; without one, only the view switch below happens.
                    if(registerCallBack!=null){
                        registerCallBack.getCallBack(0, LoginDataConfig.getLoginToken(context));
                        BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_SUCCSSE, LoginDataConfig.getLoginToken(context));
                    }
                    if(registerActivity!=null){
                        registerActivity.switchViewState(LoginRegisterActivity.VIEW_STATE_REGISTER_SUCCESS);
                    }
                }

            }else{
                Logger.w("登录失败:"+msg);
                // A rejected login or registration reports nothing to the BBCoreData listener
                // here; it only clears the logged-in flag and, for registration, returns to the
                // phone view.
                BBCoreData.getInstance().setLogin(false);
                if(state&&null!=registerActivity){
                    registerActivity.switchViewState(LoginRegisterActivity.VIEW_STATE_REGISTER_PHONE);
                }
            }
            // The dialog is dismissed on both the success and the failure path, and again in the
            // catch, so no path leaves it showing.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
            BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_FAIL_EXCEPTION, "登录异常");
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Stores the SMS code from the reply and tells registerPhoneCallBack the result, with 0 for
     * success and 1 for failure.
     */
    public static void registerDateRes(Context context,String data,ProgressDialog progressDialog){//获取验证码保存数据
        try{
            JSONObject jsonObject=new JSONObject(data);
            int code=jsonObject.getInt("code");
            String msg=jsonObject.getString("msg");
            if(code==0){
                JSONObject json = new JSONObject(jsonObject.getString("data"));
                String code_verfer="";
                if(json.has("sms_code")){
                    // The code is read as an int and turned into text, so a value of 4821 is
                    // stored as "4821"; a missing key stores "".
                    code_verfer=json.getInt("sms_code")+"";
                }
                LoginDataConfig.putPhoneVerferCodeToSpf(context, code_verfer);
                if(registerPhoneCallBack!=null){
                    registerPhoneCallBack.getCodeCallBack(0, "发送验证码成功");
                }

            }else{
                Logger.w("发送验证码失败:"+msg);
                if(registerPhoneCallBack!=null){
                    registerPhoneCallBack.getCodeCallBack(1, msg);
                }

            }
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
            // A parse failure also reaches the main login listener as CODE_LOGIN_FAIL_EXCEPTION,
            // in addition to the phone callback below.
            BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_FAIL_EXCEPTION, "网络异常");
            if(registerPhoneCallBack!=null){
                registerPhoneCallBack.getCodeCallBack(1, "发送验证码失败");
            }
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
    }
    /**
     * An empty json string returns at once, so nothing is stored and the logged-in flag is not
     * set.
     */
    public static void getUserInfo(Context context, String json, String account,String pwd_input,boolean state) throws Exception{
        //储存用户的必要不变的数据
        if (json.equals("")) {
            return;
        }
        JSONObject js = new JSONObject(json);
        String userAccount="";
        String pwd="";
        String uid="";
        String nick="";
        String token="";
        String idcard="";
        String money="";
        if (!js.isNull("uid")) {
            // The account is kept only when the reply has a uid; otherwise userAccount stays ""
            // and setUserInfo files the entry under an empty account name.
            userAccount=account;
            uid=js.getString("uid");
            LoginDataConfig.setLoginUid(context, uid);

            LoginDataConfig.setLoginAccount(context, account);

        }
        if (!js.isNull("token")) {
            token=js.getString("token");
            LoginDataConfig.setLoginToken(context,js.getString("token"));

        }
        if (!js.isNull("nick_name")) {
            nick=js.getString("nick_name");
            LoginDataConfig.setLoginNickName(context, js.getString("nick_name"));
        }
        if (!js.isNull("idcard")) {
            idcard=js.getString("idcard");
            LoginDataConfig.setUserIDCard(context, js.getString("idcard"));
        }
        if (!js.isNull("money")) {
            // money is read as an int, so 150 in the reply is stored as "150".
            money=""+js.getInt("money");
            LoginDataConfig.setUserMoney(context, js.getInt("money")+"");
        }
        // Each switch preference is written only when its condition holds; in every other case the
        // value already stored in LoginDataConfig is left as it was.
        if (!js.isNull("gm_switch")
                && !js.getString("gm_switch").equals("1")) {//是否显示游戏中心
            LoginDataConfig.setGMSwitch(context, true);
        }
        if (!js.isNull("more_switch")
                && js.getString("more_switch").equals("1")) {//更多界面开关
            LoginDataConfig.setMoreSwitch(context, false);
        }
        if (!js.isNull("gift_switch")
                && js.getString("gift_switch").equals("1")) {//礼包开关
            LoginDataConfig.setGiftSwitch(context, false);
        }

        // An empty input password sets LSDKConstant.isLianYun, which showFloat reads later, and
        // takes the password from the reply's "pwd" field; for example "" with pwd "abc" stores
        // "abc".
        if ("".equals(pwd_input)) {
            LSDKConstant.isLianYun=true;
            if (!js.isNull("pwd")) {
                pwd=js.getString("pwd");
            }
        }else{
            pwd=pwd_input;
        }

        // Written even when it ends up "", which replaces any password saved before.
        LoginDataConfig.setAccountPwd(context, pwd);
        BBCoreData.getInstance().setLogin(true);
        //储存用户的可变的数据

        setUserInfo(context, userAccount, uid, pwd, token, nick, "", idcard, money);

    }

    /**
     * Notices are handled before the h5 addresses, so any notice dialogs are shown before the
     * ID-card page can be opened.
     */
    public static void checkUrlNeedUpdate(Context context, String json)
            throws Exception {

        if (json.equals("")) {
            return;
        }
        JSONObject js = new JSONObject(json);
        if (!js.isNull("notice")) {
            checkUrlNOtice(js.getString("notice"));
        }
        if (!js.isNull("h5")) {
            checkH5Url(js.getString("h5"));
        }

    }

    private static void checkUrlNOtice(String json) throws Exception {
        // 公告请求的数据处理
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            String msg = jsonArray.getString(i);
            DialogUtil.showNoticeDialog(GameCore.sdkCommonParams.mContext, msg);

        }

    }


    private static void checkH5Url(String json) throws Exception {

        // 判断是否需要更新webview
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("id_card")) {
            // The address is stored even when it is "", but the web view is opened only for a
            // non-empty value.
            UrlConfig.URL_WEB_ID_CARD = jsonObject.getString("id_card");
            if(!jsonObject.getString("id_card").equals("")){
                RouterManager.goWebView(BBCoreData.getInstance().getContext(),"实名制认证", UrlConfig.getUrlWithParams(UrlConfig.URL_WEB_ID_CARD));
            }

        }
        if (!jsonObject.isNull("gift_index")) {
            UrlConfig.URL_WEB_GIFT = jsonObject.getString("gift_index");
        }
        if (!jsonObject.isNull("my_index")) {
            UrlConfig.URL_WEB_MY = jsonObject.getString("my_index");
        }
        if (!jsonObject.isNull("more_index")) {
            UrlConfig.URL_WEB_MORE = jsonObject.getString("more_index");
        }

    }

    /**
     * 判断是否已有本地帐号，如果有，则先删除以实现覆盖数据
     */
    public static void setUserInfo(Context context, String account, String uid,
                                   String password, String token, String nick, String phone,
                                   String idcard,String money) {// 保存用户信息到本地文件

        // Every saved entry whose account matches is deleted before the new entry is written, so
        // the file ends with one entry for this account; entries with a null account are skipped.
        List<LSUser> getList = AccountTools.getAccountFromFile(context);
        if (getList != null) {
            for (int i = 0; i < getList.size(); i++) {
                if (getList.get(i).getAccount() != null) {
                    if (getList.get(i).getAccount().equals(account)) {
                        AccountTools.delAccountFromFile(context, account);
                    }
                }
            }
        }
        LSUser user = new LSUser();
        user.setAccount(account);
        user.setUid(uid);
        user.setPassword(password);
        user.setToken(token);
        user.setNick(nick);
        // Called from getUserInfo with phone "", so a login replaces any phone number saved before
        // for this account.
        user.setPhone(phone);
        user.setIdcard(idcard);
        user.setMoney(money);
        user.setAppname(LocalUtil.getAppName(context));
        AccountTools.setAccountToFile(context, user);
        BBCoreData.getInstance().setUser(user);
    }
    /**
     * 判断是否已有本地帐号，如果有，则先删除以实现覆盖数据
     *
     * @param context
     * @param newPwd
     */
    public static void setUserInfo(Context context, String uid, String account,
                                   String newPwd, String phone) {// 保存用户信息到本地文件
        String phoneBefore = "";
        String uidBefore = "";
        String token="";
        String nick="";
        String idcard="";
        String money="";

        List<LSUser> getList = AccountTools.getAccountFromFile(context);
        if (getList != null) {
            for (int i = 0; i < getList.size(); i++) {
                // With several matching entries, the values kept are those of the last match.
                if (getList.get(i).getAccount().equals(account)) {
                    uidBefore = getList.get(i).getUid();
                    token=getList.get(i).getToken();
                    nick=getList.get(i).getNick();
                    phoneBefore = getList.get(i).getPhone();
                    idcard=getList.get(i).getIdcard();
                    money=getList.get(i).getMoney();
                    AccountTools.delAccountFromFile(context, account);
                }
            }
        }
        LSUser user = new LSUser();
        if (uid.equals("")) {
            user.setUid(uidBefore);
        } else {
            user.setUid(uid);
        }
        user.setAccount(account);
        user.setPassword(newPwd);
        user.setToken(token);
        user.setNick(nick);
        if (phone.equals("")) {
            user.setPhone(phoneBefore);
        } else {
            user.setPhone(phone);
        }
        user.setIdcard(idcard);
        user.setMoney(money);
        user.setAppname(LocalUtil.getAppName(context));
        AccountTools.setAccountToFile(context, user);
        BBCoreData.getInstance().setUser(user);
    }
    /**
     * If the login code is "0" and isLianYun is set, the flag is cleared, so only the first call
     * after such a login takes this branch; otherwise it only logs.
     */
    public static void showFloat(Context context){
        String loginText = LoginDataConfig.getLoginCode(context);
        Logger.d("显示悬浮窗"+loginText+"   boolean  "+ LSDKConstant.isLianYun);
        if (loginText.equals("0") && LSDKConstant.isLianYun){
            // 连云注册第一次不显示悬浮窗
            LSDKConstant.isLianYun=false;
        }else {
            Logger.d("显示悬浮窗");
        }
    }

    /**
     * In the code shown, getCallBack receives 0 with the login token after a successful
     * registration.
     */
    public interface RegisterCallBack {
        void getCallBack(int code, String data);
    }

    /**
     * In the code shown, getCodeCallBack receives 0 when the SMS code was sent and 1 with a
     * message on failure.
     */
    public interface RegisterPhoneCallBack {
        void getCodeCallBack(int code, String data);
    }
}
