/*
 * Holds per-game configuration read from a Properties object. inflactBean creates a GameData,
 * passes each known key through its setter with a default when the key is absent, and returns it,
 * or returns null when no properties are given. Some strings (appid, appkey and the tt and gdt
 * ids) go through ZipString.zipString2Json before storage, while the rest are stored as read.
 * Integer flags are parsed with Integer.parseInt, so a present but non-numeric value throws
 * NumberFormatException out of inflactBean. Public fields and getters/setters expose the same
 * state.
 */
package com.obtenex.lib.model.init;

import android.content.Context;

import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ZipString;

import java.util.Properties;

/**数据类.存放其他SDK的配置文件，配置后可从该类获取数据*/
public class GameData {
    /**是否使用sdk的游戏登陆*/
    public int usesdk=0;
    /**第三方APPID*/
    public String appid="";
    /**第三方APPKEY*/
    public String appkey="";
    /**WX APPID*/
    public String wxAppid;
    /**WX APPKEY*/
    public String wxAppkey;

    /**
     * 0:没接入腾讯 1：接入了腾讯支付
     */
    public int isTencentPayTest;
    /**其他配置-分包名称*/
    public String ajcs="";
    /**商家ID*/
    public String merchantId;
    /**服务器序号*/
    public String serverSeqNum;
    /**游戏ID*/
    public String gameId;
    /**服务器ID*/
    public String serverId;
    /**比例*/
    public String rate;
    /**游戏名*/
    public String gameName;
    /**渠道*/
    public String channel;
    /**屏幕方向0表示竖屏；1表示横屏*/
    public int landScape;
    /**客户端是否固定屏幕*/
    public int isFixed;
    /**是否打开log日志.0:关闭;1:打开*/
    public int logDebug;
    /**UC渠道是否打开debug模式.0:关闭；1：打开*/
    public int ucDebug;
    /**是否显示闪屏.0:关闭;1:打开*/
    public int isSplashShow=0;
    /**游戏退出界面.*/
    public int useSDKExit=1;
    /**1表示使用联运统一退出界面:0表示渠道退出界面*/
    public int usePlatformExit=0;
    // icon控制
    public String icon="";
    // 屏幕方向
    public int isPortrait = 0;
    /**
     * Parsed by inflactBean from key jrtt_ID, with 0 when the key is missing.
     */
    public int jrtt_ID = 0;


    // 广告ID
    public String ttAppid = "";
    /**
     * Like ttAppid, these start as empty strings, and inflactBean replaces them only with decoded
     * values of matching keys, so a missing key leaves an empty string rather than null.
     */
    public String ttSplashCodeId = "";
    public String ttRWDCodeId = "";
    public String ttItdCodeId = "";
    public String ttNativeCodeId = "";

    /**
     * The tt and gdt getters and setters are plain accessors on the public fields; inflactBean
     * fills those fields through the setters.
     */
    public String getTtAppid() {
        return ttAppid;
    }

    public String getTtSplashCodeId() {
        return ttSplashCodeId;
    }

    public String getTtRWDCodeId() {
        return ttRWDCodeId;
    }

    public String getTtItdCodeId() {
        return ttItdCodeId;
    }

    public String getTtNativeCodeId() {
        return ttNativeCodeId;
    }

    public String getGdtAppid() {
        return gdtAppid;
    }

    public String getGdtSplashCodeId() {
        return gdtSplashCodeId;
    }

    public String getGdtRWDCodeId() {
        return gdtRWDCodeId;
    }

    public String getGdtItdCodeId() {
        return gdtItdCodeId;
    }

    public String getGdtNativeCodeId() {
        return gdtNativeCodeId;
    }

    /**
     * Declared after the getters that read them, which Java allows; the empty defaults hold until
     * a setter runs.
     */
    public String gdtAppid = "";
    public String gdtSplashCodeId = "";
    public String gdtRWDCodeId = "";
    public String gdtItdCodeId = "";
    public String gdtNativeCodeId = "";

    public void setTtAppid(String ttAppid) {
        this.ttAppid = ttAppid;
    }

    public void setTtSplashCodeId(String ttSplashCodeId) {
        this.ttSplashCodeId = ttSplashCodeId;
    }

    public void setTtRWDCodeId(String ttRWDCodeId) {
        this.ttRWDCodeId = ttRWDCodeId;
    }

    public void setTtItdCodeId(String ttItdCodeId) {
        this.ttItdCodeId = ttItdCodeId;
    }

