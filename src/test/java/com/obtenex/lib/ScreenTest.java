package com.obtenex.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.ResUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the SDK's screens as a user meets them and reads what they show.
 */
public abstract class ScreenTest extends ServerTest {

    /** The login screen, opened as RouterManager.goLogin opens it, in the given view state. */
    protected LoginRegisterActivity openLogin(int viewState) {
        RouterManager.goLogin(activity, viewState);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(Activity screen, String name) {
        return (T) screen.findViewById(ResUtil.view(screen, name));
    }

    protected static void click(Activity screen, String name) {
        find(screen, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertToast(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next activity of the given class that from started, skipping others (such as permission requests), or null. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())));
        return next;
    }

    /** Waits for the given activity class to be started and returns its intent. */
    protected Intent awaitStarted(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        await(type.getSimpleName(), () -> (found[0] = started(from, type)) != null);
        return found[0];
    }

    /** BaseLoginView ignores a second click within 400 ms. */
    protected static void pauseBetweenClicks() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
