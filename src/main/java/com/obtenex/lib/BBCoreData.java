/*
 * Process-wide singleton that holds the SDK session data: device and OS details gathered by init,
 * the game id and app name, the current user, game data, the pending order and the game's
 * listener. Other classes read and replace these values through plain getters and setters, and
 * nothing is validated on the way. The login flag is not kept here; it is read from and written to
 * LoginDataConfig preferences. Until init runs, the device fields, context and user are null and
 * gameId holds its default "100000".
 */
package com.obtenex.lib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obtenex.lib.model.init.GameData;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.utils.JSONUtil;
import com.obtenex.lib.utils.LocalUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.NetWorkUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.HashMap;

/**
 * 用于承载数据，并提供一些统一接口
 */
public class BBCoreData {
    /** 日志标记 */
    public static final String TAG = "BBCoreData";
    /**
     * Set by init or setContext. setLogin and getNetWrokType read it, so both depend on one of
     * those having run first.
     */
    private Context context;
    /** 游戏id,在初始化后获取 */
    private String gameId = "100000";
    /** 设备id */
    private String device_id;
    /**
     * 安卓系统版本
     */
    private String os_version;
    /* 设备型号 */
    private String device_type;
    /** 下载渠道id */
    private String channel_id;

    /**
     * Replaced by a fresh LSUser on every init call, which drops any user set earlier through
     * setUser.
     */
    private LSUser user;

    /**
     * Stays null until setListener is called. GameCore calls methods on the returned listener
     * without a null check, so the game must register one first.
     */
    private BBListener listener;

    /**
     * Created eagerly when the class loads, so getInstance never returns null, and the private
     * constructor blocks any other instance.
     */
    private static BBCoreData ourInstance = new BBCoreData();

    public static BBCoreData getInstance() {
        return ourInstance;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getChannelId() {
        return channel_id;
    }

    private String ip;

    public String getIp() {
        return ip;
    }

    private BBCoreData() {

    }

    /**
     * 第一步， 做初始化
     *
     * @param context
     */
    public void init(Context context, String gameId) {
        Logger.d(TAG + ":开始初始化,game_id:" + gameId);
        this.gameId = gameId;
        this.context = context;
        this.user = new LSUser();
        // The Android ID from LocalUtil serves as the device id that getDeviceId returns.
        this.device_id = LocalUtil.getAndroidId(context);// 设备id
        // 获取渠道名称.
        Logger.d(TAG + ":开始读取渠道名");
        Logger.d(TAG + ":完成读取渠道名");
        Log.e("MCSDK", "getIpAddress:" + ip);
        os_version = Build.VERSION.RELEASE; // 当前系统版本
        device_type = Build.MODEL; // 当前手机型号
        gameName = LocalUtil.getAppName(context);
        Logger.d(TAG + ":完成初始化");
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public LSUser getUser() {
        return user;
    }

    public void setUser(LSUser user) {
        this.user = user;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    private GameData gameData;

    /**
     * Uses the caller's context rather than the stored one, so it works before init.
     */
    public boolean isLogin(Context ct) {
        return LoginDataConfig.getLoginIsAuoto(ct);
    }

    /**
     * Writes through the stored context, so init or setContext must come first.
     */
    public void setLogin(boolean isLogin) {
        LoginDataConfig.setLoginIsAuoto(context, isLogin);
    }

    private int intValue;

    public int getInt() {
        return intValue;
    }

    public void setInt(int i) {
        intValue = i;
    }

    public BBListener getListener() {
        Logger.d("getListener:" + listener);
        return listener;
    }

    public void setListener(BBListener listener) {
        this.listener = listener;
    }

    /**
     * GameCore.pay sets this before it starts the payment flow.
     */
    private LSOrder order;

    public LSOrder getOrder() {
        return order;
    }

    public void setOrder(LSOrder order) {
        this.order = order;
    }

    /**
     * 获取网络类型
     **/
    public String getNetWrokType() {
        // Without a context the method returns the failure text and never calls NetWorkUtils.
        if (context == null) {
            return "获取失败";
        } else {
            int apnType = NetWorkUtils.getAPNType(context);
            String netWorkType = "";
            // The NetWorkUtils code maps to a label: 4 gives "4G" and 1 gives "WIFI". A 0, or any
            // unlisted code such as 5, gives "UNKNOWN".
            switch (apnType) {
                case 2:
                    netWorkType = "2G";
                    break;
                case 3:
                    netWorkType = "3G";
                    break;
                case 4:
                    netWorkType = "4G";
                    break;
                case 1:
                    netWorkType = "WIFI";
                    break;
                case 0:
                    netWorkType = "UNKNOWN";
                    break;
                default:
                    netWorkType = "UNKNOWN";
                    break;
            }
            return netWorkType;
        }
    }

    private String gameName;

    public String getGameName() {
        return gameName;
    }

    /**
     * map转json
     *
     * @param data
     * @return
     */
    public String mapToJsonData(HashMap<String, String> data) {
        return JSONUtil.mapToJson(data);
    }

}
