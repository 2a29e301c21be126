/*
 * Base for login panels built on LinearLayout: its constructor runs the subclass's initView and
 * then setOnClick, and it adds a 400 ms repeat-click guard.
 */
package com.obtenex.lib.moudle.login.base;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseLoginView extends LinearLayout {

	protected long clickTime = 0;
	protected Context mContext;


	public BaseLoginView(Context context) {
		super(context);
		mContext = context;
		// These run inside the superclass constructor, so subclass field initializers have not yet
		// run when initView and setOnClick execute.
		initView(context);
		setOnClick();
	}

	/**
	 * 初始化view
	 * @param context
	 */
	public abstract void initView(Context context);


	/**
	 * 设置view的监听事件
	 */
	public abstract void setOnClick();


	/**
	 * 防重复点击
	 * @return
	 */
	protected synchronized boolean isQuickClick(){
		// clickTime is updated on every call, so taps at 0, 300 and 600 ms return false, true and
		// true.
		long nowTime = System.currentTimeMillis();
		if( nowTime - clickTime < 400){
			clickTime = nowTime;
			return true;
		}else{
			clickTime = nowTime;
			return false;
		}
	}
}
