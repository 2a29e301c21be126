/*
 * Static holders for update download details, purse and gift visibility, red-dot flags, and fixed
 * loading limits and dialog theme. The mutable fields are process-wide and start empty or at 0;
 * for c_hide_purse, 0 means shown.
 */
package com.obtenex.lib.config;

public class InitConfig {

	// 下载类型
    public static String c_dl_type;
	// 下载地址
	public static String c_dl_url = "";
	// 更新描述
	public static String c_dl_msg = "";
	// 下载文件校验码
	public static String c_dl_filemd5 = "";

	// 隐藏充值个人所得币图标(0显示:1隐藏)
	public static int c_hide_purse = 0;
	// 隐藏金币和礼包
	public static int c_hide_gift = 0;
	
	// 红点提示
	// 礼包
	public static int c_red_gift = 0;
	// 我的
	public static int c_red_mine = 0;
	// 更多
	public static int c_red_more = 0;

	// 轮询最大下载数
	public static final int POLL_MAX_DOWNLOAD_NUM = 2;

	// 轮询最大图片加载数
	public static final int POLL_MAX_LOADIMAGE_NUM = 8;

	// 游戏风格对话框,全屏且无标题栏
	public static final int Theme_NoTitleBar_Fullscreen = android.R.style.Theme_NoTitleBar_Fullscreen;
}
