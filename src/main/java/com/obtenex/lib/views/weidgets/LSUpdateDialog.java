/*
 * Shows an update prompt whose start button downloads the update file through FinalHttp and then
 * passes it to LSUpdateManager.checkAndInstall. The start button toggles between starting and
 * pausing through switch_on. On 2G/3G/4G networks the first start waits for the user to confirm in
 * an LSDialogTips dialog, and isContinue skips that prompt on later taps. Once a download
 * finishes, or the server answers 416 and a non-empty file exists, setInstallGame sets
 * updateIsDone so the next tap installs instead of downloading. Force mode hides the close button
 * and blocks cancelling, and setForce relies on initView having assigned closeBtn.
 */
package com.obtenex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.http.download.AjaxCallBack;
import com.obtenex.lib.http.download.FinalHttp;
import com.obtenex.lib.http.download.HttpHandler;
import com.obtenex.lib.moudle.init.LSUpdateManager;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ScreenUtil;
import com.obtenex.lib.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

public class LSUpdateDialog extends Dialog implements View.OnClickListener{
	
	private View closeBtn;
	private View update_content;
	private Button startBut;
	private TextView textViewMsg;
	private TextView titleView;
	private String content;
	/**
	 * True while the user sees a running download; startUpdateGame flips it, and the failure
	 * handlers reset it to false so the next tap starts again.
	 */
	private boolean switch_on = false; 
	private View rootView;
	private int inProgress = 0;
	private Context context;
	private int paywebWidth;
	private int paywebHeight;
	private HashMap<String,Object> payWebMap = new HashMap<String, Object>();

	private TextView progressSize;
	private TextView progressSpeed;
	private ProgressBar update_progress;
	
	/**
	 * 是否强制更新
	 */
	private boolean isForceUpdate;

	/**
	 * Set once the user accepts the mobile-data warning and never cleared, so later taps on this
	 * dialog skip the warning.
	 */
	private boolean isContinue = false;
	private String url;
	private FinalHttp http;
	private HttpHandler<?> handler;
	/**
	 * When true, the start button installs gameFile instead of downloading.
	 */
	private boolean updateIsDone = false;
	private File gameFile;

	public LSUpdateDialog(Context cont, boolean isForce, String str, String downloadUrl) {
		super(cont, ResUtil.style(cont, "LSDialog"));
		this.context = cont;
		this.isForceUpdate = isForce;
		content = str;
		url = downloadUrl;
	}
	
	/**
	 * Passing updateIsDone as true with an existing gameFile makes the first tap install that file
	 * directly.
	 */
	public LSUpdateDialog(Context cont, boolean isForce, String str, String downloadUrl,boolean updateIsDone,File gameFile) {
		super(cont, ResUtil.style(cont, "LSDialog"));
		this.context = cont;
		this.isForceUpdate = isForce;
		content = str;
		url = downloadUrl;
		this.updateIsDone = updateIsDone;
		this.gameFile = gameFile;
		Logger.w("updataIsDone=" + updateIsDone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// The map is read for "width" and "height", and the unboxing casts below expect both to
		// hold Integer values.
		payWebMap = ScreenUtil.getViewLength(context, 12, 6, 14, 4, "NoticeDialog");
		paywebWidth = (Integer) payWebMap.get("width");
		paywebHeight = (Integer) payWebMap.get("height");

		lp.width = paywebWidth;
		lp.height = paywebHeight;

		window.setAttributes(lp);
		// Window size is applied before super.onCreate, and initView must run before setForce
		// because setForce dereferences closeBtn.
		super.onCreate(savedInstanceState);
		initView();
		setForce(isForceUpdate);
	}

	
	/**
	 * Requires initView to have run, since closeBtn is assigned there.
	 */
	public void setForce(boolean isForce) {
		setCancelable(!isForce);
		closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
	}

	private void setUpdateView(String createUpdateMessage) {
		textViewMsg.setText(createUpdateMessage);
	}

	private void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(
				ResUtil.layout(getContext(), "bb_view_dialog_update"), null,false);
		
		closeBtn = findView("img_dialog_close");
		update_content = findView("update_content");
		startBut = (Button) findView("btn_dialog_update");
		titleView = (TextView) findView("text_dialog_title");
		textViewMsg = (TextView) findView("btn_dialog_msg");
		progressSize = (TextView) findView("update_progress_size");
		progressSpeed = (TextView) findView("update_progress_speed");
		update_progress = (ProgressBar) findView("ls_progressbar");
		
		closeBtn.setOnClickListener(this);
		startBut.setOnClickListener(this);
		// One FinalHttp instance serves every start and pause on this dialog.
		http = new FinalHttp();
		
		setCanceledOnTouchOutside(false);
		
		
		setUpdateView(content);
		
		setContentView(rootView);
	}

	private View findView(String viewName) {
		return rootView.findViewById(ResUtil.view(getContext(), viewName));
	}


