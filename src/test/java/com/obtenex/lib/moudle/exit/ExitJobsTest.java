/*
 * Drives api.exit through its branches and checks which exit dialog appears and when the exit
 * callback reaches the listener. Before init, and after init with the defaults, the Android
 * AlertDialog with a fixed question is shown. With usePlatformExit set to 1 the SDK's own
 * LSExitDialog appears instead, unless the init reply carried logintype 1, and a quit URL in the
 * init reply adds an LSTransDialog notice. The dialogs are found among those Robolectric recorded
 * as shown.
 */
package com.obtenex.lib.moudle.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.moudle.init.BaseInitManager;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.views.weidgets.LSExitDialog;
import com.obtenex.lib.views.weidgets.LSTransDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ExitJobsTest extends ScreenTest {

    /**
     * Takes the latest AlertDialog and asserts it is showing with the exit question, so callers
     * only ever get the Android exit dialog.
     */
    private static AlertDialog androidExitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Idles the main looper after the click so work posted by the button has run before the
     * asserts.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beforeInitTheAndroidExitDialogConfirmsTheExit() {
        api.exit(activity);
        press(androidExitDialog(), DialogInterface.BUTTON_POSITIVE);
        // Exit must be the latest callback, with code 0 and an empty message.
        assertEquals("exit:0:", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void byDefaultThePlatformLogsOutThenTheAndroidDialogAsksAndCancelCloses() {
        initSdk();
        api.exit(activity);
        AlertDialog dialog = androidExitDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog: no exit callback of any kind is recorded.
        assertEquals(0, calls("exit:"));
    }

    @Test
    public void loginType1UsesTheAndroidExitDialog() throws Exception {
        server.initData.put("logintype", "1");
        initSdk();
        // Even with platform exit turned on, an init reply with logintype 1 still leads to the
        // Android dialog.
        BaseInitManager.gameData.setUsePlatformExit(1);
        api.exit(activity);
        press(androidExitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, calls("exit:"));
    }

    @Test
    public void thePlatformExitDialogExitsAndShowsTheQuitNotice() throws Exception {
        String quit = UrlConfig.URL_IP + "/h5/quit";
        // The init reply carries a quit page URL, which makes exit show the notice alongside the
        // exit dialog.
        server.initData.put("url", new JSONObject().put("quit", quit));
        initSdk();
        BaseInitManager.gameData.setUsePlatformExit(1);

        api.exit(activity);
        LSExitDialog exitDialog = null;
        LSTransDialog notice = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LSExitDialog) {
                exitDialog = (LSExitDialog) dialog;
            } else if (dialog instanceof LSTransDialog) {
                notice = (LSTransDialog) dialog;
            }
        }
        assertTrue(exitDialog.isShowing());
        assertTrue(notice.isShowing());
        // URL_EXIT reads empty once the notice is shown; ServerTest restores every public
        // UrlConfig field after each test, so this does not leak into others.
        assertEquals("", UrlConfig.URL_EXIT);

        exitDialog.findViewById(ResUtil.view(activity, "btn_canle_game")).performClick();
        assertFalse(exitDialog.isShowing());
        assertEquals(0, calls("exit:"));

        // A second exit builds a new LSExitDialog, taken as the latest dialog; its exit button
        // sends exit with code 0.
        api.exit(activity);
        LSExitDialog again = (LSExitDialog) ShadowDialog.getLatestDialog();
        again.findViewById(ResUtil.view(activity, "btn_exit_game")).performClick();
        assertEquals("exit:0:", listener.calls.get(listener.calls.size() - 1));
    }
}
