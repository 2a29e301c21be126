/*
 * Declares the presenter actions for fast phone registration, which work directly on the screen's
 * phone, code and agreement widgets, plus showing the agreement and navigating between screens.
 */
package com.obtenex.lib.moudle.login.contract;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class LoginByPhoneFastContract {
    public interface Presenter{
        void getCode(EditText phoneNumberEt, Button getCodeBT);
        void showUserAgreement();
        void toLoginHome();
        void toLoginByAccount();
        void toRegister(EditText phoneNumberEt, EditText phoneCodeEt, CheckBox agreeCB);
    }
}