	@Override
	public void onClick(View v) {
		// Closing shows the reminder toast and dismisses; the resulting onStop also stops any
		// running download.
		if (v == closeBtn) {
			showToastMessage();
			dismiss();
		}
		if(v == startBut){
			if(updateIsDone){
				LSUpdateManager.checkAndInstall(true, context, gameFile);
			}else{
				if(!isContinue){
					String netWorkType = BBCoreData.getInstance().getNetWrokType();
					// Any other network type, such as wifi, starts the download straight away.
					if(netWorkType.equals("2G") || netWorkType.equals("3G") || netWorkType.equals("4G")){
						
						Logger.w("当前是流量,提示之后让用户点击下载");
						LSDialogTips dialog = new LSDialogTips(context);
						dialog.show();
						// Confirming marks isContinue so later taps skip this dialog, then runs
						// the same toggle as a direct start.
						dialog.setUpdateCallback(new LSDialogTips.DialogCallback() {
							@Override
							public void startUpdate() {
								isContinue = true;
								startUpdateGame();
							}
						});
					}else{
						Logger.w("当前是wifi,直接下载");
						startUpdateGame();
					}
				}else{
					Logger.w("用户已经点击了继续下载，所以不在出现网络提示");
					startUpdateGame();
				}
			}
		}
	}

	private void showToastMessage() {
				ToastUtil.mctoast(context, "亲爱的主人，为了更好的游戏体验，请务必更新哦!", 1500);
	}
	
	/**
	 * 开始更新游戏
	 */
	private void startUpdateGame() {
		Logger.w("开始更新游戏");
		// For example, the first tap turns switch_on from false to true, shows the progress area
		// and starts the download; the second tap turns it back, hides that area and stops the
		// handler.
		if(switch_on){
			System.out.println("点击了暂停按钮");
			switch_on = false;
			startBut.setText("开始更新");
			update_content.setVisibility(View.INVISIBLE);
			startBut.setBackgroundResource(ResUtil.color(context, "ls_orange"));
			stopDownload();
		}else{
			switch_on = true;
			startBut.setText("暂停更新");
			update_content.setVisibility(View.VISIBLE);
			startBut.setBackgroundResource(ResUtil.color(context, "ls_text_gray"));
			
			startDownload(url);
		}
	}
	
	/**
	 * 开始下载
	 * @param downloadUrl
	 */
	public void startDownload(String downloadUrl){
		
		String targetPath = LSUpdateManager.getSDPath(context);
		Logger.d("targetPath:"+targetPath);
		// Stops with a storage tip when no target directory is returned.
		if(targetPath == null || "".endsWith(targetPath)){
			LSUpdateManager.showTips(context, "下载失败:请您检查设备存储盘情况。");
			return;
		}
		System.out.println("开始下载:"+downloadUrl);
		final String down_name = LSUpdateManager.getFileNameOfUrl(context,downloadUrl);
		// The same URL always resolves to the same target file, so each restart writes to one
		// path.
		final String target = targetPath + down_name;
		System.out.println("下载目录:"+target);
		handler = http.download(downloadUrl, target,true, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {
				// Long arithmetic before the int cast avoids overflow. For example, current
				// 13107200 and count 52428800 give 25. A zero count gives 0 instead of dividing by
				// zero.
				int progress = count > 0 ? (int) (current * 100 / count) : 0;
				System.out.println("下载进度："+current+"/"+count);
				// The text and bar are updated only while current does not exceed count.
				if(current <= count){
					progressSize.setText(convert2MB(current)+"/"+convert2MB(count));
					progressSpeed.setText(progress+"%");
					update_progress.setProgress(progress);
				}
			}

			@Override
			public void onSuccess(File file) {
				// A missing or zero-length file counts as a failure.
				if(file == null || file.length() <= 0){
					LSUpdateManager.showTips(context, "下载失败:建议在WIFI下重新启动游戏~");
				}else{
					setInstallGame(file);
					LSUpdateManager.showTips(context, "下载完成："+file.getAbsoluteFile().toString());
					// Records the downloaded length under the file's name.
					LSUpdateManager.saveFileLength(context, down_name, file.length());
					//启动安装器
					LSUpdateManager.checkAndInstall(isForceUpdate, context, file);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo,String errorMsg) {
				// HTTP 416 (range not satisfiable) is treated as the file already being complete
				// at target, provided that file has content.
				if(errorNo==416){//下载完成
					File file = new File(target);
					if(file.length() > 0){
						setInstallGame(file);//下载完成设置内容
						LSUpdateManager.checkAndInstall(isForceUpdate, context, file);
					}else{
						LSUpdateManager.showTips(context, "下载失败:建议在WIFI下重新启动游戏~");
					}
				}else if(errorNo == 403 || errorNo == 404){
					switch_on = false;
					startBut.setText("开始更新");
					stopDownload();
					LSUpdateManager.showTips(context, "下载失败:无效的下载链接~");
				}else{
					switch_on = false;
					startBut.setText("开始更新");
					LSUpdateManager.showTips(context, "下载失败:建议在WIFI下重新启动游戏~");
				}
			}
			
		});
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen or dismissing the dialog halts the transfer.
		stopDownload();
	}

	public void stopDownload(){
		System.out.println("请求暂停");
		// The handler is null until startDownload has run once.
		if(handler != null){
			System.out.println("确认暂停");
			handler.stop();
		}
	}

	/**
	 * 将字节转换MB大小
	 * @param count
	 * @return
	 */
	public String convert2MB(long count) {
		// Integer division truncates, so 1572864 bytes shows as 1MB and anything under 1 MiB shows
		// as 0MB.
		long mb = count/1024/1024;
		return mb+"MB";
	}

	private void setInstallGame(File file) {
		// From here on, onClick takes the install branch with this file.
		this.gameFile = file;
		updateIsDone = true;
		startBut.setText("马上安装");
		update_content.setVisibility(View.INVISIBLE);
		startBut.setBackgroundResource(ResUtil.color(context, "ls_orange"));
	}
	
	
}
