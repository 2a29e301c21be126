/*
 * Builds a one-tap registration screen that registers with the device's own phone number instead
 * of a typed one. A tap on register checks the agreement box, shows a progress dialog the user
 * cannot cancel and asks the presenter for a verification code for that number. A result that
 * reaches the LoginHandle callback either completes registration through toRegisterPhone, which
 * takes the stored code from LoginDataConfig, or closes the dialog and switches to the manual
 * phone registration view. The click handler, the callback and toRegisterPhone all share the one
 * progress dialog.
 */
package com.obtenex.lib.moudle.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtenex.lib.moudle.login.base.BaseLoginView;
import com.obtenex.lib.moudle.login.base.BaseView;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.login.presenter.RegisterQuickPresenter;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.weidgets.ProgressDialog;

public class RegisterQuickView extends BaseLoginView implements BaseView<RegisterQuickPresenter> {

    /*注册界面*/
    private CheckBox userAgreeCheckBox;
    private Button registerBtn;
    private TextView goLoginBtn;
    private TextView registerAccountBtn;
    private View protocolView;
    private LoginRegisterActivity activity;
    private RegisterQuickPresenter presenter;
    private LoginHandle loginHandle;
    /**
     * Created on the first register tap and reused after that. Both outcomes of the code request
     * dismiss it before moving on.
     */
    private ProgressDialog msgRegProgressDialog;


    public RegisterQuickView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        if (context instanceof LoginRegisterActivity) {
            activity = ((LoginRegisterActivity) context);
        }
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_reg_by_phone_qucik"), this);
        userAgreeCheckBox = (CheckBox) findViewById(ResUtil.view(getContext(), "bb_reg_by_quick_clause"));
        registerBtn = (Button) findViewById(ResUtil.view(getContext(), "regByPhoneBtn"));
        goLoginBtn = (TextView) findViewById(ResUtil.view(getContext(), "bb_reg_by_quick_text_has_account"));
        registerAccountBtn = (TextView) findViewById(ResUtil.view(getContext(), "bb_reg_quick_text_by_email"));
        protocolView = findViewById(ResUtil.view(getContext(), "bb_reg_by_quick_clause_text"));
        loginHandle = new LoginHandle();
        // On success the phone number is read again from the device rather than passed along from
        // the click, and registration continues. On failure the user is sent to the manual phone
        // registration state, VIEW_STATE_REGISTER_PHONE.
        loginHandle.setRegisterPhoneCallBack(new LoginHandle.RegisterPhoneCallBack() {
            @Override
            public void getCodeCallBack(int code, String reason) {
                if (code == 0) {
                    String phoneNum = SDKUtils.getPhoneNumber(getContext());
                    //获取到验证，进行注册
                    toRegisterPhone(phoneNum);
                } else {
                    if (null != msgRegProgressDialog) {
                        msgRegProgressDialog.dismiss();
                    }

                    ToastUtil.toast(context, reason);
                    if (activity != null) {
                        presenter.toRegisterByAccount(activity, LoginRegisterActivity.VIEW_STATE_REGISTER_PHONE);
                    }
                }
            }
        });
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
                    if (isQuickClick()) {
                        return;
                    }
                    // The number is read before the agreement check but is used only once the box
                    // is checked.
                    String phoneNum = SDKUtils.getPhoneNumber(getContext());
                    if (!userAgreeCheckBox.isChecked()) {
                        ToastUtil.toast(getContext(), "请阅读注册协议并勾选同意《用户注册服务协议》");
                    } else {
                        //loading&load data
                        if (msgRegProgressDialog == null) {
                            //创建 loading框
                            msgRegProgressDialog = new ProgressDialog(getContext());
                            // Made non-cancelable so the user cannot dismiss it while the code
                            // request is pending.
                            msgRegProgressDialog.setCancelable(false);
                        }
                        // The isShowing check stops a second tap from showing a dialog that is
                        // already on screen. The message is set after show.
                        if (msgRegProgressDialog != null && !msgRegProgressDialog.isShowing()) {
                            msgRegProgressDialog.show();
                            msgRegProgressDialog.setMessage("注册中");
                        }
                        presenter.getCode(phoneNum);
                    }
                } else if (view == protocolView) {
                    //协议
                    presenter.userAgreement();
                } else if (view == registerAccountBtn) {
                    if (activity != null) {
                        presenter.toRegisterByAccount(activity, LoginRegisterActivity.VIEW_STATE_REGISTER);
                    }
                }
            }
        };
        goLoginBtn.setOnClickListener(onClickListener);
        registerBtn.setOnClickListener(onClickListener);
        protocolView.setOnClickListener(onClickListener);
        // Only four views get the listener, since this screen has no code button.
        registerAccountBtn.setOnClickListener(onClickListener);

    }

    @Override
    public void setPresenter(RegisterQuickPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Closes the dialog and registers with the verification code held in LoginDataConfig, not one
     * typed by the user.
     */
    private void toRegisterPhone(String phoneNum) {
        if (null != msgRegProgressDialog) {
            msgRegProgressDialog.dismiss();
        }

        //发送请求到服务端，
        String verifyCode = LoginDataConfig.getPhoneVerferCode(getContext());
        presenter.toRegister(phoneNum, verifyCode);
    }
}
