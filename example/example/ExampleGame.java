/*
 * Drives the SDK through one whole session the way a game would, inside a Robolectric test: init,
 * login, a pay, a data report, then exit. A dynamic proxy acts as the game's BBListener and
 * records the name of each callback in callbacks. After every SDK call, waitFor pumps the main
 * looper until the expected name appears or fifteen seconds pass. The pay step needs extra work
 * because the pay page's script cannot run here, so runPayPageScript fetches the page and calls
 * its bridge by hand. The server is started first and stopped in finally, so a failed step still
 * shuts it down.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obtenex.lib.BBListener;
import com.obtenex.lib.core.BBIApi;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.views.activitys.NoticeActivity;
import com.obtenex.lib.views.weidgets.ProgressWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/**
 * A short game that uses the SDK as a game does, under Robolectric, against the server stand-in.
 * Run it with: mvn -B test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Names of the listener methods called so far, in arrival order; the waits only test whether a
     * name is present, so a repeated callback does no harm.
     */
    private final List<String> callbacks = new ArrayList<String>();

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer().start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            BBIApi api = BBIApi.getInstance();
            // the game's listener prints every callback it gets
            api.addCallback((BBListener) Proxy.newProxyInstance(BBListener.class.getClassLoader(),
                    new Class<?>[]{BBListener.class}, (proxy, method, args) -> {
                        // Object methods such as toString also reach this handler; they are
                        // answered here and not recorded, so they cannot be mistaken for SDK
                        // callbacks.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("toString") ? "ExampleGame listener" : null;
                        }
                        // A call with no arguments arrives with args null, so it prints as init()
                        // instead of initnull.
                        String call = method.getName() + (args == null ? "()" : Arrays.toString(args));
                        System.out.println("[game] callback " + call);
                        callbacks.add(method.getName());
                        return null;
                    }));

            System.out.println("[game] init");
            api.init(game);
            waitFor(() -> callbacks.contains("init"));

            System.out.println("[game] login");
            api.login(game);
            waitFor(() -> callbacks.contains("login"));

            LSOrder order = new LSOrder();
            order.setDoid("example-order-1");
            order.setDmoney(6);
            order.setDsid("1");
            order.setDsname("一区");
            order.setDrid("role-1");
            order.setDrname("勇者");
            order.setDrLevel(10);
            order.setDunit("元宝");
            System.out.println("[game] pay " + order.getDoid());
            api.pay(game, order);
            // A one-slot array is used because the lambda can only capture an effectively final
            // variable but must hand the found intent back out.
            Intent[] payPage = new Intent[1];
            // getNextStartedActivity removes each intent it returns, so while polling, any started
            // activity other than NoticeActivity is dropped and only the pay page's intent is
            // kept.
            waitFor(() -> (payPage[0] = shadowOf(game).getNextStartedActivity()) != null
                    && NoticeActivity.class.getName().equals(payPage[0].getComponent() == null ? null
                    : payPage[0].getComponent().getClassName()));
            // The pay page address travels in the url_web_pay extra; if it is null,
            // runPayPageScript fails when it builds the URL.
            String url = payPage[0].getStringExtra("url_web_pay");
            System.out.println("[game] pay page " + url + " (order " + order.getDosn() + ")");
            // The activity is built from the captured intent, so it sees the same extras the SDK
            // set.
            NoticeActivity page = Robolectric.buildActivity(NoticeActivity.class, payPage[0]).setup().get();
            runPayPageScript(page, url);
            waitFor(() -> callbacks.contains("paySuccess"));

            System.out.println("[game] reportData (enter the game, eid 32)");
            api.reportData(new JSONObject().put("eid", 32).put("drid", "role-1").put("drname", "勇者")
                    .put("drlevel", "10").put("dsname", "一区").put("dsid", "1").put("drbalance", "0").put("dparty", ""));
            // Each recorded request is an array whose first element is the path; the wait ends
            // once any request has gone to /sdk/event.
            waitFor(() -> server.requests.stream().anyMatch(r -> r[0].equals("/sdk/event")));
            System.out.println("[game] event uploaded: " + server.lastBody("/sdk/event"));

            System.out.println("[game] exit");
            api.exit(game);
            // This only works if api.exit has shown an AlertDialog before returning; otherwise the
            // next lines have no dialog to use.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println("[game] the player confirms: " + shadowOf(dialog).getMessage());
            // Confirms the dialog, then waits for the exit callback.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> callbacks.contains("exit"));
        } finally {
            server.stop();
        }
    }

    /**
     * Robolectric's WebView runs no JavaScript, so the host does what the pay page's script does:
     * it hands the page's report to the SdkWeb bridge.
     */
    private static void runPayPageScript(NoticeActivity page, String url) throws Exception {
        // Fetches the page over HTTP from the address the SDK built.
        InputStream in = new URL(url).openStream();
        // The \A delimiter makes next() return the whole stream as one token.
        String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        in.close();
        // The lazy match takes the quoted argument of the first paycallback call, e.g.
        // SdkWeb.paycallback('ok') gives ok; an argument that itself holds a quote would be cut
        // short.
        Matcher report = Pattern.compile("SdkWeb\\.paycallback\\('(.*?)'\\)").matcher(html);
        // The view id is looked up by resource name at run time.
        ProgressWebView web = page.findViewById(page.getResources().getIdentifier("ls_notice_webview", "id", page.getPackageName()));
        ProgressWebView.WebJsObj sdkWeb = (ProgressWebView.WebJsObj) shadowOf(web).getJavascriptInterface("SdkWeb");
        // If the page has no such call, nothing is handed over, and the later wait for paySuccess
        // fails after fifteen seconds.
        if (report.find()) {
            System.out.println("[page] SdkWeb.paycallback(" + report.group(1) + ")");
            sdkWeb.paycallback(report.group(1));
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is fifteen seconds after the first check.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the SDK did not answer in time");
            }
            // Advances the paused main looper by 50 ms so posted callbacks run, then sleeps
            // briefly so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
