/*
 * Covers the login flows against the test server: first-time guest registration, and account
 * registration followed by auto-login with stored credentials. It also covers the token check
 * request, a rejected stored password, and logout. Each test initialises the SDK first and waits
 * on the recording listener, whose entries read name:code:message. That format puts a login's
 * token after "login:0:".
 */
package com.obtenex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.junit.Test;

import java.util.List;

public class LoginJobsTest extends ServerTest {

    @Test
    public void firstLoginRegistersTheDeviceGuestAndKeepsIt() {
        initSdk();
        api.login(activity);
        // The token delivered in the callback matches the stored login token.
        String token = awaitCall("login:").substring("login:0:".length());
        assertEquals(LoginDataConfig.getLoginToken(activity), token);
        String uid = GameCore.getUserId(activity);
        assertFalse(uid.isEmpty());

        // A second login keeps the same uid instead of registering a new guest. awaitCall with 2
        // waits for the second success entry.
        api.login(activity);
        awaitCall("login:0:", 2);
        assertEquals(uid, GameCore.getUserId(activity));
    }

    @Test
    public void registerLogsInSavesTheAccountAndAutoLoginFollows() throws Exception {
        initSdk();
        api.register(activity, "player01", "pw1234");
        String token = awaitCall("login:0:").substring("login:0:".length());
        assertEquals(token, GameCore.getToken(activity));
        assertEquals(server.account("player01").uid, GameCore.getUserId(activity));
        // The display name is "玩家" followed by the uid.
        assertEquals("玩家" + GameCore.getUserId(activity), GameCore.getUserName(activity));
        List<LSUser> saved = AccountTools.getAccountFromFile(activity);
        // The newest saved account is the last entry in the list.
        assertEquals("player01", saved.get(saved.size() - 1).getAccount());
        assertTrue(api.isLogin(activity));

        // stored credentials with auto-login go through FastLoginHandle's login request
        api.login(activity);
        awaitCall("login:0:", 2);
        assertEquals("player01", server.lastBody("/sdk/login").getString("uid"));
    }

    @Test
    public void theTokenCheckSendsTheStoredToken() throws Exception {
        initSdk();
        api.register(activity, "player03", "pw1234");
        String token = awaitCall("login:0:").substring("login:0:".length());
        final String[] reply = new String[1];
        // The reply arrives through the callback, and the request has to carry the token that
        // registration stored.
        HttpManager.getInstance().verifyTokenRequst(activity, "pd", result -> reply[0] = result);
        await("the reply", () -> reply[0] != null);
        assertEquals(token, server.lastBody("/sdk/join").getString("ptoken"));
    }

    @Test
    public void aChangedPasswordFailsAutoLoginAndClearsTheStoredOne() {
        initSdk();
        api.register(activity, "player02", "pw1234");
        awaitCall("login:0:");
        // Changing the password on the server makes the stored one stale.
        server.account("player02").pwd = "changed";

        api.login(activity);
        assertEquals("login:-1:密码错误!", awaitCall("login:-1:"));
        // The failed auto-login erases the saved password and leaves the user logged out.
        assertEquals("", LoginDataConfig.getAccountPwd(activity));
        assertFalse(api.isLogin(activity));
    }

    @Test
    public void logoutClearsTheTokenAndTellsTheGame() {
        initSdk();
        api.register(activity, "player04", "pw1234");
        awaitCall("login:0:");
        api.logout(activity);
        assertEquals("", GameCore.getToken(activity));
        assertFalse(api.isLogin(activity));
        assertTrue(listener.calls.contains("logout:0:"));
        // Logout leaves the SDK version, the channel and the pay-show flag unchanged.
        assertEquals("3.0.0", GameCore.getSDKVersion());
        assertEquals("1.7.1.1", GameCore.getAjcs(activity));
        assertTrue(GameCore.getSDKPayShow(activity));
    }

}
