/*
 * Receives a WeChat callback and routes it by the type stored in LoginDataConfig: "wxShare" hosts
 * the view built by ShareUtil, "wxLogin" the view built by WxLoginUtil, and any other value closes
 * the activity. The flag set in onCreate lets onWindowFocusChanged pass control back to the
 * matching helper exactly once. If SDKUtils.isWeiXinBeing returns false, a toast asks the user to
 * install the WeChat client and the activity finishes.
 */
package com.obtenex.lib.share.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.ShareUtil;
import com.obtenex.lib.utils.WxLoginUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class BBWXEntryActivity extends Activity {

	/**
	 * Extras of the launching intent, assigned only on the share path.
	 */
	private Bundle shareBundle;
	private boolean isWXShareOnCreate = false;
	private boolean isWXLoginOnCreate = false;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(SDKUtils.isWeiXinBeing(getApplicationContext())){
			try {
				// A null type makes equals throw, which the catch below turns into finish().
				String wxType = LoginDataConfig.getWxType(BBWXEntryActivity.this);
				if(wxType.equals("wxShare")){
					shareBundle = getIntent().getExtras();
					isWXShareOnCreate = true;
					setContentView(new ShareUtil(BBWXEntryActivity.this).onCreate(BBWXEntryActivity.this, shareBundle));
				}else if(wxType.equals("wxLogin")){
					isWXLoginOnCreate = true;
					setContentView(new WxLoginUtil(BBWXEntryActivity.this).onCreate(BBWXEntryActivity.this, shareBundle));
				}else{
					finish();
				}

			} catch (Exception e){
				e.printStackTrace();
				finish();
			}
		}else{
			Toast.makeText(getApplicationContext(),"请下载微信客户端",Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Clearing the flag before the call keeps later focus changes from handing off a second
		// time.
		if(hasFocus && isWXShareOnCreate){
			isWXShareOnCreate = false;
			ShareUtil.onWindowFocusChanged(BBWXEntryActivity.this);
		}else if(hasFocus && isWXLoginOnCreate){
			isWXLoginOnCreate = false;
			WxLoginUtil.onWindowFocusChanged(BBWXEntryActivity.this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent when the activity is reused.
		setIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is consumed so it cannot close the screen; repeated key events fall
		// through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
