/*
 * Non-cancelable dialog at the bottom of the screen that logs in automatically with the account
 * and password stored in LoginDataConfig. onCreate calls initView, which shows the account,
 * records the show time and starts auotoLogin. The login request waits until the dialog has been
 * up for popDismissThreshold, and the dialog is closed through pop before the request goes out.
 * Success reports the token to the BBCoreData listener. Failure reports the message and has the
 * main-thread handler open the login screen. The change-account button sets isChangeAccount, which
 * makes a pending delayed login skip its request.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.http.Callback;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.NetworkUtil;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.List;

import org.json.JSONObject;

public class FastLogDialog extends Dialog implements View.OnClickListener {
	private View rootView;
	private TextView tipsText;// 快速登录提示文本
	private View changeAccountBtn;// 切换账号按钮
	private Dialog dialog;
	private DialogDismissCallback dismissListn;
	/**
	 * One second: the time the dialog stays visible before the delayed login runs.
	 */
	private long popDismissThreshold = 1 * 1000;
	private long popShowTime;   // 弹出Dialog的时间
	private boolean isChangeAccount = false;// 是否切换账号
	/**
	 * Message 0 opens the login page on the main looper; the failure path posts it 300 ms later.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				//登录页面
				RouterManager.goLogin(getContext(), LoginRegisterActivity.VIEW_STATE_LOGIN);
			}
		}
	};
	
    public FastLogDialog(@NonNull Context context) {
        super(context, ResUtil.style(context,"LSDialogStyle.Common"));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
        // initView must run first because it creates rootView.
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
	}
	
	/**
	 * 设置弹窗消失监听
	 * @param dismissListn 弹窗消失之后的回掉
	 */
	public void setDismissListener(Dialog dialog, DialogDismissCallback dismissListn) {
		this.dialog = dialog;
		this.dismissListn = dismissListn;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
        Logger.w("进入了快速登录");
		setCanceledOnTouchOutside(false);
        setCancelable(false);
        
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

		// Inflated without a parent, so views are looked up through findView on rootView; the
		// dialog has no content view yet at this point.
		rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "bb_view_fast_login"), null, false);
		tipsText = (TextView) findView("text_fastlogin_tips");
		changeAccountBtn = findView("btn_fastlogin_change_account");

		changeAccountBtn.setOnClickListener(this);

		String account = LoginDataConfig.getLoginAccount(getContext());
		String pwd = LoginDataConfig.getAccountPwd(getContext());
		tipsText.setText(account);
		// Recorded just before auotoLogin, so the elapsed time measured there is near zero and the
		// delay comes to about a full second.
		this.popShowTime = System.currentTimeMillis();
		auotoLogin(getContext(), account, pwd);
		// The delayed task reads this flag when it runs, so a change-account click during the wait
		// cancels the request.
		isChangeAccount = false;
	}

	/**
	 * 获取View
	 * @param viewName 名称
	 * @return View
	 */
	private View findView(String viewName) {
		return rootView.findViewById(ResUtil.view(getContext(), viewName));
	}

	@Override
	public void onClick(View v) {
		if (v == changeAccountBtn) {
			isChangeAccount = true;
			if (FastLogDialog.this.isShowing()) {
				FastLogDialog.this.dismiss();
			}
			
			// 跳转到登录界面
			RouterManager.goLogin(getContext(), LoginRegisterActivity.VIEW_STATE_LOGIN);
		} 
	}
	
	/**
	 * 通知消失监听并关闭弹窗
	 */
	private void pop(){
		if (dismissListn != null) {
			dismissListn.onDismiss();
		}
		dismiss();
	}

	/**
	 * 自动登录
	 */
	private void auotoLogin(final Context context, String account, String pwd) {
		// With an empty account or password no request is made and pop is not called, so the
		// dialog stays open.
		if ("".equals(account) || "".equals(pwd)) {
			ToastUtil.toast(context, "请输入正确的帐号和密码。");
			return;
		}
		
		if (!NetworkUtil.isNetworkConnected(context)) {
			ToastUtil.toast(context, "网络连接异常,请稍后重试!");
			
			this.pop();
			
			return;
		}
		Logger.w("开始调用自动登录");
		long refreceiveTime = System.currentTimeMillis() - popShowTime;

		// Example: 50 ms elapsed gives a 950 ms delay. If a second or more has already passed,
		// nothing is scheduled and no login happens.
		if (refreceiveTime < popDismissThreshold) {

			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					 pop();
					 if(!isChangeAccount){	
					try {	
						 HttpManager.getInstance().loginRequest(context, account, pwd, new Callback() {
									@Override
									public void callback(String response) {
										int code;
										String msg;
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(response);
											code = jsonObject.getInt("code");
											msg = jsonObject.getString("msg");
											// Code 0 means success. The "data" field is a JSON
											// string parsed again, and its "user" and "url"
											// entries default to empty strings when absent.
											if(code == 0){
												JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
												String userdata = "";
												String url = "";
												if(dataJson.has("user"))
												userdata = dataJson.getString("user");
												if(dataJson.has("url"))
												url = dataJson.getString("url");
												LoginHandle.getUserInfo(context, userdata, account, pwd,false);
												LoginHandle.checkUrlNeedUpdate(context, url);
												BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_SUCCSSE, LoginDataConfig.getLoginToken(context));

                                                // The early return keeps the failure report below
                                                // for nonzero codes only.
                                                return;
											}else{
												Logger.w("自动登录失败："+msg);
												forgotPwdToData(msg,context,account);
												Logger.w("登录失败，弹出登录页面");
												FastLogDialog.this.handler.sendEmptyMessageDelayed(0, 300);
												
											}
										 BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_FAIL, msg);
										} catch (Exception e) {
											e.printStackTrace();
											Logger.w("登录异常："+e.toString());
                                            // Parse errors, such as a missing code or msg field,
                                            // are also reported as a login failure, with the
                                            // exception text as the message.
                                            BBCoreData.getInstance().getListener().login(BBListener.CODE_LOGIN_FAIL, e.toString());

                                        }
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				}
			}, popDismissThreshold - refreceiveTime);
		} 
	}
	
	/**
	 * 自动登录密码错误，清空密码，删除本地存储的帐号密码，重新拉起登录弹窗输入密码
	 */
	private void forgotPwdToData(String msg,Context context,String account) {
		// Only this exact server message triggers cleanup; any other failure message leaves the
		// stored data untouched.
		if (msg.contentEquals("密码错误!")) {
            Logger.w("开始处理自动登录密码错误的数据");
			LoginDataConfig.setAccountPwd(context, "");
			BBCoreData.getInstance().setLogin(false);
			List<LSUser> listAccounts = AccountTools.getAccountFromFile(context);
			String phone = "";
			String appname = "";
			String uid ="";
			if (listAccounts != null) {
				for (int i = 0; i < listAccounts.size(); i ++) {
					// Every stored entry that matches the account is deleted, and the phone, app
					// name and uid of the last match are kept.
					if (listAccounts.get(i).getAccount().equals(account)) {
                        Logger.w("删除本地帐号");
						phone = listAccounts.get(i).getPhone();
						appname = listAccounts.get(i).getAppname();
						uid = listAccounts.get(i).getUid();	
						AccountTools.delAccountFromFile(context, account);
					}
				}
			}
			// The account is saved again with an empty password. Since the stored password was
			// also cleared above, the next auotoLogin stops at the empty-password check.
			LSUser newUser = new LSUser();
			newUser.setAccount(account);
			newUser.setPhone(phone);
			newUser.setAppname(appname);
			newUser.setUid(uid);
			newUser.setPassword("");
			AccountTools.setAccountToFile(context,newUser);
		}

	}

	public interface DialogDismissCallback {
	   void onDismiss();
	}
}
