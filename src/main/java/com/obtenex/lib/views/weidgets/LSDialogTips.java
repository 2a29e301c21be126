/*
 * Shows an update prompt dialog whose window size comes from ScreenUtil, with a back button that
 * only closes it and a continue button that closes it and then calls DialogCallback.startUpdate().
 * onCreate sizes the window before super.onCreate, then initView inflates the layout, wires both
 * buttons to this class's onClick and installs the content view. setUpdateCallback must be called
 * before the continue button is pressed, because onClick calls the callback directly.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ScreenUtil;

import java.util.HashMap;

/**
 * 更新提示页
 */
public class LSDialogTips extends Dialog implements View.OnClickListener {

    private View rootView;
    private View closeBtn;//退出按钮
    private View startBut;

    private DialogCallback dialogCallback;
    //窗口参数
    private HashMap<String, Object> payWebMap = new HashMap<>();
    private Context context;
    private int paywebWidth;
    private int paywebHeight;


    /**
     * 回调
     */
    public interface DialogCallback {
        /**
         * 开始更新
         */
        void startUpdate();
    }

    public LSDialogTips(Context context) {
        super(context, ResUtil.style(context, "LSDialog"));
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this runs
        // ahead of super.onCreate and the setContentView call in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除padding 实现窗口占满全屏
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置竖屏状态下的窗口 屏幕占用大小
        payWebMap = ScreenUtil.getViewLength(context, 10, 6, 10, 6, "NoticeDialog");
        paywebWidth = (int) payWebMap.get("width");
        paywebHeight = (int) payWebMap.get("height");
        lp.width = paywebWidth;//宽度
        lp.height = paywebHeight;//高度
        dialogWindow.setAttributes(lp);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // With no parent given, the root element's own layout_* attributes are dropped; the window
        // size comes from the attributes set in onCreate instead.
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_view_dialog_update_tips"), null, false);
        closeBtn = findView("tips_back");
        startBut = findView("tips_continue");
        closeBtn.setOnClickListener(this);
        startBut.setOnClickListener(this);
        // Outside touches do nothing, but the back key still cancels, because cancelable is left
        // at its default of true.
        setCanceledOnTouchOutside(false);//外部点击
        setContentView(rootView);
    }


    /**
     * Resolves the id by name through ResUtil and searches rootView, so it works only after
     * rootView has been inflated.
     */
    private View findView(String viewName) {
        return rootView.findViewById(ResUtil.view(getContext(), viewName));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {//关闭提示页
            dismiss();
        }
        if (v == startBut) {//关闭提示页,开始更新
            // The dialog is dismissed first, so the update starts with the prompt already gone.
            dismiss();
            dialogCallback.startUpdate();
        }

    }


    public void setUpdateCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

}
