package com.obtenex.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtenex.lib.core.BBIApi;
import com.obtenex.lib.core.GameCore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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

    @Before
    public void startServer() throws Exception {
        server = new SdkServer().start();
        GameCore.sdkapi = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new TestListener();
        api.addCallback(listener);
    }

    @After
    public void stopServer() {
        server.stop();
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
        api.init(activity);
        awaitCall("init:0:");
    }
}
