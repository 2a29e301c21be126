/*
 * Hosts every login and registration screen in one full-screen activity, swapping a single content
 * container between login, account registration, registration success, phone registration and
 * quick registration views. The starting screen comes from an intent extra. Each switch builds a
 * fresh view and, for every screen except registration success, a fresh presenter that holds this
 * activity so it can call switchViewState again. A global flag tells onResume to reload the saved
 * account and password into the login view, and backing out reports a cancelled login to the SDK
 * listener.
 */
package com.obtenex.lib.moudle.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.moudle.login.presenter.LoginByAccountPresenter;
import com.obtenex.lib.moudle.login.presenter.LoginByPhonePresenter;
import com.obtenex.lib.moudle.login.presenter.LoginHomePresenter;
import com.obtenex.lib.moudle.login.presenter.RegisterQuickPresenter;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class LoginRegisterActivity extends Activity {

    /**
     * Codes passed to switchViewState and read from the view_state intent extra. A value outside 1
     * to 5 leaves the container empty.
     */
    public static int VIEW_STATE_LOGIN = 1;
    public static int VIEW_STATE_REGISTER = 2;
    public static int VIEW_STATE_REGISTER_SUCCESS = 3;
    public static int VIEW_STATE_REGISTER_PHONE = 4;
    public static int VIEW_STATE_REGISTER_FAST = 5;

    public static String KEY_VIEW_STATE_NAME = "view_state";

    private ViewGroup contentLayout;
    private LoginView loginView;
    private RegisterView registerView;
    private RegisterSuccessView registerSuccessView;
    private RegisterPhoneView registerPhoneView;
    private RegisterQuickView registerQuickView;

    private int currentViewState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("LoginRegisterActivity onCreate()");
        // Must run before setContentView, because Android requires window features to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResUtil.layout(this,"activity_login"));
        setFinishOnTouchOutside(false);
        ViewCompat.setElevation(findViewById(android.R.id.content), 10);
        contentLayout = (ViewGroup) findViewById(ResUtil.view(getApplicationContext(),"layout_login_register_content"));
        // Without the extra, the activity opens on the login screen.
        currentViewState = getIntent().getIntExtra(KEY_VIEW_STATE_NAME, VIEW_STATE_LOGIN);
        switchViewState(currentViewState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after use, so saved credentials are reloaded once each time it is
        // set. If no login view exists yet, the flag is simply cleared.
        if (LSDKConstant.isUpdatePWD) {
            if (loginView != null) {
                String account = LoginDataConfig.getLoginAccount(this);
                String pwd = LoginDataConfig.getAccountPwd(this);
                Logger.w("LoginRegisterActivity"+ "--account:" + account);
                loginView.setLoginInfo(account,pwd);
            }
            LSDKConstant.isUpdatePWD = false;
        }
    }

    /**
     * 切换不同界面的状态
     */
    public void switchViewState (int state) {
        // Returns before recording the state, so a call made before onCreate has found the
        // container changes nothing.
        if (contentLayout == null) {
            return;
        }
        // Old views and their presenters are dropped, so no typed text carries across a switch.
        contentLayout.removeAllViews();
        if (state == VIEW_STATE_LOGIN) {
            loginView = new LoginView(this);
            loginView.setPresenter(new LoginHomePresenter(this, this));
            contentLayout.addView(loginView);
        }else if (state == VIEW_STATE_REGISTER) {
            registerView = new RegisterView(this);
            registerView.setPresenter(new LoginByAccountPresenter(this, this));
            contentLayout.addView(registerView);
        }else if (state == VIEW_STATE_REGISTER_SUCCESS) {
            registerSuccessView = new RegisterSuccessView(this);
            contentLayout.addView(registerSuccessView);
        }else if (state == VIEW_STATE_REGISTER_PHONE) {
            registerPhoneView = new RegisterPhoneView(this);
            registerPhoneView.setPresenter(new LoginByPhonePresenter(this, this));
            contentLayout.addView(registerPhoneView);
        }else if (state == VIEW_STATE_REGISTER_FAST) {
            registerQuickView = new RegisterQuickView(this);
            registerQuickView.setPresenter(new RegisterQuickPresenter(this, this));
            contentLayout.addView(registerQuickView);
        }
        // Recorded even for an unknown state; onBackPressed reads it.
        currentViewState = state;
    }

    @Override
    public void onBackPressed() {
        // On the register and register-success screens, back is ignored. Elsewhere the listener
        // gets CODE_CANCEL_LOGIN before the activity closes.
        if (currentViewState == VIEW_STATE_REGISTER_SUCCESS || currentViewState == VIEW_STATE_REGISTER) {

        }else{
            BBCoreData.getInstance().getListener().login(BBListener.CODE_CANCEL_LOGIN, "取消登录");
            super.onBackPressed();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        this.overridePendingTransition(0, 0);
    }

}
