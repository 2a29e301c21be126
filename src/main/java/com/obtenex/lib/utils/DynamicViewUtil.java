/*
 * Builds a horizontal strip of four game tiles inside a caller-supplied HorizontalScrollView
 * anchored bottom-centre. Each tile stacks a 55dp icon over a label. Tapping a tile stores its
 * URL, opens it in the notice dialog and starts an UpdateService download of a fixed APK.
 */
package com.obtenex.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class DynamicViewUtil {
	
	private static Context dyContext ;
	public DynamicViewUtil(Context context) {
		DynamicViewUtil.dyContext = context ;
	}
	public static void initDynamicView(final Context context,
			HorizontalScrollView mHorizontalView,boolean isTopLuncher,int bottomMargin) {

		// The strip is built and added even when hidden, so toggling visibility later reveals it.
		if(isTopLuncher==false)
			mHorizontalView.setVisibility(View.GONE);
		else
			mHorizontalView.setVisibility(View.VISIBLE);
		// The cast requires the scroll view's parent to be a FrameLayout; otherwise a
		// ClassCastException is thrown.
		FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams) mHorizontalView.getLayoutParams() ;
		framelp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM ;
		framelp.setMargins(0,0,0,bottomMargin);
		mHorizontalView.setLayoutParams(framelp);
		LinearLayout llayout = new LinearLayout(context);
		llayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lallp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lallp.setMargins(ScreenUtil.gameBoxMarDimen(context),0, 0, 0);
		llayout.setLayoutParams(lallp);
		Drawable game1_icon = context.getResources().getDrawable(
				ResUtil.drawable(context,"elsb_icon"));
		Drawable game2_icon = context.getResources().getDrawable(
				ResUtil.drawable(context,"wzfc_icon"));
		context.getResources().getDrawable(
				ResUtil.drawable(context,"mcfc_icon"));
		Drawable game4_icon = context.getResources().getDrawable(
				ResUtil.drawable(context,"smss_icon"));
		Drawable game5_icon = context.getResources().getDrawable(
				ResUtil.drawable(context,"pdqq_icon"));
		// Tiles appear left to right in the order they are added. The left margin set above comes
		// from ScreenUtil.gameBoxMarDimen.
		llayout.addView(addLinearLayoutView(context, game1_icon, "2 0 4 8",
				"http://cdn.minigames.example/box/merger2048/index.html"));
		llayout.addView(addLinearLayoutView(context, game2_icon, "王者飞车",
				"http://cdn.minigames.example/box/wangzhefeiche/index.html"));
		llayout.addView(addLinearLayoutView(context, game4_icon, "神秘杀手",
				"http://cdn.minigames.example/box/smss/index_box.html"));
		llayout.addView(addLinearLayoutView(context, game5_icon, "坡度球球",
				"http://cdn.minigames.example/box/poduqiuqiu/index.html"));
		// A HorizontalScrollView accepts only one direct child, so a second call on the same view
		// throws IllegalStateException.
		mHorizontalView.addView(llayout);

	}

	public static LinearLayout addLinearLayoutView(
			final Context viewcontext, Drawable drawable, String text,
			final String url) {

		LinearLayout llayout = new LinearLayout(viewcontext);
		llayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lallp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Converts 18dp left and 7dp top to pixels for the current density. At density 2.0 that
		// gives 36px and 14px.
		lallp.setMargins((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 18, viewcontext.getResources()
						.getDisplayMetrics()), (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 7, viewcontext.getResources()
						.getDisplayMetrics()), 0, 0);
		llayout.setLayoutParams(lallp);
		ImageView view = new ImageView(viewcontext);
		view.setImageDrawable(drawable);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// The URL is saved before the dialog opens, so LoginDataConfig already holds it
				// when the dialog loads.
				LoginDataConfig.putGameUrl(viewcontext, url);
				DialogUtil.showNoticeDialog(viewcontext, url);
				UpdateService update = new UpdateService(viewcontext);
				update.download("https://apk.download.example/game_mu_apk/a18/j1/v1.0.apk","示例游戏");
			}
		});
		LinearLayout.LayoutParams viewparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 55dp square icon becomes 110x110px at density 2.0.
		viewparam.width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 55, viewcontext.getResources()
						.getDisplayMetrics());
		viewparam.height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 55, viewcontext.getResources()
						.getDisplayMetrics());
		view.setLayoutParams(viewparam);
		LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView mtextview = new TextView(viewcontext);
		textlp.gravity = Gravity.CENTER;
		mtextview.setText(text);
		// setTextSize with no unit uses sp, so the 13 scales with the user's font setting.
		mtextview.setTextSize(13);
		mtextview.setTextColor(Color.WHITE);
		mtextview.setLayoutParams(textlp);
		llayout.addView(view);
		llayout.addView(mtextview);

		return llayout;

	}
}
