/*
 * Declares the same presenter actions as the phone registration contract: an SMS code request,
 * registration with number and code, the user agreement, and navigation to the login home or to
 * account registration.
 */
package com.obtenex.lib.moudle.login.contract;

import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;

public class RegisterQuickContract {
    public interface Presenter{
        //phone
        void getCode(String phoneNumber);//点击获取验证码
        void toRegister(String phoneNumber, String phoneCode);//点击确定手机快速注册
        void userAgreement();//注册用户协议
        void toLoginHome(LoginRegisterActivity loginRegisterActivity, int viewState);
        void toRegisterByAccount(LoginRegisterActivity loginRegisterActivity, int viewState);


    }
}
