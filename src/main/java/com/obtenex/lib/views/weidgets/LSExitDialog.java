/*
 * Shows an exit confirmation dialog sized by ScreenUtil with an exit button and a cancel button.
 * Exit dismisses the dialog given to setDismissListener, sets the static isExit flag, clears the
 * stored login token and calls the core listener's exit(), but leaves this dialog open. Cancel and
 * the gift branch go through pop, which runs the dismiss callback before dismissing.
 * setDismissListener supplies both the extra dialog and the callback and should be called before
 * the user clicks.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ScreenUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.HashMap;

/**
 * 退出提示页面
 */

public class LSExitDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View rootView;
    private View exitBtn;//退出按钮
    private View backBtn;//取消按钮
    private View giftBtn;//礼包按钮

    /**
     * Static, so every instance shares it; this class only ever sets it to true, when exit is
     * clicked.
     */
    public  static  boolean isExit = false;//是否已点击退出

    private Dialog dialog;
    private HashMap<String, Object> payWebMap = new HashMap<>();
    private int paywebWidth;
    private int paywebHeight;
    /**
     * Called only from pop, so it does not run when the dialog closes by exit, back key or outside
     * touch.
     */
    private DialogDismissCallback dismissListn;

    // 回调接口
    public interface DialogDismissCallback {
         void onDismiss();
    }

    /**
     * Returns null until onCreate has run initView.
     */
    public View getRootView() {
        return rootView;
    }
    public LSExitDialog(@NonNull Context context) {
        super(context, ResUtil.style(context, "LSDialog"));
        this.mContext = context;
    }

    /**
     * Uses the given theme as is instead of looking up the "LSDialog" style by name.
     */
    public LSExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog标题
        //去除padding 实现窗口占满全屏
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置竖屏状态下的窗口 屏幕占用大小
        payWebMap = ScreenUtil.getViewLength(mContext,12,5,10, 5,"ExitDialog");
        paywebWidth = (int) payWebMap.get("width");//宽度
        paywebHeight = (int) payWebMap.get("height");//高度
        lp.width = paywebWidth;//宽度
        lp.height = paywebHeight;//高度
        dialogWindow.setAttributes(lp);
        // Window features and size are set before super.onCreate, and the content is set only
        // after initView creates rootView.
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);//设置对话框内容
        // Cancelling by outside touch or back key dismisses the dialog directly, so pop and its
        // callback are skipped on those paths.
        setCanceledOnTouchOutside(true);//外部点击
        setCancelable(true);// 键盘事件
    }


    /**
     * dialog is another dialog closed on exit; either argument may be null, because each use
     * checks for null first.
     */
    public void setDismissListener(Dialog dialog, DialogDismissCallback  dismissListn) {
        this.dialog = dialog;
        this.dismissListn = dismissListn;
    }

    /**
     * 初始化
     */
    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_view_dialog_exit"), null, false);
        exitBtn = findView("btn_exit_game");
        backBtn = findView("btn_canle_game");
        exitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

    }

    private View findView(String viewName) {
        return rootView.findViewById(ResUtil.view(getContext(), viewName));
    }

    @Override
    public void onClick(View v) {
        if (v == exitBtn) {//退出
            if(dialog!=null){
                dialog.dismiss();
            }
            isExit=true;
            // The token is cleared to an empty string before the exit listener is notified, so
            // anything it reads from LoginDataConfig already sees the logged-out state.
            LoginDataConfig.setLoginToken(getContext(),"");//切换账号清空token
            BBCoreData.getInstance().getListener().exit();
        } else if (v == backBtn) {//取消
            pop();//关闭dialog

        } else if (v == giftBtn) {//领取礼包
            // A user who is not logged in is sent to the login screen; in both cases the dialog
            // then closes through pop.
            if (!BBCoreData.getInstance().isLogin(getContext())) {// 未登录去登录
                RouterManager.goLogin(getContext(), LoginRegisterActivity.VIEW_STATE_LOGIN);
            }
            pop();//关闭dialog
        }
    }

    /**
     * The callback runs before dismiss, so it sees the dialog still showing.
     */
    private void pop(){
        if(dismissListn!=null){
            dismissListn.onDismiss();
        }
        dismiss();
    }


}
