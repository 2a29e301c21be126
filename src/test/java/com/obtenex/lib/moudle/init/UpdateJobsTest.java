/*
 * Tests the update flow that init starts when the server's init reply carries an update block: the
 * LSUpdateDialog, the confirmation on mobile data, download with progress and pause, the md5 and
 * failure toasts, the automatic download on Wi-Fi, and the install through a content URI. Each
 * test mounts a fake external card, sets the active network, then runs initSdk with the block in
 * place. An install is detected by scanning the activities the application started for a VIEW
 * intent with the APK MIME type.
 */
package com.obtenex.lib.moudle.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.views.weidgets.LSDialogTips;
import com.obtenex.lib.views.weidgets.LSUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class UpdateJobsTest extends ScreenTest {

    /** One card for all tests: FileProvider keeps the roots it first saw. */
    private static final File SD_CARD = new File("target/sdcard").getAbsoluteFile();

    /**
     * Points the external storage and public directories at the same folder and empties its
     * download subfolder, so a file left by an earlier test cannot be taken as already downloaded.
     */
    @Before
    public void mountAnEmptySdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(SD_CARD.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(SD_CARD.toPath());
        File[] downloads = new File(SD_CARD, "download").listFiles();
        // listFiles returns null while the folder does not exist yet, as on the first run, hence
        // the null guard.
        for (int i = 0; downloads != null && i < downloads.length; i++) {
            downloads[i].delete();
        }
    }

    /**
     * Makes a connected network of the given type and subtype the active one; the update flow
     * branches on it, Wi-Fi downloading by itself and mobile data asking first.
     */
    private void network(int type, int subtype) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Puts the update block for the file and md5 (null for none) into the init reply, runs init,
     * and returns the most recently shown LSUpdateDialog; scanning from the end skips dialogs left
     * by an earlier init in the same test.
     */
    private LSUpdateDialog initWithUpdate(String file, String md5) throws Exception {
        server.initData.put("update", server.updateBlock(file, md5));
        initSdk();
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog instanceof LSUpdateDialog) {
                return (LSUpdateDialog) dialog;
            }
        }
        throw new AssertionError("no update dialog");
    }

    private static Button startButton(Dialog dialog) {
        return dialog.findViewById(ResUtil.view(dialog.getContext(), "btn_dialog_update"));
    }

    /**
     * Consumes started intents until it meets the APK install view intent; each other intent is
     * dropped for good, and null means none so far.
     */
    private Intent installer() {
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())
                    && "application/vnd.android.package-archive".equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Polled through await because the install intent only appears after the download request has
     * finished.
     */
    private Intent awaitInstaller() {
        final Intent[] found = new Intent[1];
        await("the installer", () -> (found[0] = installer()) != null);
        return found[0];
    }

    @Test
    public void onMobileDataTheDialogAsksThenDownloadsWithProgressAndInstalls() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        LSUpdateDialog dialog = initWithUpdate("game.apk", null);
        assertEquals("新版本", ((TextView) dialog.findViewById(ResUtil.view(activity, "btn_dialog_msg"))).getText().toString());
        // while the update is pending, login does nothing
        int requests = server.requests.size();
        api.login(activity);
        assertEquals(requests, server.requests.size());

        // On mobile data the start button first opens LSDialogTips; only its continue button
        // begins the download.
        startButton(dialog).performClick();
        LSDialogTips tips = (LSDialogTips) ShadowDialog.getLatestDialog();
        tips.findViewById(ResUtil.view(activity, "tips_continue")).performClick();
        Intent install = awaitInstaller();
        // The APK is offered as a content URI from the provider authority with read permission
        // granted.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.obtenex.lib.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Once the install intent is out, progress reads 100 and the button has switched to its
        // install label.
        assertEquals(100, ((ProgressBar) dialog.findViewById(ResUtil.view(activity, "ls_progressbar"))).getProgress());
        assertEquals("马上安装", startButton(dialog).getText().toString());
    }

    @Test
    public void pauseStopsTheDownload() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN);
        // Slows the served download by a second so the pause click lands while it is still
        // running.
        server.downloadDelayMillis = 1000;
        LSUpdateDialog dialog = initWithUpdate("game.apk", null);
        startButton(dialog).performClick();
        assertEquals("暂停更新", startButton(dialog).getText().toString());
        startButton(dialog).performClick();
        assertEquals("开始更新", startButton(dialog).getText().toString());
        // Waits past the delay on the real clock, then advances the looper, so a download that
        // pause failed to stop would have reached the installer by now.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(installer());
        assertEquals("开始更新", startButton(dialog).getText().toString());
    }

    @Test
    public void aFileFailingItsMd5IsNotInstalledAndABadLinkOrALostServerIsReported() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN);
        server.updateFile = new byte[64]; // under 100 bytes
        // With an md5 given, the finished file is checked: the button still reaches its install
        // label, but a toast reports the failed check and no install intent is started.
        LSUpdateDialog dialog = initWithUpdate("game.apk", "00000000000000000000000000000000");
        startButton(dialog).performClick();
        await("the check", () -> "马上安装".equals(startButton(dialog).getText().toString()));
        assertToast("安装失败：文件校验失败，请重新下载");
        assertNull(installer());

        // Cleared as ServerTest's setup clears it, before a further init in the same test; each
        // init shows its own update dialog.
        GameCore.sdkapi = null;
        // A name the server has no file for: the failure puts the button back to its start label
        // with the bad-link toast.
        LSUpdateDialog missing = initWithUpdate("missing", null);
        startButton(missing).performClick();
        await("the failure", () -> "开始更新".equals(startButton(missing).getText().toString()));
        assertToast("下载失败:无效的下载链接~");

        GameCore.sdkapi = null;
        LSUpdateDialog lost = initWithUpdate("other.apk", null);
        // Stopping the server before the click makes the download fail to connect, which a
        // different toast reports.
        server.stop();
        startButton(lost).performClick();
        await("the failure", () -> "开始更新".equals(startButton(lost).getText().toString()));
        assertToast("下载失败:建议在WIFI下重新启动游戏~");
    }

    @Test
    public void onWifiTheUpdateDownloadsByItselfAndOffersToInstall() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        server.initData.put("update", server.updateBlock("game.apk", null));
        initSdk();
        // On Wi-Fi nothing is clicked: the test waits for an AlertDialog offering the install,
        // which follows a download the SDK began by itself.
        await("the offer", () -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("已在WIFI下自动下载，是否安装", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.obtenex.lib.provider", awaitInstaller().getData().getAuthority());
    }

    @Test
    public void aCompleteFileAlreadyThereIsReadyToInstall() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        // Writes the whole served file into the download folder and saves its length under its
        // name, so the file counts as complete.
        File apk = new File(LSUpdateManager.getSDPath(activity), "game.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(server.updateFile);
        out.close();
        LSUpdateManager.saveFileLength(activity, "game.apk", apk.length());

        LSUpdateDialog dialog = initWithUpdate("game.apk", null);
        startButton(dialog).performClick();
        assertTrue(awaitInstaller().getData().getPath().endsWith("game.apk"));
        // One request in all: the file already present goes to the installer without a download
        // request.
        assertEquals(1, server.requests.size());
    }
}
