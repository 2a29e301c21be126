/*
 * Downloads a game file and offers to install it. startDownload takes the target folder from
 * LSUpdateManager.getSDPath, names the file after the URL and downloads it with FinalHttp. A
 * finished file goes to setInstallGame, which keeps it and shows the install dialog only when
 * isInstallReminderDue allows. The "later" button stores the time with
 * LoginDataConfig.putWxLoginTime, and isInstallReminderDue reads it back with getWxLoginTime, so
 * the two share one stored value. The constructor's context is used for every dialog and tip.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtenex.lib.http.download.AjaxCallBack;
import com.obtenex.lib.http.download.FinalHttp;
import com.obtenex.lib.http.download.HttpHandler;
import com.obtenex.lib.moudle.init.LSUpdateManager;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.io.File;
import java.util.HashMap;

/**
 * 游戏下载弹窗
 *
 */
public class Downloadgame extends Activity 
{

	private FinalHttp http;
	private HttpHandler<?> handler;

	private File gameFile;

	private boolean updateIsDone = false;

	private boolean isForceUpdate;
	private String content;
	private String url;

	
	private Context context;
	

	public static final int END = 0;
	
	private HashMap<String, Object> payWebMap = new HashMap<String, Object>();
	
	public Downloadgame(Context context,boolean isForceUpdate,String content,String url) {
		this.context = context;
		this.isForceUpdate = isForceUpdate;
		this.content = content;
		this.url = url;
	}

	public void updateDialog() {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle("已在WIFI下自动下载，是否安装");
		mBuilder.setCancelable(false);
		mBuilder.setPositiveButton("马上安装", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Installs the file kept by setInstallGame, which is set only after a non-empty
				// download or a non-empty existing file.
				LSUpdateManager.checkAndInstall(true, context, gameFile);
			}
		});
		
		mBuilder.setNeutralButton("下次安装", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Storing the current time starts the 24-hour quiet period that
				// isInstallReminderDue checks.
				LoginDataConfig.putWxLoginTime(context, System.currentTimeMillis());
			}
		});
		
		AlertDialog mDialog = mBuilder.create();
		mDialog.show();
	}

	public void startDownload(String downloadPath){
		http = new FinalHttp();
		String targetPath = LSUpdateManager.getSDPath(context);

		Logger.d("targetPath:" + targetPath);

		if(targetPath == null || "".endsWith(targetPath))
		{
			LSUpdateManager.showTips(context,
					"下载失败:请您检查设备存储盘情况。");
		}
		else
		{
			System.out.println("开始下载:" + downloadPath);
			/**
			 * 下载游戏
			 */
			String down_name = LSUpdateManager.getFileNameOfUrl(context, downloadPath);
			final String target = targetPath + down_name;
			System.out.println("下载目录:" + target);

			handler = http.download(
					downloadPath,
					target, true, new AjaxCallBack<File>() {

						@Override
						public void onSuccess(File t) {

							// A null or zero-length file counts as a failed download, even though
							// it arrived in onSuccess.
							if(t != null && t.length() > 0){
								setInstallGame(t);
								LSUpdateManager.showTips(context,
										"下载完成：" + t.getAbsoluteFile().toString());
								LSUpdateManager.saveFileLength(context,down_name,t.length());
							}else{
								LSUpdateManager.showTips(context,
										"下载失败:建议在WIFI下重新启动游戏~");
							}

						}

						@Override
						public void onLoading(long count, long current) {
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// HTTP 416 (range not satisfiable) is handled as the file already
							// being complete at target, so a non-empty file there is offered for
							// install.
							if(errorNo == 416){
								File file = new File(target);
								if (file.length() > 0) {
									setInstallGame(file);
								}else{
									LSUpdateManager.showTips(context,
											"下载失败:建议在WIFI下重新启动游戏~");
								}
							}else if(errorNo == 403 || errorNo == 404){
								LSUpdateManager.showTips(context,
										"下载失败:无效的下载链接~");
							}else{
								LSUpdateManager.showTips(context,
										"下载失败:建议在WIFI下重新启动游戏~");
							}
						
						}
					});
		}

	}

	private void setInstallGame(File t) {
		gameFile = t;
		updateIsDone = true;
		if (updateIsDone && isInstallReminderDue(context)) {
			updateDialog();
		}
	}

	// 判断距上次选择“下次安装”是否已超过24小时
	public boolean isInstallReminderDue(Context context)
	{
		long currentTime = System.currentTimeMillis();
		// 1000 ms × 60 × 60 × 24 = 86,400,000 ms, one day.
		long ost24h = 1000*60*60*24;//每隔24小时弹窗提示
		long installLaterTime = LoginDataConfig.getWxLoginTime(context);
		// A stored time of zero is treated as never postponed, so the dialog is due at once.
		if (installLaterTime == 0) {
			return true;
		}
		// Strict comparison: postponed at t and checked at t + 86,400,000 ms gives false; one
		// millisecond later gives true.
		if ((currentTime - installLaterTime) > ost24h) {
			return true;
		} else {
			return false;
		}
		
	}
}
