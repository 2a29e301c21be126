/*
 * Prepares the SDK's local state before the network init runs. initConfig inflates game settings
 * from the "bbinfodata" properties, or falls back to defaults. It copies the debug and portrait
 * flags into CheckConfig, caches device identifiers in preferences, publishes the settings to
 * BBCoreData, and builds GameCore.sdkCommonParams. The static listener and gameData are shared by
 * every instance and subclass, and initConfig must run before anything reads them or
 * sdkCommonParams.
 */
package com.obtenex.lib.moudle.init;

import android.content.Context;
import android.text.TextUtils;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.config.CheckConfig;
import com.obtenex.lib.config.SDKConfigHandle;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.SDKCommonParams;
import com.obtenex.lib.model.init.GameData;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

/**
 * InitManager的父类
 */
public class BaseInitManager {

    public Context mContext;

    /**
     * Static and named like its own type, so inside this class and its subclasses a bare
     * BBListener in an expression means this field. It stays null until initConfig copies the
     * listener from BBCoreData.
     */
    public static BBListener BBListener;
    /**
     * Never null once initConfig returns: it is either inflated from the properties or replaced by
     * the default object.
     */
    public static GameData gameData; //用户游戏的初始数据
    /**
     * Called without a null check when InitManager starts the platform, so it must be set before
     * init is called.
     */
    public InitStateCallBack initStateCallBack;
    private LSUser lsUser; //用户实例
    /**
     * Used for the fallback GameData, together with SHOW_PLATFORM_EXIT, when the properties cannot
     * be inflated.
     */
    private final int SHOW_SDK_SPLASH = 1;//默认显示闪屏
    private final int SHOW_PLATFORM_EXIT = 1;//我们平台退出对话框
    private final int SHOW_LOG_DEBUG = 1;//输出调试日志
    private final int SHOW_PORTRAIT = 1;//游戏横屏或竖屏

    public void setInitStateCallBack(InitStateCallBack initStateCallBack) {
        this.initStateCallBack = initStateCallBack;
    }

    /**
     * 初始化控制参数
     *
     * @param mContext
     */
    public void initConfig(Context mContext) {
        lsUser = BBCoreData.getInstance().getUser();
        BBListener = BBCoreData.getInstance().getListener();
        BBCoreData.getInstance().setContext(mContext);
        // A null result means the properties could not be turned into a GameData, which selects
        // the fallback below.
        gameData = GameData.inflactBean(mContext, SDKUtils.readPropertites(mContext, "bbinfodata"));
        // The fallback only switches on the splash and the platform exit dialog; every other
        // setting keeps GameData's defaults, so debug and portrait stay off.
        if (gameData == null) {
            gameData = new GameData();
            gameData.setIsSplashShow(SHOW_SDK_SPLASH);
            gameData.setUsePlatformExit(SHOW_PLATFORM_EXIT);
        }
        // Debug is on only for exactly 1; any other value turns it off, so each init resets
        // CheckConfig.isDebug.
        if (gameData.getDebug() == 1) {
            setLogDebug(true);
        } else {
            setLogDebug(false);
        }
        // Only ever switches portrait on. Any other value leaves CheckConfig.isPortrait as it was.
        if (gameData.getIsPortrait() == 1) {
            setPortrait(true);
        }
        // An empty or missing value never overwrites the one already stored in preferences.
        if (gameData.getAjcs() != null && !"".equals(gameData.getAjcs())) {
            LoginDataConfig.putAjcsToSpf(mContext, gameData.getAjcs());
        }
        String devMac = LoginDataConfig.getDevMac(mContext);
        String devImei = LoginDataConfig.getDevImei(mContext);
        String devImei2 = LoginDataConfig.getDevImei2(mContext);
        Logger.d("缓存前 mac=" + devMac + "|imei=" + devImei);
        // Each identifier is fetched only when its cached copy is empty, so after the first
        // successful store later runs reuse the saved value.
        if (TextUtils.isEmpty(devMac)) {
            LoginDataConfig.putDevMacToSpf(mContext, SDKUtils.getMac(mContext));
        }
        if (TextUtils.isEmpty(devImei)) {
            LoginDataConfig.putDevImeiToSpf(mContext, SDKUtils.getIMEI(mContext));
        }
        if (TextUtils.isEmpty(devImei2)) {
            LoginDataConfig.putDevImei2ToSpf(mContext, SDKUtils.getIMEI_2(mContext));
        }
        Logger.d("缓存后 mac=" + LoginDataConfig.getDevMac(mContext) + "|imei=" + LoginDataConfig.getDevImei(mContext));
        BBCoreData.getInstance().setGameData(gameData);
        // Built last because InitHandle reads mContext from this object while handling the init
        // response.
        GameCore.sdkCommonParams = new SDKCommonParams
                .Builder()
                .contextOption(mContext)
                .referOption(SDKConfigHandle.getGameRefer(mContext))//获取游戏推广信息
                .builder();
    }

    /**
     * 是否以游戏横屏或者竖屏
     *
     * @param isPortrait
     */
    private void setPortrait(boolean isPortrait) {
        CheckConfig.isPortrait = isPortrait;
    }

    /**
     * 设置日志级别
     *
     * @param isDebug
     */
    private void setLogDebug(boolean isDebug) {
        CheckConfig.isDebug = isDebug;
    }

    /**
     * InitManager calls exactly one of these per platform start: initMYSDK when the stored login
     * type is "1", otherwise initSuccese.
     */
    public interface InitStateCallBack {
        void initMYSDK();

        void initSuccese();
    }


}
