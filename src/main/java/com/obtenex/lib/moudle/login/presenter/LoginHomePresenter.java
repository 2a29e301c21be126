/*
 * Handles the account login screen. It validates input and the network, shows a 登录中... progress
 * dialog that a Handler dismisses after ten seconds, and sends the credentials to the LoginManager
 * singleton. Other actions open web pages for a forgotten password or help, show a pop-up list of
 * saved accounts, toggle password visibility, or ask LoginRegisterActivity to switch to the
 * register screen. The dialog is created once and reused, and each showLoading restarts the
 * ten-second timer.
 */
package com.obtenex.lib.moudle.login.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.moudle.login.LoginManager;
import com.obtenex.lib.moudle.login.contract.LoginHomeContract;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.moudle.login.view.popview.AccountsPopView;
import com.obtenex.lib.utils.NetworkUtil;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.views.weidgets.ProgressDialog;

public class LoginHomePresenter implements LoginHomeContract.Presenter {

    private Context mContext;
    private ProgressDialog waitDialog;
    private LoginRegisterActivity loginRegisterActivity;
    /**
     * Replaced with a new AccountsPopView on every showAccounts call.
     */
    private AccountsPopView popView;

    public LoginHomePresenter (Context context, LoginRegisterActivity loginRegisterActivity) {
        mContext = context;
        this.loginRegisterActivity = loginRegisterActivity;
    }

    @Override
    public void showAccounts(View titleLayout, EditText accountEdit, EditText pwdEdit, ImageView accountMore, View goRegisterBtn) {
        popView = new AccountsPopView(mContext);
        popView.showPopView(titleLayout, accountEdit, pwdEdit, accountMore, goRegisterBtn);
    }

    @Override
    public void register(LoginRegisterActivity loginRegisterActivity,int viewState) {
        loginRegisterActivity.switchViewState(viewState);
    }

    @Override
    public void login(EditText accountEdit, EditText pwdEdit) {
        String acount = accountEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        // Checks run account, then password, then network. Each failure shows one toast and
        // returns before any dialog appears.
        if ("".equals(acount) || acount == "") {
            ToastUtil.toast(mContext, "请输入账号");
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
        // Loading is shown only after all checks pass, and the same dialog instance is then passed
        // to LoginManager.
        showLoading();
        LoginManager.getInstance().requestLoginData(mContext, acount, pwd, loginRegisterActivity,
                waitDialog);
    }

    @Override
    public void forgetPwd(String account) {
        // The account is percent-encoded before being appended as a query parameter, so "a b"
        // becomes "a%20b". The whole URL then goes through UrlConfig.getUrlWithParams.
        RouterManager.goWebView(this.mContext,"忘记密码", UrlConfig.getUrlWithParams(UrlConfig.URL_WEB_FORGET+"?account="+Uri.encode(account)));
    }

    @Override
    public void qAView() {
        RouterManager.goWebView(this.mContext,"问题",UrlConfig.URL_WEB_HELP);
    }

    /**
     * Bound to the looper of the thread that builds the presenter. Message 0 closes the wait
     * dialog.
     */
    Handler dialogDissHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                waitDialog.dismiss();
            }
        }
    };

    private void showLoading () {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(mContext);
            waitDialog.setCancelable(false);
            waitDialog.setMessage("登录中...");
        }
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        // Clearing any pending message first restarts the timer. A second login at 8 s therefore
        // keeps the dialog open until 18 s instead of closing it at 10 s.
        dialogDissHandle.removeMessages(0);
        dialogDissHandle.sendEmptyMessageDelayed(0, 10000);
    }


    @Override
    public void showPWD(Context mContext,EditText pwdEdit, ImageView showPWDView, boolean isShowPWD) {
        // isShowPWD is the state before the tap. True masks the text and shows the open-eye icon;
        // false reveals the text with the closed-eye icon. The caller flips its own flag
        // afterwards.
        String pwd = pwdEdit.getText().toString();
        if(isShowPWD){
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPWDView.setImageResource(ResUtil.drawable(mContext,"bb_user_pwd_eye_open"));
        }else{
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPWDView.setImageResource(ResUtil.drawable(mContext,"bb_user_pwd_eye_close"));
        }
        // The captured text is written back after the transformation method has been changed.
        pwdEdit.setText(pwd);
    }
}
