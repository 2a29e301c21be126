/*
 * Web view panel with back and close buttons and a title bar, inflated from "bb_webview_common".
 * ProgressWebView reports through a ViewVisibilityCallback: it shows or hides the back button,
 * pushes page titles into the title view and can ask to close. The host hears about closing and
 * returning home through WebViewCloseCallBack. isAlipayShow carries state from the web view's
 * backToHome signal to the next back-button click.
 */
package com.obtenex.lib.views.weidgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.lib.utils.ResUtil;

public class BaseCommonWebView extends LinearLayout implements View.OnClickListener {

    private ProgressWebView progressWebView;

    private View backBtn;
    private View closeBtn;

    private String title;

    private WebViewCloseCallBack callback;

    private TextView titleView;

    /**
     * Set when the web view signals backToHome. The next back click clears it and calls the host's
     * backToHome instead of navigating the history.
     */
    private boolean isAlipayShow= false;

    public BaseCommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setWebViewCloseCallBack(WebViewCloseCallBack callback) {
        this.callback = callback;
    }

    public ProgressWebView getProgressWebView() {
        return progressWebView;
    }

    public BaseCommonWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseCommonWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. The layout must contain views with these resource names, or
     * the casts and the setOnClickListener calls below fail.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_webview_common"), this);
        progressWebView = (ProgressWebView) findViewById(ResUtil.view(getContext(), "webview_common"));
        backBtn = findViewById(ResUtil.view(getContext(), "img_webview_back"));
        closeBtn = findViewById(ResUtil.view(getContext(), "img_webview_close"));
        titleView = (TextView) findViewById(ResUtil.view(getContext(), "text_webview_title"));
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        progressWebView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            @Override
            public void setGone() {
                backBtn.setVisibility(View.GONE);
            }

            @Override
            public void setVisible() {
                backBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void getWebTitle(String title) {
                setTitle(title);
            }

            @Override
            public void closeWeb() {
                // Same teardown as the close button: the web view is destroyed before the host is
                // told. Nothing happens when progressWebView is null.
                if (progressWebView != null) {
                    progressWebView.destroy();

                    if (callback != null) {
                        callback.onClosed();
                    }
                }
            }
            // 跳转支付宝
			@Override
			public void backToHome() {
				isAlipayShow = true;
			}
        });
    }

    @Override
    public void onClick(View v) {
        // Back priority: the pending backToHome flag first, then the web history, otherwise it
        // acts like the close button through performClick.
        if (v == backBtn) {
        	if(isAlipayShow){
        		isAlipayShow = false;
        		if (callback != null) {
        			callback.backToHome();
        		}
        		// Hidden after going home; ProgressWebView's setVisible callback can show it
        		// again.
        		backBtn.setVisibility(View.GONE);
        	}else if (progressWebView != null && progressWebView.canGoBack()) {
                progressWebView.goBack();
            } else {
                closeBtn.performClick();
            }
        } else if (v == closeBtn) {
            if (progressWebView != null) {
                progressWebView.destroy();

                if (callback != null) {
                    callback.onClosed();
                }
            }
        }
    }

    public void load(String url) {
        if (progressWebView != null) {
            progressWebView.setWebViewLoadUrl(url);
        }
    }

    public interface WebViewCloseCallBack {
        void onClosed();

        void backToHome();
    }
}
