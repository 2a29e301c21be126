/*
 * Gives named get/set pairs over one preferences store for login details, device identifiers,
 * feature switches and timestamps, each pair bound to a fixed key string. Every call goes straight
 * to the inherited SharePrefUtil helpers, so nothing is cached here and values persist until
 * overwritten. Only the account password is transformed, through ZipString, on the way in and out.
 * A getter on a key never written returns that key's default, which differs between keys as noted
 * below.
 */
package com.obtenex.lib.utils.prefs;

import android.content.Context;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.utils.ZipString;

/**
 * Extends SharePrefUtil only to call its static put and get helpers without qualification; it adds
 * no instance state.
 */
public class LoginDataConfig extends SharePrefUtil {

	public static void setUserIDCard(Context context, String userIdCard) {
		// Key strings are the stored names: a setter and its getter must use the same one, and
		// renaming a key leaves values written under the old name unread.
		putStringData(context, "user_idcard", userIdCard);
	}

	public static String getUserIDCard(Context context) {
		return getStringData(context, "user_idcard", "");
	}

	public static void setAccountPwd(Context context, String pwd) {
		// Stored as the Base64 text of a one-entry zip built by ZipString, so the raw value in the
		// preferences file differs from the string passed in.
		putStringData(context, "login_pwd", ZipString.json2ZipString(pwd));
	}

	public static String getAccountPwd(Context context) {
		// Reverses setAccountPwd; when nothing was stored the empty default still passes through
		// zipString2Json rather than being returned directly, and an IOException inside decompress
		// yields null.
		return ZipString.zipString2Json(getStringData(context, "login_pwd", ""));
	}

	public static void setLoginNickName(Context context, String mLoginNickName) {
		putStringData(context, "login_nickname", mLoginNickName);
	}

	public static String getLoginNickName(Context context) {
		return getStringData(context, "login_nickname", "");
	}

	public static void setLoginAccount(Context context, String mLoginAccount) {
		putStringData(context, "login_account", mLoginAccount);
	}

	public static String getLoginAccount(Context context) {
		return getStringData(context, "login_account", "");
	}

	public static void setLoginUid(Context context, String loginUid) {
		putStringData(context, "login_uid", loginUid);
	}

	public static String getLoginUid(Context context) {
		return getStringData(context, "login_uid", "");
	}

	public static void setGameName(Context context, String gamename) {
		putStringData(context, "login_gamename", gamename);
	}

	public static String getGameName(Context context) {
		return getStringData(context, "login_gamename", "");
	}

	public static void setLoginToken(Context context, String token) {
		putStringData(context, "login_token", token);
	}

	public static String getLoginToken(Context context) {
		return getStringData(context, "login_token", "");
	}

	public static void setVeryTokenUrl(Context context, String url) {
		putStringData(context, "login_veryoken", url);
	}

	public static String getVeryTokenUrl(Context context) {
		// Unlike most string getters here, this falls back to UrlConfig.URL_VARIFY_TOKEN, so
		// callers get an address before any set call; the key "login_veryoken" must keep its
		// spelling for stored values to be found.
		return getStringData(context, "login_veryoken", UrlConfig.URL_VARIFY_TOKEN);
	}

	public static void setUserMoney(Context context, String usermoney) {
		putStringData(context, "user_money", usermoney);
	}

	public static String getUserMoney(Context context) {
		return getStringData(context, "user_money", "");
	}

	//设置获取额外信息配置

	public static void putAjcsToSpf(Context context, String json) {
		putStringData(context, "ajcs", json);
	}

	public static String getAjcs(Context context) {
		return getStringData(context, "ajcs", "");
	}

	public static void putDevMacToSpf(Context context, String json) {
		// These device entries hold whatever string is passed, whatever the parameter is called,
		// and read back as the empty string when unset.
		putStringData(context, "dev_mac", json);
	}

	public static String getDevMac(Context context) {
		return getStringData(context, "dev_mac", "");
	}

	public static void putDevImeiToSpf(Context context, String json) {
		putStringData(context, "dev_imei", json);
	}

