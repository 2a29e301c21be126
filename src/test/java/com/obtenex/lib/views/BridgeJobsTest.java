/*
 * Calls the SdkWeb methods directly and checks their effects. These are the values the methods
 * return, the javascript: URLs they load back into the page, requests to the test server, dialogs
 * they open or close, and what they save in LoginDataConfig. openPage keeps the notice activity
 * and its web view in fields. lastLoaded idles the main looper before reading, so a load queued by
 * the last call is counted.
 */
package com.obtenex.lib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.activitys.NoticeActivity;
import com.obtenex.lib.views.weidgets.LSTransDialog;
import com.obtenex.lib.views.weidgets.ProgressWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The SdkWeb bridge, called as an H5 page in NoticeActivity calls it.
 */
public class BridgeJobsTest extends ScreenTest {

    /**
     * Set by openPage; lastLoaded and the window test read them after it returns.
     */
    private NoticeActivity page;
    private ProgressWebView web;

    /**
     * showNoticeActivity only starts the activity, so the started intent is replayed through
     * Robolectric to get a live page whose web view holds the bridge.
     */
    private ProgressWebView.WebJsObj openPage() {
        DialogUtil.showNoticeActivity(activity, UrlConfig.URL_IP + "/h5/gift");
        page = Robolectric.buildActivity(NoticeActivity.class, awaitStarted(activity, NoticeActivity.class)).setup().get();
        web = find(page, "ls_notice_webview");
        return (ProgressWebView.WebJsObj) shadowOf(web).getJavascriptInterface("SdkWeb");
    }

