/*
 * Full-screen activity that hosts a BaseCommonWebView and loads the URL from the KEY_URL extra.
 * The widget's close callback finishes the activity, and its back-to-home callback reloads that
 * same starting URL. The hardware back key walks the web history before it leaves the screen.
 */
package com.obtenex.lib.views.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.obtenex.lib.views.weidgets.BaseCommonWebView;

public class WebViewActivity extends Activity{
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_URL = "key_url";
	private BaseCommonWebView webWeidget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setFinishOnTouchOutside(false);// 点击窗口外部不关闭
		ViewCompat.setElevation(this.findViewById(android.R.id.content), 10);
		getIntent().getStringExtra(KEY_TITLE);
		final String url = getIntent().getStringExtra(KEY_URL);
		webWeidget = new BaseCommonWebView(this);
		webWeidget.getProgressWebView().setActivity(this);
		webWeidget.setWebViewCloseCallBack(new BaseCommonWebView.WebViewCloseCallBack() {
			@Override
			public void onClosed() {
				finish();
			}

			@Override
			public void backToHome() {
				webWeidget.load(url);
			}
		});
		this.setContentView(webWeidget);
		webWeidget.load(url);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first, and the default behaviour closes the activity
		// only when there is no earlier page.
		if (webWeidget.getProgressWebView().canGoBack()) {
			webWeidget.getProgressWebView().goBack();
		} else {
			super.onBackPressed();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// The back key-down is consumed and tracked, so the matching key-up still reaches
		// onBackPressed through Activity's tracking path.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Zero animations remove the close transition on every finish path, including the widget's
		// close callback.
		overridePendingTransition(0, 0);
	}
}
