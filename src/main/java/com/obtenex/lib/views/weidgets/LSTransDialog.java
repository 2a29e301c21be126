/*
 * Shows a full-screen dialog hosting a ProgressWebView. onCreate fills the screen, inflates the
 * layout, hands downloads to an ACTION_VIEW intent, gives the web view this dialog and the
 * Activity, loads mUrl if it is already set and sets LSDKConstant.isDialogShow. While the window
 * has focus, a GameThread redraws the root view about every 100 ms. The back key always opens a
 * confirmation; confirming sends a delayed message to closeHandler, which clears the flag and
 * dismisses. The context must be an Activity, because onCreate casts it.
 */
package com.obtenex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.utils.DynamicViewUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;

/**
 * 公告页
 */
public class LSTransDialog extends Dialog {
    private Context context;
    private View view;
    private ProgressWebView webview;
    private HorizontalScrollView weibViewScrollview;
    private FrameLayout webFrameLayout;

    private CharSequence mTitle;
    private String mUrl;
    /**
     * Holds the latest redraw thread; each focus gain replaces it with a new one.
     */
    private Thread gameThread;


    public LSTransDialog(@NonNull Context context) {
        super(context, ResUtil.style(context, "LSDialog"));
        this.context = context;
        Logger.w("进入了公告");
    }

    /**
     * These package-private constructors take the theme or cancel settings directly instead of
     * looking up the "LSDialog" style.
     */
    LSTransDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    LSTransDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除padding 实现窗口占满全屏
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//窗口高度
        // Window size and zero padding are applied before super.onCreate, so the dialog covers the
        // whole screen.
        dialogWindow.setAttributes(lp);

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root loses its own layout params; setContentView below
        // supplies MATCH_PARENT for both sides instead.
        view = inflater.inflate(ResUtil.getIdByName("bb_notice_tp_dialog", "layout", context.getPackageName(), context), null);
        // The URL is loaded only if setUrl was called before the first show; otherwise load it later.
        this.webview = (ProgressWebView) view.findViewById(ResUtil.getIdByName("ls_notice_webview", "id", context.getPackageName(), context));
        this.webFrameLayout = (FrameLayout) view.findViewById(ResUtil.getIdByName("webFrameLayout", "id", context.getPackageName(), context));
        this.weibViewScrollview = (HorizontalScrollView) view.findViewById(ResUtil.getIdByName("weibViewScrollview", "id", context.getPackageName(), context));
        // 处理webView的下载请求
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                System.out.println("LsTransDialog收到web下载请求，url：" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        };
        webview.setDownloadListener(downloadListener);
        webview.closeWeb(this);
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        webview.setActivity(((Activity) context));
        if (!TextUtils.isEmpty(mUrl)) {
            load(mUrl);
        }
        // Set here and by each GameThread; only closeHandler clears it.
        LSDKConstant.isDialogShow = true;


        setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }




    /**
     * 显示动态返回按钮控件
     * @param isShow 是否显示
     * @param location 位置
     */
    public void showDynView(boolean isShow, int location) {
        Logger.d("isshow:" + isShow + "location:" + location);
        // Null until onCreate has run, so calls made earlier are ignored.
        if (weibViewScrollview == null) {
            return;
        }

        // Old children are removed first, so repeated calls replace the dynamic view instead of
        // stacking copies.
        weibViewScrollview.removeAllViews();
        // The location is multiplied by 10 before it is passed on, for example location 3 becomes
        // 30.
        DynamicViewUtil.initDynamicView(context, weibViewScrollview, isShow, location * 10);
    }



    /**
     * 加载url
     */
    public void load(String url) {
        // Before onCreate the web view is null and the call is ignored.
        if (webview != null) {
            webview.setWebViewLoadUrl(url);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change stops the running GameThread; a focus gain starts a new one.
        if (gameThread != null) {
            // Interrupting ends the old loop either through the sleep's InterruptedException or
            // through the loop test.
            gameThread.interrupt();
        }
        if (hasFocus) {
            gameThread = new Thread(new GameThread());
            gameThread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameThread != null) {
            // The reference is kept, so a later focus change interrupts this thread again, which
            // has no further effect.
            gameThread.interrupt();
        }
    }


    /**
     * 显示窗口
     * @param title dialog标题
     */
    public static LSTransDialog show(Context context, CharSequence title)
    {
        // Defaults to not cancelable; the back key still shows the confirmation, because
        // onBackPressed is overridden.
        return show(context, title, false);
    }

    public static LSTransDialog show(Context context, int titleRes)
    {
        return show(context, context.getResources().getString(titleRes), false);
    }

    /**
     * show() runs onCreate at once, before the caller can call setUrl, so load the page with load().
     */
    public static LSTransDialog show(Context context, CharSequence title, boolean cancelable)
    {
        LSTransDialog dialog = new LSTransDialog(context);
        // setTitle is overridden below to store the value in mTitle only, without passing it to
        // Dialog's window title.
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }


    /**
     * 设置webview url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }



    /**
     * 回调事件
     */
    Handler closeHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Runs for every message after normal dispatch, whatever its what value, then clears
            // the flag and dismisses this dialog.
            super.dispatchMessage(msg);
            LSDKConstant.isDialogShow = false;
            dismiss();
        }
    };

    /**
     * 取消事件
     */
    private void onCancle() {
        // The 100 ms delay lets the confirmation close first; this dialog is dismissed about 100
        // ms after "确定" is tapped.
        closeHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 返回键弹出确认提示
     */

    @Override
    public void onBackPressed() {
            // Never cancels directly; every back press goes through the confirmation.
            showAndoridExit(this.context);
    }

    /**
     * 点击返回按钮后弹窗提示
     */
    public void showAndoridExit(final Context activity) {
        // Posting to the main looper lets this method be called from any thread, because the
        // AlertDialog is always built and shown on the main thread.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("返回游戏首页？");
                // The prompt cannot be dismissed by back or outside touch, so only one of its two
                // buttons closes it.
                builder.setCancelable(false);

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                onCancle();

                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Closes only the prompt; the web dialog stays open.
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        });
    }

    class GameThread implements Runnable {

        @Override
        public void run() {
            // Each new thread sets the flag again, so regaining focus marks the dialog as showing.
            LSDKConstant.isDialogShow = true;
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the exception cleared, so the loop test
                    // sees it and the loop ends after one more redraw.
                    Thread.currentThread().interrupt();
                }
                // postInvalidate may be called off the UI thread and schedules a redraw there,
                // about ten per second at this sleep length.
                view.postInvalidate();

            }
        }
    }
}