    public void setTtNativeCodeId(String ttNativeCodeId) {
        this.ttNativeCodeId = ttNativeCodeId;
    }

    public void setGdtAppid(String gdtAppid) {
        this.gdtAppid = gdtAppid;
    }

    public void setGdtSplashCodeId(String gdtSplashCodeId) {
        this.gdtSplashCodeId = gdtSplashCodeId;
    }

    public void setGdtRWDCodeId(String gdtRWDCodeId) {
        this.gdtRWDCodeId = gdtRWDCodeId;
    }

    public void setGdtItdCodeId(String gdtItdCodeId) {
        this.gdtItdCodeId = gdtItdCodeId;
    }

    public void setGdtNativeCodeId(String gdtNativeCodeId) {
        this.gdtNativeCodeId = gdtNativeCodeId;
    }

    /**根据加载的配置内容把文件转成javabean*/
    public static GameData inflactBean(Context context, Properties properties) {
        // A null argument is not an error: it logs and returns null, so callers must check the
        // result.
        if(properties!=null)
        {
            GameData gameData = new GameData();
            // A missing usesdk becomes 1, unlike the field default 0, which applies only to
            // instances made with new directly; a present value is parsed, so "0" gives 0 and
            // "abc" throws NumberFormatException.
            if (properties.getProperty("usesdk") == null)
                gameData.setUsesdk(1);
            else
                gameData.setUsesdk(Integer.parseInt(properties.getProperty("usesdk")));
            // Present values go through ZipString.zipString2Json before storage; absent keys give
            // an empty string rather than null.
            gameData.setAppid(properties.getProperty("appid") != null ? ZipString.zipString2Json(properties.getProperty("appid")) : "");
            gameData.setAppkey(properties.getProperty("appkey") != null ? ZipString.zipString2Json(properties.getProperty("appkey")) : "");
            gameData.setAjcs(properties.getProperty("ajcs") != null ? properties.getProperty("ajcs") : "1.1.1.1");
            // These string keys have no default, so a missing key leaves the field null.
            gameData.setMerchantId(properties.getProperty("merchantId"));
            gameData.setServerSeqNum(properties.getProperty("serverSeqNum"));
            gameData.setGameId(properties.getProperty("gameId"));
            gameData.setServerId(properties.getProperty("serverId"));
            gameData.setRate(properties.getProperty("rate"));
            gameData.setGameName(properties.getProperty("gameName"));
            gameData.setChannel(properties.getProperty("channel"));
            // Key isLandScape feeds field landScape; the null check picks a default string that is
            // then parsed, e.g. missing gives 0 and "1" gives 1, while an empty value "" is not
            // null and throws NumberFormatException.
            gameData.setLandScape(Integer.parseInt(properties.getProperty("isLandScape") == null ? "0" : properties.getProperty("isLandScape")));
            // isFixed defaults to 1 here, though the field itself starts at 0.
            gameData.setIsFixed(Integer.parseInt(properties.getProperty("isFixed") == null ? "1" : properties.getProperty("isFixed")));
            gameData.setIsTencentPayTest(Integer.parseInt(properties.getProperty("isTencentPayTest")==null?"0":properties.getProperty("isTencentPayTest")));
            // Key logInfoDebug is stored in field logDebug through setDebug.
            gameData.setDebug(Integer.parseInt(properties.getProperty("logInfoDebug") == null ? "0" : properties.getProperty("logInfoDebug")));
            gameData.setUcDebug(Integer.parseInt(properties.getProperty("ucDebug") == null ? "0" : properties.getProperty("ucDebug")));
            // The wx ids are stored raw, without the decoding used for appid, and stay null when
            // missing.
            gameData.setWxAppid(properties.getProperty("wxAppid"));
            gameData.setWxAppkey(properties.getProperty("wxAppkey"));
            gameData.setIsSplashShow(Integer.parseInt(properties.getProperty("isSplashShow") == null ? "0" : properties.getProperty("isSplashShow")));
            gameData.setUsePlatformExit(Integer.parseInt(properties.getProperty("usePlatformExit") == null ? "0" : properties.getProperty("usePlatformExit")));
            // Key useSDKExit is stored in field useSDKExit through setUseSQExit; the default 1
            // matches the field's initial value.
            gameData.setUseSQExit(Integer.parseInt(properties.getProperty("useSDKExit") == null ? "1" : properties.getProperty("useSDKExit")));
            // isPortrait is parsed separately from isLandScape, and nothing here checks that the
            // two agree.
            gameData.setIsPortrait(Integer.parseInt(properties.getProperty("isPortrait") == null ? "0" : properties.getProperty("isPortrait")));
            gameData.setJrtt_ID(Integer.parseInt(properties.getProperty("jrtt_ID") == null ? "0" : properties.getProperty("jrtt_ID")));
            // Each tt and gdt id follows the appid pattern: decoded when present, empty string
            // when absent.
            gameData.setTtAppid(properties.getProperty("ttAppid") != null ? ZipString.zipString2Json(properties.getProperty("ttAppid")) : "");
            gameData.setTtSplashCodeId(properties.getProperty("ttSplashCodeId") != null ? ZipString.zipString2Json(properties.getProperty("ttSplashCodeId")) : "");
            gameData.setTtRWDCodeId(properties.getProperty("ttRWDCodeId") != null ? ZipString.zipString2Json(properties.getProperty("ttRWDCodeId")) : "");
            gameData.setTtItdCodeId(properties.getProperty("ttItdCodeId") != null ? ZipString.zipString2Json(properties.getProperty("ttItdCodeId")) : "");
            gameData.setTtNativeCodeId(properties.getProperty("ttNativeCodeId") != null ? ZipString.zipString2Json(properties.getProperty("ttNativeCodeId")) : "");
            gameData.setGdtAppid(properties.getProperty("gdtAppid") != null ? ZipString.zipString2Json(properties.getProperty("gdtAppid")) : "");
            gameData.setGdtSplashCodeId(properties.getProperty("gdtSplashCodeId") != null ? ZipString.zipString2Json(properties.getProperty("gdtSplashCodeId")) : "");
            gameData.setGdtRWDCodeId(properties.getProperty("gdtRWDCodeId") != null ? ZipString.zipString2Json(properties.getProperty("gdtRWDCodeId")) : "");
            gameData.setGdtItdCodeId(properties.getProperty("gdtItdCodeId") != null ? ZipString.zipString2Json(properties.getProperty("gdtItdCodeId")) : "");
            gameData.setGdtNativeCodeId(properties.getProperty("gdtNativeCodeId") != null ? ZipString.zipString2Json(properties.getProperty("gdtNativeCodeId")) : "");
            // Any parse failure above leaves by exception before this point, so a partly filled
            // object is never returned.
            return gameData;
        } else
        {
            Logger.i("prop配置文件为null");
            return null;
        }
    }


