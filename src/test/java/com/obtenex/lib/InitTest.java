/*
 * Runs the real init on a Robolectric activity and checks what it reads from the game's settings:
 * game id, name, channel and flags, plus defaults for absent keys. It also checks that debug
 * logging is switched on and that the common parameters hold the calling activity and a stable
 * device id.
 */
package com.obtenex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtenex.lib.config.CheckConfig;
import com.obtenex.lib.core.BBIApi;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.init.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReadsTheGameSettingsAndBuildsTheCommonParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is reset to false so the assertion below shows that init turned it on.
        CheckConfig.isDebug = false;

        // A listener is registered before init so init's callbacks have a receiver.
        BBIApi.getInstance().addCallback(new TestListener());
        BBIApi.getInstance().init(activity);

        GameData gameData = BBCoreData.getInstance().getGameData();
        assertEquals("100001", gameData.getGameId());
        assertEquals("示例游戏", gameData.getGameName());
        assertEquals("1.7.1.1", gameData.getAjcs());
        assertEquals(1, gameData.getUseSQExit());
        // keys absent from bbinfodata take the defaults inflactBean gives them
        assertEquals(1, gameData.getUsesdk());
        assertEquals(1, gameData.getIsFixed());
        assertEquals(0, gameData.getLandScape());
        assertEquals("", gameData.getAppid());
        assertNull(gameData.getWxAppid());
        // logInfoDebug=1 turns debug logging on
        assertTrue(CheckConfig.isDebug);
        // the channel is stored and sent with every request
        assertEquals("1.7.1.1", GameCore.getAjcs(activity));
        assertEquals("1.7.1.1", GameCore.sdkCommonParams.ajcs);
        // The common params keep the very activity passed to init, not another context.
        assertSame(activity, GameCore.sdkCommonParams.mContext);
        String dev = GameCore.getSDKDev(activity);
        // The device id is non-empty and identical across two reads.
        assertFalse(dev.isEmpty());
        assertEquals(dev, GameCore.getSDKDev(activity));
    }
}
