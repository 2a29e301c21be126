/*
 * Exposes SDK login and registration to Weex JavaScript as a module whose methods run on the UI
 * thread. init adds one listener to the BBIApi singleton and then initializes the SDK with the
 * Weex instance's context. The listener only logs login, WeChat login, registration and share
 * outcomes, and ends the process on exit. login saves the account and password to preferences and
 * then asks the SDK to log in with just the context, while register hands the credentials to the
 * SDK directly.
 */
package com.example.module_test;

import com.obtenex.lib.BBListener;
import com.obtenex.lib.core.BBIApi;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;

public class LoginTest extends WXSDKEngine.DestroyableModule {


    @JSMethod(uiThread = true)
    public void init() {
        // The listener is added before the SDK is initialized so that callbacks raised during
        // initialization have a receiver.
        BBIApi.getInstance().addCallback(new BBListener() {
            @Override
            public void init(int statusCode, String msg) {

            }

            @Override
            public void login(int code, String msg) {
                // Three outcomes are told apart: the success constant, the cancel constant, and
                // any other code, which is logged as a failure.
                if(code==CODE_LOGIN_SUCCSSE){
                    String message = "登入成功 \n token:"+msg;
                    Logger.d("登录完成");
                }else if(CODE_CANCEL_LOGIN == code){
                    Logger.i("取消登录");
                }else {
                    Logger.i("登录失败");
                }
            }

            @Override
            public void wxLogin(int code, String openId, String unionId, int gender, String nickName, String avatar, String msg) {
                if(code==CODE_WX_LOGIN_SUCCESS){
                    Logger.d("微信登录成功");
                }
            }

            @Override
            public void wxLoginFail(int code, String msg) {

            }

            @Override
            public void paySuccess(int statusCode, String msg) {

            }

            @Override
            public void payCancel() {

            }

            @Override
            public void register(int code, String msg) {
                // Only code 10002 is logged as a successful registration; every other code is
                // logged as a failure.
                if(code==10002){
                    Logger.d("注册成功");
                }else {
                    Logger.d("注册失败");
                }
            }

            @Override
            public void splashADCallback(int code, String msg) {

            }

            @Override
            public void rewardCallback(int code, String msg) {

            }

            @Override
            public void intersititialADCallback(int code, String msg) {

            }

            @Override
            public void scrollVideoCallback(int code, String msg) {

            }

            @Override
            public void wxShare(int code, String msg) {
                if(code==CODE_WX_SHARE_SUCCESS){
                    Logger.d("微信分享成功");
                }else {
                    Logger.d("微信分享失败");
                }
            }

            @Override
            public void exit() {
                // Ends the whole application process with status 0, not just this Weex page.
                System.exit(0);
            }

            @Override
            public void logout() {

            }
        });
        BBIApi.getInstance().init(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = true)
    public void login(String name,String pwd){
        Logger.d("调用了登录方法内容"+name);
        // Credentials are saved before the login call because login receives only the context, not
        // the name or password.
        LoginDataConfig.setLoginAccount(mWXSDKInstance.getContext(),name);
        LoginDataConfig.setAccountPwd(mWXSDKInstance.getContext(),pwd);
        BBIApi.getInstance().login(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = true)
    public void register(String name,String pwd){
        Logger.d("调用了注册方法内容"+name);
        BBIApi.getInstance().register(mWXSDKInstance.getContext(),name,pwd);
    }





    @Override
    public void destroy() {


    }
}
