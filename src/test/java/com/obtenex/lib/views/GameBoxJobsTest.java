/*
 * Checks the floating game box and the game list shown over a notice. The first test attaches the
 * box to the activity's content view with showDyanDialog, opens a game from it, then detaches,
 * reattaches and destroys it. The second shows the list inside an open notice dialog with
 * showDyanDialogToWeb and opens a game from it. Opening a game is seen through three effects: a
 * request to the system DownloadManager, the stored game URL and a newly shown notice dialog.
 */
package com.obtenex.lib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.floatview.FloatingView;
import com.obtenex.lib.views.weidgets.LSTransDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class GameBoxJobsTest extends ScreenTest {

    @Before
    public void noFloatingViewYet() {
        // Removing the floating view first means no box left by an earlier test is already
        // attached to the content view.
        FloatingView.get().remove();
    }

    private ShadowDownloadManager downloadManager() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private int downloads() {
        return downloadManager().getRequestCount();
    }

    private String lastDownloadScheme() {
        // Reads the scheme of the newest download request. With no requests the index would be -1,
        // so this is only called after a download is expected.
        return shadowOf(downloadManager().getRequest(downloads() - 1)).getUri().getScheme();
    }

    @Test
    public void theFloatingGameBoxAttachesDetachesAndIsRemovedOnDestroy() {
        initSdk();
        ViewGroup content = activity.findViewById(android.R.id.content);
        GameCore.showDyanDialog(true, 0);
        View box = FloatingView.get().getView();
        // The box is added straight into android.R.id.content.
        assertSame(content, box.getParent());

        // a game icon opens its game and hands the APK to the system download manager
        box.findViewById(ResUtil.view(activity, "gameboximageelsb")).performClick();
        // One click enqueues exactly one download, fetched over https, and saves the game's page
        // URL.
        assertEquals(1, downloads());
        assertEquals("https", lastDownloadScheme());
        assertEquals("http://cdn.gamebox.example/merger2048/index.html", LoginDataConfig.getGameUrl(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LSTransDialog);

        // Hiding detaches the view instead of discarding it: showing again puts back the identical
        // object.
        GameCore.showDyanDialog(false, 0);
        assertNull(box.getParent());
        GameCore.showDyanDialog(true, 0);
        assertSame(content, box.getParent());

        // After onDestroy, FloatingView holds no view and the layout no longer contains it.
        api.onDestroy();
        assertNull(FloatingView.get().getView());
        assertNull(box.getParent());
    }

    @Test
    public void theGameListOverAnOpenNoticeShowsAndOpensAGame() {
        initSdk();
        GameCore.showNoticeDialog(activity, UrlConfig.URL_IP + "/h5/notice");
        // The list sits in the notice dialog's layout and is looked up by id name before it is
        // shown.
        HorizontalScrollView list = ShadowDialog.getLatestDialog().findViewById(ResUtil.view(activity, "weibViewScrollview"));
        GameCore.showDyanDialogToWeb(true, 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Passing 3 is expected to give a bottom margin of 30 and four game entries; each entry is
        // a container whose first child takes the click.
        assertEquals(30, ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).bottomMargin);
        ViewGroup games = (ViewGroup) list.getChildAt(0);
        assertEquals(4, games.getChildCount());

        ((ViewGroup) games.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://cdn.minigames.example/box/merger2048/index.html", LoginDataConfig.getGameUrl(activity));
        assertEquals(1, downloads());
        assertEquals("https", lastDownloadScheme());

        // the game opened in a new notice, and the list follows the open notice
        GameCore.showDyanDialogToWeb(false, 0);
        // The list is looked up again in the latest dialog, the notice the game opened, and must
        // be hidden there.
        HorizontalScrollView again = ShadowDialog.getLatestDialog().findViewById(ResUtil.view(activity, "weibViewScrollview"));
        assertEquals(View.GONE, again.getVisibility());
    }
}
