/*
 * Declares the presenter actions for account registration: registering from two text fields,
 * switching to phone registration or to the login home with a view state, and showing the user
 * agreement.
 */
package com.obtenex.lib.moudle.login.contract;

import android.widget.EditText;

import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;

public class LoginByAccountContract {

    public interface Presenter{

        //account normal
        void toRegister(EditText accountEt, EditText passwordEt);
        void toRegisterPhone(LoginRegisterActivity loginRegisterActivity, int viewState);
        void toLoginHome(LoginRegisterActivity loginRegisterActivity, int viewState);
        void userAgreement();

    }
}
