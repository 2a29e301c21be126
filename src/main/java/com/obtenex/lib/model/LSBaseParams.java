/*
 * Captures common request values when constructed, from the BBCoreData singleton, NetworkUtil and
 * stored login data, so each new instance reflects the state at that moment.
 */
package com.obtenex.lib.model;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.utils.NetworkUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.Date;

public class LSBaseParams {
    public String ajcs;
    public String dev;
    public String game_id;
    public String network;
    public String time;
    public LSBaseParams(){
        Context context = BBCoreData.getInstance().getContext();
        this.dev = BBCoreData.getInstance().getDeviceId();
        this.network = NetworkUtil.getNetworkName(context);
        // Whole seconds since the epoch as text, e.g. 1700000000123 ms / 1000 gives "1700000000".
        this.time = (new Date().getTime() / 1000) + "";
        this.game_id = BBCoreData.getInstance().getGameId();
        this.ajcs = LoginDataConfig.getAjcs(context);
    }
}
