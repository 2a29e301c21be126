/*
 * Shows a web page from the launching intent's "url_web_pay" extra inside a ProgressWebView, and
 * keeps the shared LSDKConstant.isShowFloatView flag raised while the screen exists. onCreate sets
 * the flag and starts the load, and onDestroy clears it again.
 */
package com.obtenex.lib.views.activitys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtenex.lib.config.CheckConfig;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.views.weidgets.ProgressWebView;

public class NoticeActivity extends Activity 
{
	
	private String url_web_pay;
	private ProgressWebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.layout(this, "bb_notice_tp_dialog"));	
		LSDKConstant.isShowFloatView = true;
		if (CheckConfig.isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置成竖屏方向
		}
		
		url_web_pay = getIntent().getStringExtra("url_web_pay");
		// With no URL extra the web view is never looked up, so webview stays null and load does
		// nothing.
		if(!TextUtils.isEmpty(url_web_pay)){
			webview = (ProgressWebView) findViewById(ResUtil.view(this, "ls_notice_webview"));
			webview.removeAllViews();
			webview.setActivity(this);
			load(url_web_pay);
		}
		Logger.d("oncreate");
	}
	
	public void load(String url){	
		if(webview != null)
			webview.setWebViewLoadUrl(url);
	
	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		finish();
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		LSDKConstant.isShowFloatView = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Zero animation resources suppress the transition whenever this screen is paused.
		overridePendingTransition(0, 0);
	}

}
