/*
 * Validates the account and password typed on the account registration screen, checks the network,
 * and hands the registration request to the LoginManager singleton along with the hosting
 * activity. The navigation methods only pass a view state to
 * LoginRegisterActivity.switchViewState, which swaps in a new screen. The user agreement opens in
 * a web view.
 */
package com.obtenex.lib.moudle.login.presenter;

import android.content.Context;
import android.widget.EditText;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.moudle.login.LoginManager;
import com.obtenex.lib.moudle.login.contract.LoginByAccountContract;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.NetworkUtil;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.views.weidgets.ProgressDialog;

public class LoginByAccountPresenter implements LoginByAccountContract.Presenter {

    private Context mContext;
    private ProgressDialog waitDialog;
    private LoginRegisterActivity loginRegisterActivity;

    /**
     * When built by LoginRegisterActivity.switchViewState, both arguments are the same activity.
     * The context drives toasts and routing, and the activity is handed on to LoginManager.
     */
    public LoginByAccountPresenter (Context context, LoginRegisterActivity loginRegisterActivity) {
        this.mContext = context;
        this.loginRegisterActivity = loginRegisterActivity;
    }

    @Override
    public void toRegister(EditText accountEdit, EditText pwdEdit) {
        // Checks run in order: account, then password, then network. The first failure shows its
        // toast and returns, so an empty account hides a missing-password message.
        String acount = accountEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        if ("".equals(acount) || acount == "") {
            ToastUtil.toast(mContext, "请输入帐号");
            return;
        }
        if ("".equals(pwd) || pwd == "") {
            ToastUtil.toast(mContext, "请输入密码");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            ToastUtil.toast(mContext, "网络连接异常,请稍后重试!");
            return;
        }

        LoginManager.getInstance().requestRegisterData(mContext, acount, pwd, loginRegisterActivity,
                waitDialog);
    }

    @Override
    public void toLoginHome(LoginRegisterActivity loginRegisterActivity,int viewState) {
        loginRegisterActivity.switchViewState(viewState);
    }

    @Override
    public void userAgreement() {
        RouterManager.goWebView(this.mContext,"用户协议", UrlConfig.URL_WEB_SERVICE);
    }

    /**
     * Works the same way as toLoginHome: the target screen is chosen only by the viewState
     * argument, not by the method name.
     */
    @Override
    public void toRegisterPhone(LoginRegisterActivity loginRegisterActivity,int viewState) {
        loginRegisterActivity.switchViewState(viewState);
    }
}
