/*
 * A floating panel of four game icons, inflated from the "bbsy_gamebox_dialog" layout. The
 * constructor inflates, then initView looks up the icons, then onclickView attaches the listeners.
 * That order matters: the lookups need the inflated children, and the listeners need the looked-up
 * views. Each click goes through intentWebGame with GameCore.gActivity as its context.
 */
package com.obtenex.lib.views.floatview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.UpdateService;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class EnFloatingView extends FloatingMagnetView {

	private Context mContext;
	private ImageView gameboximageelsb;//二零四八
	private ImageView gameboximagewzfc;//王者飞车
	private ImageView gameboximagesmss;
	private ImageView gameboximagemcfc;//萌宠飞车
	
    public EnFloatingView(@NonNull Context context) {
        super(context, null);
        // The layout id is resolved by name at runtime from the host package, so the app embedding
        // this library must ship that layout.
        inflate(context, ResUtil.getIdByName("bbsy_gamebox_dialog", "layout", context.getPackageName(), context), this);
        mContext = context;
        initView();
        onclickView();
    }

    /**
     * 初始化图片
     */
    private void initView() {
    	gameboximageelsb = (ImageView) findViewById(ResUtil.getIdByName("gameboximageelsb", "id", mContext.getPackageName(), mContext));
    	gameboximagewzfc = (ImageView) findViewById(ResUtil.getIdByName("gameboximagewzfc", "id", mContext.getPackageName(), mContext));
    	gameboximagesmss = (ImageView) findViewById(ResUtil.getIdByName("gameboximagesmss", "id", mContext.getPackageName(), mContext));
    	gameboximagemcfc = (ImageView) findViewById(ResUtil.getIdByName("gameboximagemcfc", "id", mContext.getPackageName(), mContext));
	}
    
    private void onclickView(){
    	gameboximageelsb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentWebGame(GameCore.gActivity, "http://cdn.gamebox.example/merger2048/index.html");
			}
		});
    	gameboximagewzfc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentWebGame(GameCore.gActivity,"http://cdn.gamebox.example/racing/index.html");
			}
		});
    	gameboximagesmss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentWebGame(GameCore.gActivity, "http://cdn.gamebox.example/smss/index.html");
			}
		});
    	gameboximagemcfc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentWebGame(GameCore.gActivity, "http://cdn.gamebox.example/mcfc/index.html");
			}
		});
    }
    
    /**
     * Stores the chosen game URL, shows it in the notice dialog, then starts an APK download
     * through UpdateService. The download URL and name are the same fixed values whichever icon
     * was clicked.
     */
    private void intentWebGame(Context context, String url){
		LoginDataConfig.putGameUrl(context, url);
		DialogUtil.showNoticeDialog(context, url);
		UpdateService mUpdateService = new UpdateService(context);
		mUpdateService.download("https://apk.gamebox.example/games/v1.2.apk", "萌宠飞车");
    }

    /**
     * 浮标图片
     *
     * @param resId 图片id
     */
    public void setIconImage(@DrawableRes int resId) {
    	// Only the first icon's image changes; the other three keep their layout images.
    	gameboximageelsb.setImageResource(resId);
    }

}
