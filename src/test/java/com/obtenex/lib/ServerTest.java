package com.obtenex.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.BBIApi;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Runs each test against the server stand-in, from a fresh game Activity with a recording listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected SdkServer server;
    protected TestListener listener;
    protected Activity activity;
    protected final BBIApi api = BBIApi.getInstance();

    private final Map<Field, Object> urls = new HashMap<Field, Object>();

    @Before
    public void startServer() throws Exception {
        for (Field url : UrlConfig.class.getFields()) {
            urls.put(url, url.get(null));
        }
        server = new SdkServer().start();
        GameCore.sdkapi = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new TestListener();
        api.addCallback(listener);
    }

    /** The SDK keeps its state in statics that outlive a test: put back what a test changed. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        for (Map.Entry<Field, Object> url : urls.entrySet()) {
            url.getKey().set(null, url.getValue());
        }
        if (BBCoreData.getInstance().getContext() != null) {
            LSDKConstant.isShowSDKPay = true;
            LSDKConstant.isUpdateGame = false;
            LSDKConstant.isUpdatePWD = false;
        }
    }

    /** Lets requests finish and the main looper run (clock included) until done, or fails after 10 s. */
    protected void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; callbacks: " + listener.calls);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits for the count-th callback that starts with prefix ("login:0:") and returns it. */
    protected String awaitCall(final String prefix, final int count) {
        await(prefix + " x" + count, () -> calls(prefix) >= count);
        String last = null;
        for (String call : listener.calls) {
            if (call.startsWith(prefix)) {
                last = call;
            }
        }
        return last;
    }

    protected String awaitCall(String prefix) {
        return awaitCall(prefix, 1);
    }

    protected int calls(String prefix) {
        int n = 0;
        for (String call : listener.calls) {
            if (call.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** init as a game calls it, until the platform reports init(0, ..). */
    protected void initSdk() {
        int before = calls("init:0:");
        api.init(activity);
        awaitCall("init:0:", before + 1);
    }
}
