/*
 * Starts an automatic login as soon as it is constructed, using the account and password saved in
 * LoginDataConfig. If both are non-empty and the network is up, it posts a task to the main looper
 * that sends HttpManager.loginRequest. The response callback parses the JSON reply. On code 0 it
 * hands the user and url parts to LoginHandle.getUserInfo and LoginHandle.checkUrlNeedUpdate, then
 * reports success with the stored token. Any other code runs forgotPwdToData and reports failure.
 * A parse or storage exception also reports failure, with the exception text.
 */
package com.obtenex.lib.moudle.login.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.http.Callback;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.NetworkUtil;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.List;

import org.json.JSONObject;

public class FastLoginHandle {

    private Context mContext;

    public FastLoginHandle(Context mContext) {
        this.mContext = mContext;
        // The login attempt is a side effect of construction, so the context must be ready to read
        // preferences and show toasts when the object is created.
        initView();
    }
    private void initView() {
            Logger.w("进入了快速登录");
            final String account = LoginDataConfig.getLoginAccount(mContext);// 选中的帐号
            final String pwd = LoginDataConfig.getAccountPwd(mContext);// 选中
            // 的密码
           auotoLogin(mContext, account, pwd);
    }
    private void auotoLogin(final Context context, final String account, final String pwd){
        // Only the empty string is rejected here: "".equals(null) is false, so a null value from
        // the preferences would pass on to the request.
        if (!"".equals(account) && !"".equals(pwd)) {
            // When offline the method only shows a toast and returns, so the BBCoreData listener
            // gets no login callback at all in this case.
            if (!NetworkUtil.isNetworkConnected(context)) {
                ToastUtil.toast(context, "网络连接异常,请稍后重试!");
                return;
            }
            Logger.w("开始调用自动登录");
            final Handler handler = new Handler(Looper.getMainLooper());
            // Even with a delay of 0, the request is sent on a later turn of the main thread's
            // message loop, after the constructor and the current message have finished.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This try only covers exceptions thrown while loginRequest is being called;
                    // they are printed, and no listener callback follows.
                    try{
                        HttpManager.getInstance().loginRequest(context, account, pwd, new Callback() {
                            @Override
                            public void callback(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // getInt and getString throw when "code" or "msg" is missing,
                                    // which sends control to the catch below and reports
                                    // CODE_LOGIN_FAIL with the exception text.
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code == 0) {
                                        // The "data" value is fetched as a string and parsed
                                        // again, so it must hold a JSON object.
                                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                                        // A missing "user" or "url" key leaves "", and the two
                                        // LoginHandle calls below treat "" as nothing to process.
                                        String user = "";
                                        if (json.has("user")) {
                                            user = json.getString("user");
                                        }
                                        String urlInfo = "";
                                        if (json.has("url")) {
                                            urlInfo = json.getString("url");
                                        }
                                        //保存账号密码，用户信息，并根据url更新网址请求
                                        LoginHandle.getUserInfo(context, user,account,pwd,false);
                                        LoginHandle.checkUrlNeedUpdate(context, urlInfo);
                                        //主动回调登陆成功的接口
                                        BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_SUCCSSE, LoginDataConfig.getLoginToken(context));
                                    } else {
                                        //保存的账号密码可能改了，添加防错处理
                                        Logger.w("自动登录失败："+msg);
                                        // Runs before the failure callback, so a listener reacting
                                        // to CODE_LOGIN_FAIL already sees the cleaned account
                                        // data.
                                        forgotPwdToData(msg,context,account);
                                        Logger.w("登录失败，弹出登录页面");
                                        BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_FAIL, msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.w("登录异常："+e.toString());
                                    BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_FAIL, e.toString());
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },0);

        } else {
            ToastUtil.toast(context, "请输入正确的帐号和密码。");
        }
    }
    private void forgotPwdToData(String msg,Context context,String account){

        // Only an exact match with this one server message triggers the cleanup; any other failure
        // message leaves the stored data untouched.
        if(msg.contentEquals("密码错误!")){
            String phone = "";
            String appname = "";
            String uid = "";
            Logger.w("开始处理自动登录密码错误的数据");
            // Clearing the saved password makes the next FastLoginHandle stop at the
            // empty-credential check instead of retrying a rejected password.
            LoginDataConfig.setAccountPwd(context, "");
            BBCoreData.getInstance().setLogin(false);
            List<LSUser> getList = AccountTools
                    .getAccountFromFile(context);
            if (getList != null) {
                for (int i = 0; i < getList.size(); i++) {
                    // When several saved entries share the account, each one is deleted and the
                    // phone, app name and uid kept are those of the last match.
                    if (getList.get(i).getAccount().equals(account)) {
                        Logger.w("删除本地帐号");
                        phone = getList.get(i).getPhone();
                        appname = getList.get(i).getAppname();
                        uid = getList.get(i).getUid();
                        AccountTools.delAccountFromFile(context,
                                account);
                    }
                }
            }
            // The entry is rewritten even if none matched, in which case phone, app name and uid
            // stay "", so the account stays listed with an empty password.
            LSUser user = new LSUser();
            user.setAccount(account);
            user.setPhone(phone);
            user.setAppname(appname);
            user.setUid(uid);
            user.setPassword("");
            AccountTools.setAccountToFile(context, user);
        }
    }

}
