/*
 * Checks the reporting and pay paths. reportData keeps the role JSON on the platform and uploads
 * an event carrying the common fields. The second pay request still sends the default channel when
 * the stored one is empty. A left message is sent DES-wrapped with the channel inside.
 */
package com.obtenex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.http.core.DESSecure;
import com.obtenex.lib.platform.BasePlatform;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLDecoder;
import java.util.HashMap;

public class ReportJobsTest extends ServerTest {

    @Test
    public void reportDataReachesThePlatformAndTheServer() throws Exception {
        initSdk();
        JSONObject role = new JSONObject()
                .put("eid", 31).put("drid", "r1").put("drname", "hero").put("drlevel", "3")
                .put("dsname", "s1").put("dsid", "1").put("drbalance", "10").put("dparty", "");
        api.reportData(role);
        // assertSame checks that the platform holds the very object that was passed in.
        assertSame(role, ((BasePlatform) GameCore.sdkapi).gameInfo);
        // Init made one request, so a second request means the event upload arrived.
        await("the event upload", () -> server.requests.size() >= 2);
        JSONObject sent = server.lastBody("/sdk/event");
        assertEquals(31, sent.getInt("eid"));
        assertEquals("1.7.1.1", sent.getString("ajcs"));
        assertEquals(GameCore.getSDKDev(activity), sent.getString("dev"));
        assertEquals("3.0.0", sent.getString("sver"));
    }

    @Test
    public void paySecondRequestHandsTheReplyToTheCallback() throws Exception {
        initSdk();
        final String[] reply = new String[1];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("osn", "OS1");
        GameCore.sdkCommonParams.ajcs = new String(""); // an empty channel read back from storage
        GameCore.paySecondRequest(activity, UrlConfig.URL_ORDER_SENDPAY, params, result -> reply[0] = result);
        await("the reply", () -> reply[0] != null);
        // The reply JSON reports code 0.
        assertEquals(0, new JSONObject(reply[0]).getInt("code"));
        assertEquals("OS1", server.lastBody("/sdk/order/sendpay").getString("osn"));
        assertEquals("1.7.1.1", server.lastBody("/sdk/order/sendpay").getString("ajcs"));

        // a left message, sent DES-wrapped as "key", carries the default channel as "motto"
        final String[] sent = new String[1];
        HttpManager.getInstance().message(activity, "player01", "pw1234", "hero", "hello", result -> sent[0] = result);
        await("the message", () -> sent[0] != null);
        // Element 1 of the last recorded request holds its form body.
        String form = server.requests.get(server.requests.size() - 1)[1];
        // The regex pulls out the key field's value, which is URL-decoded before DES decryption.
        String key = URLDecoder.decode(form.replaceAll(".*key=([^&]*).*", "$1"), "utf-8");
        // The decrypted JSON carries the channel under motto.
        assertEquals("1.7.1.1", new JSONObject(new DESSecure().decrypt(key)).getString("motto"));
    }
}
