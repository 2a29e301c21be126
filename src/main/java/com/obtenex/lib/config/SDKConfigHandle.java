/*
 * Resolves the game's promotion channel, preferring a freshly read value and falling back to the
 * one stored in preferences.
 */
package com.obtenex.lib.config;

import android.content.Context;

import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.zip.comment.util.ReferUtil;

public class SDKConfigHandle {

    /**
     * 获取游戏方的推广渠道
     * 保存在配置参数ajcs中
     * @param context
     * @return
     */
    public static String getGameRefer(Context context){
        // ReferUtil reads the channel under key lk_sy_android with an empty default. Only a
        // non-empty result overwrites the stored ajcs value.
        String channelId=ReferUtil.getChannelId(context,"lk_sy_android","");
        if(channelId!=null && !"".equals(channelId)){
            LoginDataConfig.putAjcsToSpf(context,channelId);
        }
        // Because the result is read back from preferences, an empty read returns the last saved
        // channel instead.
        return LoginDataConfig.getAjcs(context);
    }
}
