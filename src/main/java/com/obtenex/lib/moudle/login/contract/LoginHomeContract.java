/*
 * Declares the presenter actions for the login home screen. They cover toggling password
 * visibility in a field and listing saved accounts under a parent view. They also cover logging in
 * from the account and password fields, going to registration with a view state, recovering the
 * password for an account, and opening consultation.
 */
package com.obtenex.lib.moudle.login.contract;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;

public class LoginHomeContract {



    public interface Presenter{
        //account normal

        void showPWD(Context context, EditText v,ImageView image,boolean isShow);
        void showAccounts(View parent,EditText accountEdit,EditText pwdEdit,
                          ImageView accountMore,View goRegisterBtn);
        void login(EditText accountEdit,EditText pwdEdit);
        void register(LoginRegisterActivity loginRegisterActivity, int viewState);
        void forgetPwd(String loginAccount);
        void qAView();//立即咨询
    }
}
