/*
 * A non-cancelable dialog with an empty full-screen layout that works as a timer. When it is
 * created, it posts a task that dismisses it if it is still showing and then calls the listener
 * after splashTime seconds. isShowSplash is private and stays false, so onCreate dismisses the
 * dialog at once, yet the delayed task still runs and the listener still fires after the full
 * delay.
 */
package com.obtenex.lib.moudle.init;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.ScreenUtil;

/**
 * Splash
 */

public class LSSplashDialog extends Dialog {

	private int splashTime = 3; // splash时间，默认3秒
	private boolean isShowSplash = false; // splash开关，默认无splash
	private SplahListener splashCallback;
	

	public LSSplashDialog(Context context) {
		super(context, ResUtil.style(context, "LSDialogStyle.Common"));
	}

	public LSSplashDialog(Context context, int splashTime) {
		super(context, ResUtil.style(context, "LSDialogStyle.Common"));
		this.splashTime = splashTime;
	}

	/**
	 * Only takes effect if called before the dialog is first shown, because the delay is read in
	 * onCreate.
	 */
	public void setSplashTime(int splashTime) {
		this.splashTime = splashTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(linearLayout);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		if (!isShowSplash) {
			dismiss();
		}
		ScreenUtil.isScreenOriatationPortrait(getContext());

		// Converts seconds to milliseconds; for example, the value 3 used by InitManager gives
		// 3000 ms. The isShowing check avoids a second dismiss after the early one above.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
				if(splashCallback != null){
				    splashCallback.splashLoaded();
                }
			}
		}, splashTime * 1000);
	}

	/**
	 * Only ever dismisses and never displays anything.
	 */
	public void showSplash() {
        if ((!isShowSplash) && isShowing()){
            dismiss();
        }
    }

    public void setSplashListener(SplahListener splahListener) {
	    this.splashCallback = splahListener;
    }



	public interface SplahListener{
		void splashLoaded();
	}
}
