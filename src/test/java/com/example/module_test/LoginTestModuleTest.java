/*
 * Drives the Weex login module through init, registration and login against the test server,
 * waiting on stored SDK state after each asynchronous step. Registration has to produce a token
 * and the server-side uid. The login then has to replace that token and send the account name as
 * uid.
 */
package com.example.module_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.obtenex.lib.ServerTest;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;

public class LoginTestModuleTest extends ServerTest {

    @Test
    public void theWeexModuleInitsRegistersAndLogsIn() throws Exception {
        LoginTest module = new LoginTest();
        // The module needs a Weex instance bound to the test activity before any of its methods
        // run.
        module.mWXSDKInstance = new WXSDKInstance(activity);

        module.init();
        await("the platform", () -> GameCore.sdkapi != null);

        module.register("weexuser1", "pw1234");
        await("the register", () -> !GameCore.getToken(activity).isEmpty());
        assertEquals(server.account("weexuser1").uid, GameCore.getUserId(activity));

        // The token is captured so the wait below can tell the login's new token apart from the
        // one registration stored.
        String registerToken = GameCore.getToken(activity);
        module.login("weexuser1", "pw1234");
        await("the login", () -> !registerToken.equals(GameCore.getToken(activity)));
        assertEquals("weexuser1", server.lastBody("/sdk/login").getString("uid"));
        // A successful login stores the password for later automatic login.
        assertFalse(LoginDataConfig.getAccountPwd(activity).isEmpty());
        assertNotNull(server.account("weexuser1"));
    }
}
