/*
 * Keeps process-wide static dialogs: one slot shared by notices and web games, and a separate
 * game-box slot. Each show method dismisses whatever the slot held before it creates a new dialog,
 * and ignores null or empty URLs. A handler dismisses the latest registered wait dialog after a
 * ten-second delay.
 */
package com.obtenex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obtenex.lib.views.activitys.NoticeActivity;
import com.obtenex.lib.views.weidgets.LSTransDialog;
import com.obtenex.lib.views.weidgets.ProgressDialog;

public class DialogUtil {
	// 延时关闭等待框
	static Handler dissDialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				if(waitDialog != null){
					waitDialog.dismiss();
				}
			}
		}
	};
	
	private static LSTransDialog dialog ;
	private static LSTransDialog gameBoxDialog ;
	private static ProgressDialog waitDialog;
	private static final long dialogDissTime = 10*1000;
	/**
	 * 弹出公告
	 */
	public static void showNoticeDialog(Context context, String url){
		if(url != null && !"".equals(url)){
			if(dialog != null)
				dialog.dismiss();
			
			dialog = new LSTransDialog(context);
			dialog.setCancelable(false);
			dialog.setUrl(url);
			dialog.show();
		}
	}
	
	/**
	 * 弹出公告
	 */
	public static void showNoticeActivity(Context context, String url){
		if(url != null && !"".equals(url)){
			Intent intent = new Intent(context,NoticeActivity.class) ;
			intent.putExtra("url_web_pay", url) ;
			context.startActivity(intent);
		}
	}
	
	/**
	 * Does nothing unless a notice or web-game dialog has been created.
	 */
	public static void showDyanView(boolean isTopLuncher,int location){
		if(dialog != null){
			dialog.showDynView(isTopLuncher,location);
		}
	}
	
	/**
	 * 弹出游戏盒
	 */
	public static void showGameBoxWindowToWeb(Activity context, String url){
		if(url != null && !"".equals(url)){
			if(gameBoxDialog != null)
				gameBoxDialog.dismiss();
			
			gameBoxDialog = new LSTransDialog(context);
			gameBoxDialog.setCancelable(false);
			gameBoxDialog.setUrl(url);
			gameBoxDialog.show();
		}
	}
	
	/**
	 * 弹出网页游戏
	 */
	public static void showWebGameToWeb(Activity context, String url){
		if(url != null && !"".equals(url)){
			if(dialog != null)
				dialog.dismiss();
			if(gameBoxDialog != null)
				gameBoxDialog.dismiss();
			
			dialog = new LSTransDialog(context);
			dialog.setCancelable(false);
			dialog.setUrl(url);
			dialog.show();
		}
	}
	
	public static void httpRequestDialogDiss(ProgressDialog dialog){
		waitDialog = dialog;
		// Removing any pending message first restarts the 10 s timer on every call. Only the most
		// recently passed dialog is tracked.
		dissDialogHandler.removeMessages(0);
		dissDialogHandler.sendEmptyMessageDelayed(0, dialogDissTime);
	}
	
}