    /**
     * Plain accessors follow; values set by inflactBean can be changed later through these setters
     * or directly, since the fields are public.
     */
    public int getIsTencentPayTest() {
        return isTencentPayTest;
    }

    public void setIsTencentPayTest(int isTencentPayTest) {
        this.isTencentPayTest = isTencentPayTest;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getWxAppkey() {
        return wxAppkey;
    }

    public void setWxAppkey(String wxAppkey) {
        this.wxAppkey = wxAppkey;
    }

    public int getUsesdk() {
        return usesdk;
    }

    public void setUsesdk(int usesdk) {
        this.usesdk = usesdk;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getServerSeqNum() {
        return serverSeqNum;
    }

    public void setServerSeqNum(String serverSeqNum) {
        this.serverSeqNum = serverSeqNum;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Field landScape is filled from key isLandScape; per the field comment, 0 is portrait and 1
     * is landscape.
     */
    public int getLandScape() {
        return landScape;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    /**
     * Reads and writes field logDebug, not a field named debug.
     */
    public int getDebug() {
        return logDebug;
    }

    public void setDebug(int logDebug) {
        this.logDebug = logDebug;
    }

    public int getUcDebug() {
        return ucDebug;
    }

    public void setUcDebug(int ucDebug) {
        this.ucDebug = ucDebug;
    }

    public String getAjcs() {
        return ajcs;
    }

    public void setAjcs(String ajcs) {
        this.ajcs = ajcs;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    /**
     * Reads and writes field useSDKExit, despite the different accessor name.
     */
    public int getUseSQExit() {
        return useSDKExit;
    }

    public void setUseSQExit(int useSQExit) {
        this.useSDKExit = useSQExit;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public int getIsPortrait() {
        return isPortrait;
    }

    public void setIsPortrait(int isPortrait) {
        this.isPortrait = isPortrait;
    }



    /**
     * The jrtt_ID accessors keep the underscore name; the value is 0 when the key is missing.
     */
    public int getJrtt_ID() {
        return jrtt_ID;
    }

    public void setJrtt_ID(int jrtt_ID) {
        this.jrtt_ID = jrtt_ID;
    }
}
