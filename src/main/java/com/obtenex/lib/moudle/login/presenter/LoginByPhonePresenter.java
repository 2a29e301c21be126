/*
 * Drives the phone-number registration screen. It requests an SMS code for a number, then
 * registers with the number and code through the LoginManager singleton while a non-cancelable
 * progress dialog is shown. Screen changes go through LoginRegisterActivity.switchViewState, and
 * the user agreement opens in a web view.
 */
package com.obtenex.lib.moudle.login.presenter;

import android.content.Context;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.moudle.login.LoginManager;
import com.obtenex.lib.moudle.login.contract.LoginByPhoneContract;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.views.weidgets.ProgressDialog;

public class LoginByPhonePresenter implements LoginByPhoneContract.Presenter {

    private Context mContext;
    /**
     * Created lazily by showLoading on the first toRegister call. Until then it is null, including
     * when getCode runs first.
     */
    private ProgressDialog waitDialog;
    private LoginRegisterActivity loginRegisterActivity;

    public LoginByPhonePresenter(Context mContext, LoginRegisterActivity loginRegisterActivity) {
        this.mContext = mContext;
        this.loginRegisterActivity = loginRegisterActivity;
    }

    @Override
    public void toRegister(String phoneNumber,String smsCode) {
        // The dialog is shown before the request, so LoginManager receives a dialog that is
        // non-null and already showing.
        showLoading();
        LoginManager.getInstance().requestRegistePhonerData(mContext, phoneNumber, smsCode, loginRegisterActivity,
                waitDialog);
    }

    @Override
    public void getCode(String phoneNumber) {
        LoginManager.getInstance().getVeriferCodeRequest(this.mContext,phoneNumber,waitDialog);
    }

    @Override
    public void toLoginHome(LoginRegisterActivity loginRegisterActivity,int viewState) {
        loginRegisterActivity.switchViewState(viewState);
    }

    @Override
    public void userAgreement() {
        RouterManager.goWebView(this.mContext,"用户协议", UrlConfig.URL_WEB_SERVICE);
    }

    @Override
    public void toRegisterByAccount(LoginRegisterActivity loginRegisterActivity,int viewState) {
        loginRegisterActivity.switchViewState(viewState);
    }

    /**
     * Reuses one dialog across calls and calls show only when it is not already showing, so
     * repeated taps do not stack dialogs.
     */
    private void showLoading () {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(mContext);
            waitDialog.setCancelable(false);
        }
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }
}