    /**
     * Idling first runs any loadUrl still queued on the main looper, so the URL returned is the
     * one the last bridge call caused.
     */
    private String lastLoaded() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Finds the web view inside a dialog after idling for 300 ms, which gives the dialog time to
     * load its URL.
     */
    private static String loadedBy(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ProgressWebView web = dialog.findViewById(ResUtil.view(dialog.getContext(), "ls_notice_webview"));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void thePageReadsTheSdksFacts() {
        initSdk();
        api.register(activity, "bridge01", "pw1234");
        awaitCall("login:0:");
        ProgressWebView.WebJsObj sdkWeb = openPage();
        // Each getter must equal the value the SDK computes on its own; getajcs is compared with a
        // fixed string instead.
        assertEquals(SDKUtils.getLocalDev(activity), sdkWeb.getdev());
        assertEquals("1.7.1.1", sdkWeb.getajcs());
        assertEquals(SDKUtils.getVersionName(activity), sdkWeb.getversion());
        assertEquals(GameCore.getToken(activity), sdkWeb.gettoken());
        assertEquals(SDKUtils.getAppName(activity), sdkWeb.getgamename());
    }

    @Test
    public void afterInitToWebTheCallbacksReachThePage() {
        initSdk();
        ProgressWebView.WebJsObj sdkWeb = openPage();
        // initToWeb comes first. The three ad calls after it are expected to load javascript calls
        // with 205, 206 and 207, in that order.
        sdkWeb.initToWeb();
        sdkWeb.bjIntersititialADToWeb();
        assertEquals("javascript: cocent_AppSEND2js(205,0)", lastLoaded());
        sdkWeb.bjRewardVideoADToWeb();
        assertEquals("javascript: cocent_AppSEND2js(206,0)", lastLoaded());
        sdkWeb.bjAllVideoADToWeb();
        assertEquals("javascript: cocent_AppSEND2js(207,0)", lastLoaded());
        // A later login pushes a 200 call whose argument begins with the token; await keeps
        // re-reading lastLoaded, idling each time, until it appears.
        api.login(activity);
        await("the login", () -> lastLoaded().startsWith("javascript: cocent_AppSEND2js(200,{'token'"));
    }

    @Test
    public void thePageCanPayAndReport() throws Exception {
        initSdk();
        api.register(activity, "bridge02", "pw1234");
        awaitCall("login:0:");
        ProgressWebView.WebJsObj sdkWeb = openPage();
        // An empty JSON object is enough to send an order request; the drname the server receives
        // is still filled with a fixed role name.
        sdkWeb.orderToWeb("{}");
        await("the order", () -> server.requests.stream().anyMatch(r -> r[0].equals("/sdk/order")));
        assertEquals("角色名字", server.lastBody("/sdk/order").getString("drname"));

        // The event payload is passed on, so the drid given here is the one the server sees at
        // /sdk/event.
        sdkWeb.reportDataToWeb(new JSONObject().put("eid", 32).put("drid", "r9").toString());
        await("the event", () -> server.requests.stream().anyMatch(r -> r[0].equals("/sdk/event")));
        assertEquals("r9", server.lastBody("/sdk/event").getString("drid"));
    }

    @Test
    public void thePageOpensAndClosesWindows() {
        initSdk();
        ProgressWebView.WebJsObj sdkWeb = openPage();
        String notice = UrlConfig.URL_IP + "/h5/notice";
        // showWebDialog takes JSON with a url field and opens an LSTransDialog that loads it.
        sdkWeb.showWebDialog("{\"url\":\"" + notice + "\"}");
        LSTransDialog dialog = (LSTransDialog) ShadowDialog.getLatestDialog();
        assertEquals(notice, loadedBy(dialog));

        // the no-argument form closes the dialog the page is in
        ProgressWebView dialogWeb = dialog.findViewById(ResUtil.view(activity, "ls_notice_webview"));
        ((ProgressWebView.WebJsObj) shadowOf(dialogWeb).getJavascriptInterface("SdkWeb")).closecurrnetwindow();
        // The dialog's web view has its own SdkWeb object, so closing through it hides only that
        // dialog; the NoticeActivity stays until the typed close below.
        assertFalse(dialog.isShowing());

        String gamebox = UrlConfig.URL_IP + "/h5/gamebox";
        // showGameboxToWeb and showWebGameToWeb take a bare URL, not JSON. The web game URL is
        // also saved as the game URL.
        sdkWeb.showGameboxToWeb(gamebox);
        assertEquals(gamebox, loadedBy(ShadowDialog.getLatestDialog()));
        String webGame = UrlConfig.URL_IP + "/h5/webgame";
        sdkWeb.showWebGameToWeb(webGame);
        assertEquals(webGame, loadedBy(ShadowDialog.getLatestDialog()));
        assertEquals(webGame, LoginDataConfig.getGameUrl(activity));

        // Type 1 in the JSON form closes the page itself and finishes the NoticeActivity.
        sdkWeb.closecurrnetwindow("{\"type\":\"1\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aChangedOrForgottenPasswordIsStored() {
        initSdk();
        api.register(activity, "bridge03", "pw1234");
        awaitCall("login:0:");
        ProgressWebView.WebJsObj sdkWeb = openPage();
        // changepwd stores the new password for the logged-in account.
        sdkWeb.updateInfo("{\"type\":\"changepwd\",\"pwd\":\"newpw1\"}");
        assertEquals("newpw1", LoginDataConfig.getAccountPwd(activity));

        // forgetpwd also sets the login account from uid and updates the saved account list. The
        // list holds only bridge03 in this test, so index 0 is checked.
        sdkWeb.updateInfo("{\"type\":\"forgetpwd\",\"pwd\":\"newpw2\",\"uid\":\"bridge03\"}");
        assertEquals("newpw2", LoginDataConfig.getAccountPwd(activity));
        assertEquals("bridge03", LoginDataConfig.getLoginAccount(activity));
        assertEquals("newpw2", com.obtenex.lib.utils.AccountTools.getAccountFromFile(activity).get(0).getPassword());

        // binding a phone leaves the password as it is
        sdkWeb.updateInfo("{\"phone\":\"13800138000\"}");
        assertEquals("newpw2", LoginDataConfig.getAccountPwd(activity));
    }
}
