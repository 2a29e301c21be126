/*
 * Builds the account-and-password registration screen. The fields are prefilled with random text
 * from SDKUtils.randomToString, and the input is checked before the two EditText widgets go to the
 * LoginByAccountPresenter. Other taps switch to the login view or the phone registration view, or
 * open the user agreement, through the same presenter. initView fills the fields and setOnClick
 * attaches one shared listener to four views; every branch calls the presenter, so it must be set
 * before any tap.
 */
package com.obtenex.lib.moudle.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenex.lib.moudle.login.base.BaseLoginView;
import com.obtenex.lib.moudle.login.base.BaseView;
import com.obtenex.lib.moudle.login.presenter.LoginByAccountPresenter;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.ToastUtil;

public class RegisterView extends BaseLoginView implements BaseView<LoginByAccountPresenter> {

    /*注册界面*/
    private EditText accountEdit;
    private EditText pwdEdit;
    private CheckBox userAgreeCheckBox;
    private Button registerBtn;
    private TextView goLoginBtn;
    private TextView registerPhoneBtn;
    private View protocolView;
    private LoginRegisterActivity activity;
    private LoginByAccountPresenter presenter;

    public RegisterView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        if (context instanceof LoginRegisterActivity) {
            activity = ((LoginRegisterActivity) context);
        }
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_reg_by_account"), this);
            registerBtn = (Button)findViewById(ResUtil.view(getContext(),"bb_reg_acount_regBut"));
            goLoginBtn = (TextView)findViewById(ResUtil.view(getContext(),"bb_reg_by_account_text_has_account"));
            registerPhoneBtn =(TextView)  findViewById(ResUtil.view(getContext(),"bb_reg_acount_text_by_phone"));
            userAgreeCheckBox = (CheckBox)findViewById(ResUtil.view(getContext(),"bb_reg_by_account_clause"));
            accountEdit = (EditText)findViewById(ResUtil.view(getContext(),"bb_reg_by_account_loginName"));
            pwdEdit = (EditText)findViewById(ResUtil.view(getContext(),"bb_reg_by_account_loginPW"));
            protocolView = findViewById(ResUtil.view(getContext(),"bb_reg_by_account_clause_text"));
			// Called with lengths 8 and 6, both inside the 6 to 20 range that is checked on
			// registration.
			accountEdit.setText(SDKUtils.randomToString(context,8));
            // Moves the cursor to the end of the prefilled account so that typing adds to it.
            accountEdit.setSelection(accountEdit.getText().toString().length());
            pwdEdit.setText(SDKUtils.randomToString(context,6));
    }

    @Override
    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == goLoginBtn) {
                    if (activity != null) {
                        presenter.toLoginHome(activity, LoginRegisterActivity.VIEW_STATE_LOGIN);
                    }
                } else if (view == registerBtn) {
                    String account = accountEdit.getText().toString();
                    String pwd = pwdEdit.getText().toString();
                    //注册检测规则
                    if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 20) {
                        ToastUtil.toast(getContext(), "请输入6~20位的字母或数字作为帐号");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
                        ToastUtil.toast(getContext(), "请输入6~20位的字母或数字作为密码");
                        return;
                    }
                    // The agreement box is checked last, so its message appears only once both
                    // fields pass.
                    if (!userAgreeCheckBox.isChecked()) {
                        ToastUtil.toast(getContext(), "请阅读注册协议并勾选同意《用户注册服务协议》");
                        return;
                    }
                    // The EditText widgets are passed here, not the strings checked above.
                    presenter.toRegister(accountEdit, pwdEdit);
                } else if (view == protocolView) {
                    //协议
                    presenter.userAgreement();
                } else if (view == registerPhoneBtn) {
                    // Switches to the phone registration state. Unlike the login branch, this call
                    // is not guarded by an activity null check.
                    presenter.toRegisterPhone(activity, LoginRegisterActivity.VIEW_STATE_REGISTER_PHONE);
                }
            }
        };
        // registerPhoneBtn is the fourth target, since this screen has no code button.
        goLoginBtn.setOnClickListener(onClickListener);
        registerBtn.setOnClickListener(onClickListener);
        protocolView.setOnClickListener(onClickListener);
        registerPhoneBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void setPresenter(LoginByAccountPresenter presenter) {
        this.presenter = presenter;

    }
}