	public static String getDevImei(Context context) {
		return getStringData(context, "dev_imei", "");
	}

	public static void putDevImei2ToSpf(Context context, String json) {
		putStringData(context, "dev_imei2", json);
	}

	public static String getDevImei2(Context context) {
		return getStringData(context, "dev_imei2", "");
	}

	public static void putLoginCodeToSpf(Context context, String code) {
		putStringData(context, "login_code", code);
	}

	public static String getLoginCode(Context context) {
		// Defaults to "0" rather than the empty string, so callers comparing the result should
		// expect "0" when nothing was stored.
		return getStringData(context, "login_code", "0");
	}

	public static void putFileMD5ToSpf(Context context, String md5) {
		putStringData(context, "file_md5", md5);
	}

	public static String getFileMD5(Context context) {
		return getStringData(context, "file_md5", "");
	}


	public static void setFloatState(Context context, int position) {
		putIntData(context, "float_state", position);
	}

	public static int getFloatState(Context context) {
		// Reads as 1 when no position has been stored.
		return getIntData(context, "float_state", 1);
	}

	public static void setLoginIsAuoto(Context context, boolean state) {
		putBooleanData(context, "login_isauoto", state);
	}

	public static boolean getLoginIsAuoto(Context context) {
		return getBooleanData(context, "login_isauoto", false);
	}

	public static void putOnLine(Context context, String online) {
		putStringData(context, "my_online", online);
	}

	public static String getOnLine(Context context) {
		return getStringData(context, "my_online", "");
	}

	public static void setGMSwitch(Context context, boolean state) {
		putBooleanData(context, "gm_switch", state);
	}

	public static boolean getGMSwitch(Context context) {
		return getBooleanData(context, "gm_switch", false);
	}

	public static void setMoreSwitch(Context context, boolean state) {
		putBooleanData(context, "more_switch", state);
	}

	public static boolean getMoreSwitch(Context context) {
		// The more and gift switches default to true, while the GM switch, auto-login flag and
		// unread flag default to false.
		return getBooleanData(context, "more_switch", true);
	}

	public static void setGiftSwitch(Context context, boolean state) {
		putBooleanData(context, "gift_switch", state);
	}

	public static boolean getGiftSwitch(Context context) {
		return getBooleanData(context, "gift_switch", true);
	}

	public static void setUnRead(Context context, boolean state) {
		putBooleanData(context, "un_read", state);
	}

	public static boolean getUnRead(Context context) {
		return getBooleanData(context, "un_read", false);
	}

	public static void putPhoneVerferCodeToSpf(Context context, String json) {
		putStringData(context, "phone_verfer_code", json);
	}

	public static String getPhoneVerferCode(Context context) {
		return getStringData(context, "phone_verfer_code", "");
	}

	public static void setVerifyCodeLastTime(Context context, long state) {
		// Written with putLongData and read with getLongData, so this key must not be written with
		// another type; an unset value reads as 0.
		putLongData(context, "time_last_get_verify_code", state);
	}

	public static long getVerifyCodeLastTime(Context context) {
		return getLongData(context, "time_last_get_verify_code", 0);
	}

	public static void putWxType(Context context, String wxType) {
		putStringData(context, "wxType", wxType);
	}

	public static String getWxType(Context context) {
		return getStringData(context, "wxType", "");
	}

	public static void putGameUrl(Context context, String url) {
		putStringData(context, "gameboxurl", url);
	}

	public static String getGameUrl(Context context) {
		return getStringData(context, "gameboxurl", "");
	}

	public static void putWxLoginTime(Context context, long state) {
		putLongData(context, "wxlogintime", state);
	}

	public static long getWxLoginTime(Context context) {
		return getLongData(context, "wxlogintime", 0);
	}

	public static void putWxLoginJson(Context context, String json) {
		// The key "wsloginjson" is spelled differently from the method names; keep it as is so
		// that stored values are still found.
		putStringData(context, "wsloginjson", json);
	}

	public static String getWxLoginJson(Context context) {
		return getStringData(context, "wsloginjson", "");
	}

}
