/*
 * Routes login, account and phone registration, token verification and SMS-code requests from the
 * login screens to HttpManager through one lazily created shared instance. Each request method
 * passes HttpManager a Callback. That callback hands the raw response string to LoginHandle along
 * with the caller's activity and dialog. The trailing flag is true on the register paths and false
 * on the login paths. login() reads the stored credentials from LoginDataConfig and then chooses
 * between FastLoginHandle and a register request.
 */
package com.obtenex.lib.moudle.login;

import android.content.Context;

import com.obtenex.lib.http.Callback;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.handle.FastLoginHandle;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.weidgets.ProgressDialog;

import java.util.List;

public class LoginManager {

	/**
	 * Shared instance, built on the first getInstance() call and null until then.
	 */
	private static LoginManager sdkInstance;
	public Context mContext ;
	private ProgressDialog waitDialog;
	private List<LSUser> accountList;


	/**
	 * The null check is repeated inside the class lock, so callers that arrive together after
	 * getInstance's unlocked check do not each construct an instance.
	 */
	private static LoginManager create(){
		synchronized (LoginManager.class) {
			if(sdkInstance==null)
				sdkInstance=new LoginManager();
		}
		return sdkInstance;
	}
	
	public static LoginManager getInstance(){
		return sdkInstance==null?create():sdkInstance;
	}
	
	


	/**
	 *  游戏登录操作
	 * @param mContext
	 */

	 public void  login(Context mContext) {
		Logger.d("LoginManager-->isUpdateGame="+LSDKConstant.isUpdateGame);
		// The whole method does nothing while LSDKConstant.isUpdateGame is true.
		if (!LSDKConstant.isUpdateGame) {
			//获取存储在本地的账号、密码
			String account = LoginDataConfig.getLoginAccount(mContext);
			String pwd = LoginDataConfig.getAccountPwd(mContext);
			// FastLoginHandle runs only when the stored account and password are both non-empty
			// and the auto-login setting is on. In every other case, including empty stored
			// values, the stored strings go to requestRegisterData with no activity and no dialog.
			if (!"".equals(account) && !"".equals(pwd)) {
				if (LoginDataConfig.getLoginIsAuoto(mContext)) {
					new FastLoginHandle(mContext);
				}else {
					getInstance().requestRegisterData(mContext,account,pwd,null,null);
				}
			}else {
				getInstance().requestRegisterData(mContext,account,pwd,null,null);
			}
		}


	}
	
	
	//发送登陆接口
	public void requestLoginData(final Context context, final String userName, final String pwd, final LoginRegisterActivity loginRegisterActivity, final ProgressDialog dialog) {
		HttpManager.getInstance().loginRequest(context, userName, pwd, new Callback() {
			@Override
			public void callback(String msg) {
				// false marks this response as coming from a login request.
				LoginHandle.loginDateRes(context, msg, userName, pwd, loginRegisterActivity, dialog,false);
			}
		});
	}
	
	
	//发送注册接口
	public void requestRegisterData(final Context context, final String account, final String pwd, final LoginRegisterActivity loginRegisterActivity, final ProgressDialog dialog) {
		HttpManager.getInstance().registerRequest(context, account, pwd, new Callback() {
			@Override
			public void callback(String msg) {
				LoginHandle.loginDateRes(context, msg, account, pwd, loginRegisterActivity, dialog,true);
			}
		});
	}
	
	//发送手机号注册接口
	public void requestRegistePhonerData(final Context context, final String phonenumber, final String password, final LoginRegisterActivity loginRegisterActivity, final ProgressDialog dialog) {
		DialogUtil.httpRequestDialogDiss(dialog);
		HttpManager.getInstance().registerPhoneRequest(context, phonenumber,password, new Callback() {
			@Override
			public void callback(String msg) {
				// The phone number fills the account slot and an empty string fills the password
				// slot.
				LoginHandle.loginDateRes(context, msg, phonenumber, "", loginRegisterActivity, dialog,true);
			}
		});
	}
	//发送手机快速登陆
	public void requestVerryData(final Context context, final String token, final String code, final LoginRegisterActivity loginRegisterActivity) {
		// Uses the manager's own waitDialog, which only showLoading fills, instead of a dialog
		// passed in by the caller.
		DialogUtil.httpRequestDialogDiss(waitDialog);
		HttpManager.getInstance().verifyTokenRequst(context, token,code, new Callback() {
			@Override
			public void callback(String msg) {
				LoginHandle.loginDateRes(context, msg, "", "", loginRegisterActivity, waitDialog,false);
			}
		});
	}



	/**
	 * 发送短信
	 */
	public void getVeriferCodeRequest(final Context context, final String phoneNumber, final ProgressDialog dialog) {
		DialogUtil.httpRequestDialogDiss(dialog);
		HttpManager.getInstance().sendMessageRequest(context, phoneNumber, new Callback() {
			@Override
			public void callback(String msg) {
				Logger.d("短信注册网络返回:"+msg.toString());
				// SMS responses go to registerDateRes, not to loginDateRes.
				LoginHandle.registerDateRes(context, msg, dialog);
			}
		});
	}

	/**
	 * Builds one non-cancelable dialog on first use and reuses it after that, showing it only when
	 * it is not already visible.
	 */
	private void showLoading(Context context) {

		if (waitDialog == null) {
			waitDialog = new ProgressDialog(context);
			waitDialog.setCancelable(false);
		}
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
	}
	
}
