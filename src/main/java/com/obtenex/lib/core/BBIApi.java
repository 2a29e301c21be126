/*
 * Concrete, lazily created singleton of GameCore. Its only addition is the platform factory, which
 * always builds a CorePlatform from the context, game data and listener handed over after init.
 */
package com.obtenex.lib.core;

import android.content.Context;

import com.obtenex.lib.BBListener;
import com.obtenex.lib.IBBApi;
import com.obtenex.lib.model.init.GameData;
import com.obtenex.lib.platform.CorePlatform;

/**
 * 调用接口
 */
public class BBIApi extends GameCore {

    public static BBIApi instance;
    /**
     * Empty array used only as the monitor while the instance is created.
     */
    public static byte[] lock = new byte[0];

    private BBIApi() {
    }

    public static BBIApi getInstance() {

        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BBIApi();
                }
            }
        }
        return instance;
    }

    @Override
    public IBBApi getPlatform(Context context, GameData gameData, BBListener listener) {

        return new CorePlatform(context, gameData, listener);
    }


}
