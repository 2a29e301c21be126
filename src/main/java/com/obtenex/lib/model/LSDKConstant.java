/*
 * Holds SDK-wide flags and fixed string constants. The flags are plain mutable statics shared by
 * all code in the process with no synchronization. The strings serve as default parameter values
 * and as key names.
 */
package com.obtenex.lib.model;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

public class LSDKConstant {
    public static boolean isDialogShow = false;
    public static boolean isUpdatePWD = false;
    public static boolean isUpdateGame = false;
    public static boolean isShowSDKPay = true;
    public static boolean isShowFloatView = false;
    public static boolean isLianYun = false;

    public static final String BB_PREFS = "bb_prefs";

    public static final boolean SDK_DEBUG_STATUS_DEFAULT_VAULE = false;
    public static final String SDK_VERSION_DEFAULT_VALUE = "1.0.0";
    /**
     * Computed once, when the class is first initialized: it reads the stored ajcs through the
     * BBCoreData context and uses an empty string if that is null, so BBCoreData must already hold
     * a context by then, and later changes to the stored value are not seen here.
     */
    public static final String SDK_REFER_DEFAULT_VALUE = LoginDataConfig.getAjcs(BBCoreData.getInstance().getContext()) == null?"":LoginDataConfig.getAjcs(BBCoreData.getInstance().getContext());
    public static final String SDK_DEV_DEFAULT_VAULE = "";
    /**
     * Also fixed at class initialization, so every later use sees the same seconds value rather
     * than the current time.
     */
    public static final String SDK_TIME_DEFAULT_VAULE = System.currentTimeMillis()/1000+"";
    /**
     * The key constants below are plain strings, and several values differ from their constant
     * names, so the value, not the name, is what any lookup actually uses.
     */
    public static final String LOGIN_CODE = "login_code";
    public static final String LOGIN_VERRY_TOKEN = "login_veryoken";
    public static final String LOGIN_UID = "login_uid";
    public static final String LOGIN_NICKNAME = "login_nickname";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_PWD = "login_pwd";
    public static final String LOGIN_ISAUOTO = "login_isauoto";
    public static final String LOGIN_GAMENAME = "login_gamename";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String USER_MONEY = "user_money";
    public static final String USER_IDCARD = "user_idcard";
    public static final String LOGIN_GM_SWITCH = "gm_switch";
    public static final String LOGIN_MORE_SWITCH = "more_switch";
    public static final String LOGIN_GIFT_SWITCH = "gift_switch";
    public static final String LOGIN_UN_READ = "un_read";
    public static final String LINK_AJCS = "ajcs";
    public static final String LINK_UID = "uid";
    public static final String LINK_DEV = "dev";
    public static final String LINK_SVERSION = "sver";
    public static final String LINK_VERSION = "version";
    public static final String LINK_TIME = "time";
    public static final String FLOAT_STATE = "float_state";
    public static final int SHOW_PLATFORM_TIME = 200;
    public static final String GET_VERIFY_CODE_LAST_TIME = "time_last_get_verify_code";
    public static final String PHONE_VERFERCODE_CODE = "phone_verfer_code";
    public static final String WXTYPE = "wxType";
    public static final String UPDATE_MD5 = "file_md5";
    public static final String WX_LOGIN_JSON = "wsloginjson";
    public static final String WXLOGINTIME = "wxlogintime";
    public static final String DEV_MAC ="dev_mac";
    public static final String DEV_IMEI ="dev_imei";
    public static final String DEV_IMEI2 ="dev_imei2";
    public static final String GAMEBOX_URL = "gameboxurl";
    public static final String ONLINE_CODE ="my_online";

}
