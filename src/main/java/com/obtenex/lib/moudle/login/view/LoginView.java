/*
 * Builds the account login form inside a BaseLoginView and forwards user actions to a
 * LoginHomePresenter. On setup it inflates the layout, finds its widgets by resource name, and
 * pre-fills the fields from the last saved account or, failing that, the newest entry in the saved
 * account list. One click listener dispatches the register, help, account list, password toggle
 * and login taps. Login runs a local emptiness check before the presenter's own checks.
 * setPresenter must be called before any click is handled, since the listener uses the presenter
 * field directly.
 */
package com.obtenex.lib.moudle.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.base.BaseLoginView;
import com.obtenex.lib.moudle.login.base.BaseView;
import com.obtenex.lib.moudle.login.presenter.LoginHomePresenter;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.List;

public class LoginView extends BaseLoginView implements BaseView<LoginHomePresenter> {

    /**
     * Set only when the hosting context is a LoginRegisterActivity; otherwise the register button
     * does nothing.
     */
    private LoginRegisterActivity activity;
    private LoginHomePresenter presenter;
    private Button QAView, goRegisterBtn, loginBtn;
    private ImageView accountMore, showPWD;
    private EditText accountEdit, pwdEdit;
    private List<LSUser> accountList;
    /**
     * False means the password is masked. The flag is flipped after each toggle call.
     */
    private boolean isShowPwd = false;
    /**
     * Used as the anchor layout for the saved-accounts pop-up.
     */
    private View lsAccountLayout;

    public LoginView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        if (context instanceof LoginRegisterActivity) {
            activity = (LoginRegisterActivity) context;
        }
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_login_account"), this);
        lsAccountLayout = findViewById(ResUtil.view(getContext(), "loginAccount"));
        QAView = (Button)findViewById(ResUtil.view(getContext(), "bb_login_help"));
        accountMore = (ImageView)findViewById(ResUtil.view(getContext(), "bb_select_account"));
        showPWD = (ImageView) findViewById(ResUtil.view(getContext(), "fg_pwd_login_eye"));
        goRegisterBtn = (Button)findViewById(ResUtil.view(getContext(), "bb_login_accont_toReg"));
        accountEdit = (EditText)findViewById(ResUtil.view(getContext(), "bb_login_accont_loginName"));
        pwdEdit = (EditText)findViewById(ResUtil.view(getContext(), "bb_login_accont_loginPW"));
        loginBtn = (Button)findViewById(ResUtil.view(getContext(), "bb_login_accont_toLogin"));

        // Fields are filled before the cursors are moved, so both selections land after any
        // pre-filled text.
        setAccountData();
        accountEdit.setSelection(accountEdit.getText().length());
        pwdEdit.setSelection(pwdEdit.getText().length());
    }

    @Override
    public void setOnClick() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view == goRegisterBtn){
                    if(activity != null){
                        presenter.register(activity,LoginRegisterActivity.VIEW_STATE_REGISTER);
                    }
                }else if (view == QAView ) {
                    presenter.qAView();
                }else if (view == accountMore) {
                    presenter.showAccounts(lsAccountLayout, accountEdit, pwdEdit, accountMore, goRegisterBtn);
                } else if (view == showPWD) {
                    // Both branches make the same call, and the presenter reads isShowPwd as the
                    // state before the tap. On the first tap the flag is false, so the text is
                    // revealed and the flag becomes true.
                    if(isShowPwd){
                        presenter.showPWD(getContext(), pwdEdit,showPWD,isShowPwd);
                    }else {
                        presenter.showPWD(getContext(), pwdEdit,showPWD,isShowPwd);
                    }
                    isShowPwd = !isShowPwd;

                } else if (view == loginBtn) {
                    // Empty fields stop here with one combined toast, so this button never reaches
                    // the presenter's separate account and password messages.
                    if (verify()) {
                        presenter.login(accountEdit, pwdEdit);
                    }
                }
            }
        };
        goRegisterBtn.setOnClickListener(listener);
        QAView.setOnClickListener(listener);
        accountMore.setOnClickListener(listener);
        showPWD.setOnClickListener(listener);
        loginBtn.setOnClickListener(listener);
    }

    /**
     * 设置登录框的帐号和密码
     */
    public void setLoginInfo(String account,String password) {
        // Called from LoginRegisterActivity.onResume after a password update. The cursors are
        // moved to the end of the new text.
        accountEdit.setText(account);
        pwdEdit.setText(password);
        accountEdit.setSelection(accountEdit.getText().length());
        pwdEdit.setSelection(pwdEdit.getText().length());
    }

    /**
     * 验证帐号和密码不为空
     */
    private boolean verify () {
        if (TextUtils.isEmpty(accountEdit.getText())||TextUtils.isEmpty(pwdEdit.getText())) {
            ToastUtil.toast(getContext(), "帐号或密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(LoginHomePresenter loginHomePresenter) {
        presenter = loginHomePresenter;
    }

    /**
     * 设置帐号数据, 判空
     */
    private void setAccountData () {
        String account = LoginDataConfig.getLoginAccount(mContext);
        String pwd = LoginDataConfig.getAccountPwd(mContext);
        accountList = AccountTools.getAccountFromFile(mContext);
        // The saved account and password are used only when both are non-empty. Otherwise the last
        // list entry wins; with three saved users, that is the one at index 2.
        if (!account.equals("") && !"".equals(pwd)){
            accountEdit.setText(account);
            pwdEdit.setText(pwd);
        } else if (accountList != null && accountList.size() > 0) {
            accountEdit.setText(accountList.get(accountList.size() - 1).getAccount());
            pwdEdit.setText(accountList.get(accountList.size() - 1).getPassword());
        }
    }
}
