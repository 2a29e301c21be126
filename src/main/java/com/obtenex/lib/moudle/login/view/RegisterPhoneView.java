/*
 * Builds the registration screen that uses a typed phone number and SMS verification code, checks
 * the input and hands requests to the LoginByPhonePresenter. A 60-second resend lock on the code
 * button is kept as a request timestamp in LoginDataConfig, so it outlasts the view. checkTimer
 * reads that timestamp when the view is built and again after each successful code request, and
 * starts a TimeCount for whatever time is left. The LoginHandle callback fills in the code when
 * the entered number is the device's own number, and on failure unlocks the button at once.
 */
package com.obtenex.lib.moudle.login.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenex.lib.moudle.login.base.BaseLoginView;
import com.obtenex.lib.moudle.login.base.BaseView;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.login.presenter.LoginByPhonePresenter;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class RegisterPhoneView extends BaseLoginView implements BaseView<LoginByPhonePresenter> {
    /*注册界面*/
    private EditText phoneNumEdit;//电话号码
    private EditText codeEdit;//验证码
    private TextView goLoginBtn;//登录
    private Button getRegisterCode;//获取注册码
    private Button registerBtn;//注册
    private CheckBox userAgreeCheckBox;
    private TextView registerAccountBtn;
    private View protocolView;//用户协议
    private LoginRegisterActivity activity;
    private LoginByPhonePresenter presenter;
    private LoginHandle loginHandle;
    /**
     * Length of the resend lock in milliseconds. checkTimer measures the time since the stored
     * request against it, and a new countdown runs only for the time that remains.
     */
    private static final long TIMER_THRESHOLD = 60000;
    /**
     * Holds at most one countdown. checkTimer cancels the old one before it replaces it, and a
     * failed code request also cancels it.
     */
    private TimeCount timer;

    public RegisterPhoneView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        if (context instanceof LoginRegisterActivity) {
            activity = ((LoginRegisterActivity) context);
        }
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_reg_by_phone"), this);
        phoneNumEdit = (EditText) findViewById(ResUtil.view(getContext(), "bb_reg_phone_loginName"));
        codeEdit = (EditText) findViewById(ResUtil.view(getContext(), "bb_reg_phone_loginPW"));
        getRegisterCode = (Button) findViewById(ResUtil.view(getContext(), "bb_btn_getVerifyCode"));
        userAgreeCheckBox = (CheckBox) findViewById(ResUtil.view(getContext(), "bb_reg_by_phonenum_clause"));
        registerBtn = (Button) findViewById(ResUtil.view(getContext(), "bb_phonenum_regBut"));
        goLoginBtn = (TextView) findViewById(ResUtil.view(getContext(), "bb_reg_by_phone_text_has_account"));
        registerAccountBtn = (TextView) findViewById(ResUtil.view(getContext(), "bb_reg_acount_text_by_email"));
        protocolView = findViewById(ResUtil.view(getContext(), "bb_reg_by_phonenum_clause_text"));
        loginHandle = new LoginHandle();
        // Receives the result of the code request. Code 0 means success; any other code shows the
        // given reason and makes the button usable again at once.
        loginHandle.setRegisterPhoneCallBack(new LoginHandle.RegisterPhoneCallBack() {
            @Override
            public void getCodeCallBack(int code, String reason) {
                if (code == 0) {
                    String phoneNum = SDKUtils.getPhoneNumber(context);
                    //仅当输入的号码与本机号码一致时自动填充验证码
                    if (phoneNum.equals(phoneNumEdit.getText().toString())) {
                        codeEdit.setText(LoginDataConfig.getPhoneVerferCode(context));
                    }
                    ToastUtil.toast(context, "请求已发送，请注意查收短信");
                    //将当前的验证码请求时间存到缓存
                    LoginDataConfig.setVerifyCodeLastTime(context, System.currentTimeMillis());
                    // The timestamp is written just before this call, so checkTimer sees a
                    // difference near zero and starts a full 60-second countdown.
                    checkTimer();//检测定时器并更新最新的时间
                } else {
                    ToastUtil.toast(context, reason);
                    // Without this cancel, a running countdown would disable the button again on
                    // its next tick.
                    if (timer != null) {
                        timer.cancel();
                    }
                    getRegisterCode.setBackgroundResource(ResUtil.drawable(context, "bb_reg_phone_getverifycode"));
                    getRegisterCode.setEnabled(true);
                    getRegisterCode.setClickable(true);
                }
            }
        });
        // Running the check while the view is built brings back a lock left by an earlier request.
        // For example, a request made 20 s ago reopens with about 40 s left and the button
        // disabled.
        checkTimer();//检测定时器
    }

    @Override
    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == goLoginBtn) {
                    //返回登录界面
                    if (activity != null) {
                        presenter.toLoginHome(activity, LoginRegisterActivity.VIEW_STATE_LOGIN);
                    }
                } else if (view == registerBtn) {
                    // The quick-click guard runs before any validation, so a filtered tap shows no
                    // toast at all.
                    if (isQuickClick()) {
                        return;
                    }
                    //注册，检查各种规则
                    String phoneNum = phoneNumEdit.getText().toString();
                    String smsCode = codeEdit.getText().toString();
                    // The checks run in a fixed order and only the first failure is shown: phone
                    // number format, then a non-empty code, then the agreement box.
                    if (phoneNum == null || "".equals(phoneNum) || !SDKUtils.isMobileNO(phoneNum)) {
                        ToastUtil.toast(getContext(), "请输入正确手机号");
                    } else if (smsCode == null || "".equals(smsCode)) {
                        ToastUtil.toast(getContext(), "请输入验证码");
                    } else if (!userAgreeCheckBox.isChecked()) {
                        ToastUtil.toast(getContext(), "请阅读注册协议并勾选同意《用户注册服务协议》");
                    } else {
                        //对电话号码和验证码进行注册。
                        presenter.toRegister(phoneNum, smsCode);
                    }
                } else if (view == protocolView) {
                    //协议
                    presenter.userAgreement();
                } else if (view == registerAccountBtn) {
                    //使用账号注册
                    if (activity != null) {
                        presenter.toRegisterByAccount(activity, LoginRegisterActivity.VIEW_STATE_REGISTER);
                    }
                } else if (view == getRegisterCode) {
                    String phoneNum = phoneNumEdit.getText().toString();
                    // Unlike registration, the code request validates first and applies the
                    // quick-click guard only after hiding the keyboard. Invalid taps therefore get
                    // a toast every time.
                    if (phoneNum == null || "".equals(phoneNum)) {
                        ToastUtil.toast(getContext(), "请输入手机号");
                        return;
                    } else if (!SDKUtils.isMobileNO(phoneNum)) {
                        ToastUtil.toast(getContext(), "请填写正确的手机号");
                        return;
                    } else if (!userAgreeCheckBox.isChecked()) {
                        ToastUtil.toast(getContext(), "请阅读注册协议并勾选同意《用户注册服务协议》");
                        return;
                    } else {
                        SDKUtils.hideSystemKeyBoard(getContext(), view);
                        if (isQuickClick()) {
                            return;
                        }
                        // The button is not locked here. The lock starts only when a successful
                        // result reaches the callback and checkTimer runs.
                        presenter.getCode(phoneNum);
                    }
                }
            }
        };
        goLoginBtn.setOnClickListener(onClickListener);
        registerBtn.setOnClickListener(onClickListener);
        protocolView.setOnClickListener(onClickListener);
        registerAccountBtn.setOnClickListener(onClickListener);
        getRegisterCode.setOnClickListener(onClickListener);
    }

    @Override
    public void setPresenter(LoginByPhonePresenter presenter) {
        this.presenter = presenter;

    }

    //检测60秒定时器。
    private void checkTimer() {
        //获取上次的验证码获取时间，然后和当前时间比较，如果两者时间相差60秒，显示可以请求,否则就显示60秒进行读秒
        long lastTime = LoginDataConfig.getVerifyCodeLastTime(getContext());
        // Example: a request stored 15,000 ms ago gives 15,000, which is below the threshold, so a
        // 45,000 ms countdown starts. A stored time later than now gives a negative difference and
        // a countdown longer than 60 s.
        long difference = (System.currentTimeMillis() - lastTime);
        if (difference < TIMER_THRESHOLD) {
            getRegisterCode.setClickable(false);
            getRegisterCode.setEnabled(false);
            //按剩余时间重新计数
            if (timer != null) {
                timer.cancel();
            }
            timer = new TimeCount((TIMER_THRESHOLD - difference), 1000);
            timer.start();
        } else {
            //已超过60秒，允许重新获取
            if (timer != null) {
                timer.cancel();
            }
            getRegisterCode.setEnabled(true);
            getRegisterCode.setClickable(true);
        }
    }

    /**
     * Keeps the code button disabled and shows the remaining whole seconds, ticking at the
     * interval it is given (1000 ms from checkTimer).
     */
    class TimeCount extends CountDownTimer {
        //定时器
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //计时结束，恢复按钮
            if (getRegisterCode != null) {
                // Restores the idle drawable and clears the seconds text before the button is
                // enabled again.
                getRegisterCode.setBackgroundResource(ResUtil.drawable(getContext(), "bb_reg_phone_getverifycode"));
                getRegisterCode.setText("");
                getRegisterCode.setEnabled(true);
                getRegisterCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getRegisterCode.setEnabled(false);
            getRegisterCode.setClickable(false);
            getRegisterCode.setBackgroundResource(ResUtil.drawable(getContext(), "bb_get_verifycode_select"));
            // Integer division drops the remainder, so 44,990 ms left shows as 44秒.
            getRegisterCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

}
