/*
 * Exercises init against the test server. A successful init creates the platform and sends the
 * channel and OS fields. A failing init code reports failure and leaves no platform, while a reply
 * without tj reports an error before succeeding. Calling login or register before init starts init
 * instead.
 */
package com.obtenex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.platform.CorePlatform;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.junit.Test;

public class InitJobsTest extends ServerTest {

    @Test
    public void initCreatesThePlatformAndReportsSuccess() throws Exception {
        api.init(activity);
        assertEquals("init:0:初始化成功！", awaitCall("init:"));
        assertNotNull(GameCore.sdkapi);
        // the init request carries the device facts and the common parameters
        assertEquals("1.7.1.1", server.lastBody("/sdk/init").getString("ajcs"));
        assertEquals("2", server.lastBody("/sdk/init").getString("os"));
    }

    @Test
    public void aFailedInitReplyReportsFailureAndCreatesNoPlatform() {
        // The server replies with init code 3, which has to end in failure code -1.
        server.initCode = 3;
        api.init(activity);
        assertEquals("init:-1:初始化失败", awaitCall("init:"));
        // The wait gives the delayed platform step time to run, so the null check below means the
        // platform was never created, not merely not yet.
        await("the 200 ms platform delay", () -> server.requests.size() > 0);
        assertNull(GameCore.sdkapi);
    }

    @Test
    public void aReplyWithoutTjReportsAnErrorYetThePlatformFollows() {
        server.initData.remove("tj");
        api.init(activity);
        assertEquals("init:-1:初始化请求异常", awaitCall("init:"));
        // Two callbacks arrive here: the error first, then success once the platform exists.
        assertEquals("init:0:初始化成功！", awaitCall("init:0:"));
    }

    @Test
    public void loginType1TakesTheMySdkPath() throws Exception {
        server.initData.put("logintype", "1");
        initSdk();
        assertEquals("1", LoginDataConfig.getLoginCode(activity));
        // The cast checks that the platform is a CorePlatform; any other type would throw
        // ClassCastException.
        assertNotNull((CorePlatform) GameCore.sdkapi);
    }

    @Test
    public void loginAndRegisterBeforeInitStartInit() {
        api.login(activity);
        awaitCall("init:0:");
        // The login itself is never reported, because init runs in its place.
        assertFalse(listener.calls.toString().contains("login:"));
        // The platform is cleared so register also finds none and starts init a second time.
        GameCore.sdkapi = null;
        api.register(activity, "someone1", "pw1234");
        awaitCall("init:0:", 2);
        // The account never reached the server.
        assertNull(server.account("someone1"));
    }
}
