/*
 * Shows the account and password just registered, read from LoginDataConfig, and ends the login
 * flow when the enter button is tapped. The tap starts a background thread that saves an image of
 * the whole window through BitmapUtils and then sends message 0 to a Handler. The Handler reports
 * login success, with the stored token, to the SDK listener and closes the LoginRegisterActivity.
 * The message is sent whether or not the image was saved.
 */
package com.obtenex.lib.moudle.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.utils.BitmapUtils;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.weidgets.ProgressDialog;

public class RegisterSuccessView extends LinearLayout implements View.OnClickListener {

    //注册成功界面 只有一个按钮
    private Button enterGameBtn;
    //账号信息
    private TextView userAccontTextView;
    //密码信息
    private TextView userPwdTextView;
    //登陆界面
    private LoginRegisterActivity activity;
    //微信弹出的
    private static ProgressDialog wxProgree;

    private View view;
    /**
     * The context is kept for the image save and the token lookup, which run later on the thread
     * and in the handler.
     */
    private Context mContext;

    /**
     * Every constructor calls initView, so both labels are filled as soon as the view exists.
     */
    public RegisterSuccessView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public RegisterSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public RegisterSuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        if (context instanceof LoginRegisterActivity) {
            activity = (LoginRegisterActivity) context;
        }
        // Inflating with this as root and attach set to true returns this view itself, and that is
        // the view the worker thread later captures.
        view = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_view_register_success"), this, true);
        enterGameBtn = (Button) view.findViewById(ResUtil.view(getContext(), "btn_enter_game"));
        enterGameBtn.setOnClickListener(this);
        userAccontTextView = (TextView) view.findViewById(ResUtil.view(getContext(), "text_account_info"));
        userPwdTextView = (TextView) view.findViewById(ResUtil.view(getContext(), "text_pwd_info"));
        String account = LoginDataConfig.getLoginAccount(context);
        String pwd = LoginDataConfig.getAccountPwd(context);
        userAccontTextView.setText("帐号：" + account);
        userPwdTextView.setText("密码：" + pwd);

    }

    private void saveUserInfo2Image(View view) {
        // getRootView reaches the top of the window hierarchy, so the saved image includes the
        // account and password text.
        View decorView = view.getRootView();
        BitmapUtils.setImageToSytemt(mContext, decorView);
    }

    /**
     * Runs off the main thread. Both the normal path and the catch block send message 0, so a
     * failed image save still completes login.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                //保存到相册中
                saveUserInfo2Image(view);
                //然后发送消息，登陆吧已经注册玩成了
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }

        }
    };
    /**
     * Bound to the looper of the thread that constructs the view, so handleMessage runs on that
     * thread and can finish the activity there.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Only what 0 is handled, and the token is read from LoginDataConfig when the
                // message arrives.
                BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_SUCCSSE, LoginDataConfig.getLoginToken(mContext));
                if (null != activity) {
                    activity.finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            if (v == enterGameBtn) {
                //进入游戏
                new Thread(runnable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
