/*
 * Drives the game-facing pay call end to end against the test server. Each test logs an account
 * in, calls pay with a fixed order, then checks the request body, which screen opens and the last
 * call the listener recorded. payAndOpenThePayPage builds the NoticeActivity that pay asks for and
 * returns its SdkWeb object, so a test can answer through paycallback as the H5 pay page would.
 * The @Before step clears the click time kept on api, because pay refuses a call that comes too
 * soon after the previous one.
 */
package com.obtenex.lib.moudle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.activitys.NoticeActivity;
import com.obtenex.lib.views.activitys.WebViewActivity;
import com.obtenex.lib.views.weidgets.ProgressWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PayJobsTest extends ScreenTest {

    @Before
    public void forgetTheLastPayClick() throws Exception {
        // the repeat-click guard lives on the BBIApi singleton, which outlives each test
        java.lang.reflect.Field last = GameCore.class.getDeclaredField("mLastClickTime");
        // getDeclaredField sees only fields declared by GameCore itself, not inherited ones, and
        // setLong throws IllegalArgumentException unless api is a GameCore.
        last.setAccessible(true);
        // With a last-click time of zero, the first pay in this test cannot count as a repeat of a
        // pay from an earlier test.
        last.setLong(api, 0);
    }

    /**
     * Fixed order shared by every test: doid is expected back as dev_order_id in the request body,
     * and dmoney 600 is expected back as the string 600.0.
     */
    private static LSOrder order() {
        LSOrder order = new LSOrder();
        order.setDoid("cp-1001");
        order.setDmoney(600);
        order.setDsid("1");
        order.setDsname("一区");
        order.setDrid("role-1");
        order.setDrname("hero");
        order.setDunit("元宝");
        return order;
    }

    /**
     * Init comes first, then a fresh account is registered; waiting for the login:0: report means
     * pay starts with a valid token.
     */
    private void loggedIn(String account) {
        initSdk();
        api.register(activity, account, "pw1234");
        awaitCall("login:0:");
    }

    /** pay as a game calls it, until the pay page opens; returns the page's SdkWeb bridge. */
    private ProgressWebView.WebJsObj payAndOpenThePayPage(LSOrder order) {
        // awaitStarted is used instead of an immediate check because the page is only started from
        // the order reply; a refused order, as in the stale-token test, opens no page.
        api.pay(activity, order);
        Intent intent = awaitStarted(activity, NoticeActivity.class);
        assertEquals(UrlConfig.URL_WEB_PAY, intent.getStringExtra("url_web_pay"));
        // The intent that pay produced is replayed into a live NoticeActivity, and the main looper
        // is idled for 300 ms so the loadUrl checked below has run.
        NoticeActivity page = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ProgressWebView web = find(page, "ls_notice_webview");
        assertEquals(UrlConfig.URL_WEB_PAY, shadowOf(web).getLastLoadedUrl());
        // getJavascriptInterface returns the object the page registered under SdkWeb, typed as
        // Object, hence the cast.
        return (ProgressWebView.WebJsObj) shadowOf(web).getJavascriptInterface("SdkWeb");
    }

    @Test
    public void aPaymentReportedByThePayPageReachesTheGame() throws Exception {
        loggedIn("payer01");
        LSOrder order = order();
        ProgressWebView.WebJsObj sdkWeb = payAndOpenThePayPage(order);
        JSONObject sent = server.lastBody("/sdk/order");
        assertEquals(GameCore.getToken(activity), sent.getString("token"));
        assertEquals("cp-1001", sent.getString("dev_order_id"));
        assertEquals("600.0", sent.getString("money"));
        // The reply's osn is written onto the caller's order and ends the pay page URL, and uid
        // and gamesign are filled in on the same object, so the order passed to pay is changed in
        // place.
        assertTrue(UrlConfig.URL_WEB_PAY.endsWith("osn=" + order.getDosn()));
        assertEquals(server.account("payer01").uid, order.getUid());
        assertFalse(order.getGamesign().isEmpty());

        // A code of 0 from the page must leave the success report, with code 0, as the listener's
        // last call.
        sdkWeb.paycallback("{\"code\":0,\"msg\":\"ok\"}");
        assertEquals("paySuccess:0:支付成功", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void thePayPageOfTheStandInReportsNothingPaid() {
        loggedIn("payer02");
        ProgressWebView.WebJsObj sdkWeb = payAndOpenThePayPage(order());
        // what the stand-in's pay page sends
        sdkWeb.paycallback("{\"code\":1,\"msg\":\"未支付\"}");
        // A code of 1 from the page is turned into a failure report with code -1.
        assertEquals("paySuccess:-1:支付失败", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void aRefusedOrderFailsThePayWithTheServersMessage() {
        loggedIn("payer03");
        // After login the saved token is overwritten, so the order request carries a token the
        // server refuses. The refusal message must be reported with code -1 and also shown as a
        // toast, and no pay page may open.
        LoginDataConfig.setLoginToken(activity, "stale-token");
        api.pay(activity, order());
        assertEquals("paySuccess:-1:请先登录", awaitCall("paySuccess:"));
        assertToast("请先登录");
        assertNull(started(activity, NoticeActivity.class));
    }

    @Test
    public void aMissingOrderAndARepeatedClickAreRefused() {
        loggedIn("payer04");
        // A null order is stopped with a toast before any request is sent.
        api.pay(activity, null);
        assertToast("订单信息不能为空！");
        // Two pays in a row: the second falls inside the repeat-click window and is refused with a
        // toast, and the count below confirms that only one order request reached the server.
        api.pay(activity, order());
        api.pay(activity, order());
        assertToast("请不要重复点击");
        awaitStarted(activity, NoticeActivity.class);
        // Each recorded request is an array whose first element is the path.
        assertEquals(1, server.requests.stream().filter(r -> r[0].equals("/sdk/order")).count());
    }

    @Test
    public void payWhenInitMadeNoPlatformIsCancelled() {
        // Setting initCode to 3 makes init report -1. A pay afterwards has no platform, so it is
        // reported as a cancel with code 0, not as a failure.
        server.initCode = 3;
        api.init(activity);
        awaitCall("init:-1:");
        api.pay(activity, order());
        assertEquals("payCancel:0:", awaitCall("payCancel:"));
        assertToast("platform不能为空！");
    }

    @Test
    public void anEmptyTradeUrlTakesTheOtherChannelAndAnIdCardOpensTheRealNamePage() throws Exception {
        loggedIn("payer05");
        // An empty trade_url together with an id_card page sends pay down the real-name route: the
        // SDK pay flag stays false, a WebViewActivity with the real-name title opens, and no
        // NoticeActivity does.
        server.orderExtra.put("trade_url", "").put("id_card", UrlConfig.URL_IP + "/h5/id_card");
        LSOrder order = order();
        api.pay(activity, order);
        // The order has no dosn until the reply has been applied, so its appearance marks that
        // point.
        await("the order reply", () -> order.getDosn() != null);
        assertFalse(GameCore.getSDKPayShow(activity));
        Intent page = started(activity, WebViewActivity.class);
        assertEquals("实名制认证", page.getStringExtra(WebViewActivity.KEY_TITLE));
        assertNull(started(activity, NoticeActivity.class));
    }
}
