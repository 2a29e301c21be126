/*
 * Covers the SDK's web screens. These are WebViewActivity opened through RouterManager, its
 * offline page and ways to close it, the LSTransDialog notices that init and showNoticeDialog
 * open, the real-name page a login reply can ask for, and the splash shown during init. Pages are
 * built from the intent the SDK started, and the main looper is idled so their loads run.
 * gameThreads lets a test see which threads are currently inside LSTransDialog's GameThread by
 * inspecting stack traces.
 */
package com.obtenex.lib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.moudle.init.BaseInitManager;
import com.obtenex.lib.moudle.init.LSSplashDialog;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.views.activitys.WebViewActivity;
import com.obtenex.lib.views.weidgets.LSTransDialog;
import com.obtenex.lib.views.weidgets.ProgressWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class WebScreenTest extends ScreenTest {

    /**
     * goWebView only starts the activity. Its intent is taken back with started and built through
     * Robolectric, then the looper is idled for 300 ms so the first load runs.
     */
    private WebViewActivity openWebView(String url) {
        RouterManager.goWebView(activity, "帮助", url);
        Intent intent = started(activity);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return page;
    }

    private static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The threads that run a notice's GameThread now. */
    private static Set<Thread> gameThreads() {
        Set<Thread> running = new HashSet<Thread>();
        // getAllStackTraces covers live threads only, and a thread counts while any of its frames
        // belongs to the nested GameThread class; a thread that has left that code, or ended,
        // drops out.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("LSTransDialog$GameThread")) {
                    running.add(thread);
                }
            }
        });
        return running;
    }

    @Test
    public void theWebPageLoadsItsUrlAndCloseFinishesIt() {
        WebViewActivity page = openWebView(UrlConfig.URL_WEB_HELP);
        WebView web = find(page, "webview_common");
        assertEquals(UrlConfig.URL_WEB_HELP, loaded(web));
        // The close image finishes the activity.
        click(page, "img_webview_close");
        assertTrue(page.isFinishing());

        page = openWebView(UrlConfig.URL_WEB_HELP);
        web = find(page, "webview_common");
        ((ProgressWebView.WebJsObj) shadowOf(web).getJavascriptInterface("SdkWeb")).closecurrnetwindow("{\"type\":\"0\"}");
        // The looper is idled before the check so that any work the bridge queued there has run;
        // type 0 finishes this activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // the back key, with no page to go back to, leaves the screen
        page = openWebView(UrlConfig.URL_WEB_HELP);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineTheWebPageShowsTheNetworkErrorPage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the page loads the bundled networkError.html instead of the
        // requested URL. The asset check confirms that this file is packaged and not empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebViewActivity page = openWebView(UrlConfig.URL_WEB_HELP);
        assertEquals("file:///android_asset/bb_page/networkError.html", loaded(find(page, "webview_common")));
        assertTrue(page.getAssets().open("bb_page/networkError.html").available() > 0);
    }

    @Test
    public void initNoticesOpenInTheNoticeDialog() throws Exception {
        String notice = UrlConfig.URL_IP + "/h5/notice1";
        // The pages in the init reply's url.notice array are shown; the first must open in an
        // LSTransDialog once init has run.
        server.initData.put("url", new JSONObject().put("notice", new JSONArray().put(notice)));
        initSdk();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LSTransDialog);
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView web = dialog.findViewById(ResUtil.view(activity, "ls_notice_webview"));
        assertEquals(notice, loaded(web));

        String second = UrlConfig.URL_IP + "/h5/notice2";
        GameCore.showNoticeDialog(activity, second);
        // A second notice replaces the first: a new dialog is now the latest, and the old one is
        // no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && !dialog.isShowing());

        // a notice made by show() loads its page later, and redraws on one thread until dismissed
        LSTransDialog built = LSTransDialog.show(activity, "公告");
        built.load(notice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(notice, loaded(built.findViewById(ResUtil.view(activity, "ls_notice_webview"))));
        // Threads already inside GameThread, such as those from the notices above, are recorded
        // before focus so that only new ones count.
        Set<Thread> others = gameThreads();
        built.onWindowFocusChanged(true);
        // Focus is given twice. The await only needs one thread not seen before, while after
        // dismiss every remaining GameThread thread must be one of the earlier ones.
        built.onWindowFocusChanged(true);
        await("the redraw thread", () -> !others.containsAll(gameThreads()));
        built.dismiss();
        await("the redraw threads to stop", () -> others.containsAll(gameThreads()));
    }

    @Test
    public void anIdCardPageInTheLoginReplyOpensTheRealNamePage() throws Exception {
        // The login reply carries h5.id_card. After login, the next activity started is the
        // real-name WebViewActivity, whose URL is the id_card page with an ajcs query added.
        server.loginUrl = new JSONObject().put("h5", new JSONObject().put("id_card", UrlConfig.URL_IP + "/h5/id_card"));
        initSdk();
        api.register(activity, "realname1", "pw1234");
        awaitCall("login:0:");
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("实名制认证", page.getStringExtra(WebViewActivity.KEY_TITLE));
        assertTrue(page.getStringExtra(WebViewActivity.KEY_URL).startsWith(UrlConfig.URL_IP + "/h5/id_card?ajcs="));
    }

    @Test
    public void theSplashShowsBeforeInitIsReported() {
        api.init(activity);
        // The flag is set after init() returns, so the test relies on the init reply being handled
        // later. The splash must show while no init call has reached the listener, and init:0:
        // must follow.
        BaseInitManager.gameData.setIsSplashShow(1);
        await("the splash", () -> ShadowDialog.getLatestDialog() instanceof LSSplashDialog);
        assertEquals(0, calls("init:"));
        awaitCall("init:0:");
    }
}
