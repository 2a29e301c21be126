/*
 * Feeds WxLoginUtil.WXloginThreeDay a stored WeChat user-info JSON and checks the one report it
 * makes to the listener: success with the fields joined by commas, or failure when unionid is
 * missing.
 */
package com.obtenex.lib.utils;

import static org.junit.Assert.assertEquals;

import com.obtenex.lib.ServerTest;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.json.JSONObject;
import org.junit.Test;

public class WxLoginUtilTest extends ServerTest {

    /**
     * The last listener call is read as soon as the method returns, so the report must be made
     * before it returns.
     */
    private String wxLoginWith(JSONObject userInfo) {
        LoginDataConfig.putWxLoginJson(activity, userInfo.toString());
        WxLoginUtil.WXloginThreeDay(activity);
        return listener.calls.get(listener.calls.size() - 1);
    }

    @Test
    public void theStoredUserInfoReachesTheGameOrTheLoginFails() throws Exception {
        JSONObject userInfo = new JSONObject().put("openid", "o1").put("unionid", "u1").put("nickname", "小明")
                .put("sex", 1).put("headimgurl", "https://img.example/1.png").put("city", "深圳");
        // The success string puts sex before nickname: openid, unionid, sex, nickname, image URL,
        // city.
        assertEquals("wxLogin:10000:o1,u1,1,小明,https://img.example/1.png,深圳", wxLoginWith(userInfo));

        userInfo.remove("unionid");
        assertEquals("wxLoginFail:10001:登录失败", wxLoginWith(userInfo));
    }
}
