/*
 * Shows a notice dialog with a close button and, when a URL was set, a ProgressWebView that loads
 * it. initView reads mUrl only once, during onCreate, so setUrl must come before the first show;
 * with an empty URL webView stays null. Web downloads are handed to an ACTION_VIEW intent, the
 * close button dismisses, and the back key steps back through the page history before it cancels
 * the dialog.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.TextView;

import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;

/**
 * 公告页
 */
public class LSNoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private View closeBtn;//退出按钮
    private TextView msgView;
    private TextView titleView;
    private ProgressWebView webView;
    /**
     * Read only in initView; changing it after onCreate has no effect, because load is private and
     * called only from there.
     */
    private String mUrl;
    private String title;


    public View getRootView() {
        return rootView;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public LSNoticeDialog(@NonNull Context context) {
        super(context, ResUtil.style(context, "LSDialog"));

    }

    public LSNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Content is set after initView because rootView only exists once initView has run.
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);//设置对话框内容
        setCanceledOnTouchOutside(false);//外部点击
        // The back key is handled by onBackPressed below, which tries page history first.
        setCancelable(true);// 键盘事件
    }

    /**
     * 初始化
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_view_dialog_notice"), null, false);
        closeBtn = findView("img_dialog_close");
        titleView = (TextView) findView("text_dialog_title");
        msgView = (TextView) findView("btn_dialog_msg");
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);//外部点击

        // TextUtils.isEmpty treats both null and "" as empty, so either case skips the web view
        // set-up.
        if (!TextUtils.isEmpty(mUrl)) {
            // The id is looked up through getResIdByName with the package name rather than through
            // findView; load and onBackPressed both check for the null left when this line is
            // skipped.
            this.webView = (ProgressWebView) rootView.findViewById(ResUtil.getResIdByName(getContext(), getContext().getPackageName(), "ls_m_webview_notice"));
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    System.out.println("noticeDialog收到web下载请求，url：" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                }
            };
            webView.setDownloadListener(downloadListener);
            Logger.d("LSNoticeDialog mUrl："+mUrl);
            this.load(mUrl);

        }

    }

    private void load(String url) {
        if (this.webView != null) {
            webView.setWebViewLoadUrl(url);
        }
    }

    private View findView(String viewName) {
        return rootView.findViewById(ResUtil.view(getContext(), viewName));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {//退出公告页
            this.pop();
        }

    }

    private void pop() {
        dismiss();
    }


    @Override
    public void onBackPressed() {
        // Back first walks the web history, for example two pages deep takes two presses, and only
        // then cancels the dialog.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
