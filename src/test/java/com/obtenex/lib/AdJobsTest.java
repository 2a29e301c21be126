/*
 * Checks the ad entry points and the permission-denied path using the recording listener and
 * Robolectric's shadows.
 */
package com.obtenex.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;

import java.util.Arrays;

public class AdJobsTest extends ScreenTest {

    @Test
    public void theAdCallsReportShownAndTheLoadCallsOnlyLog() {
        initSdk();
        // The list is cleared so only callbacks from the ad calls are counted.
        listener.calls.clear();
        api.bjLoadAllVideoAD(activity);
        api.bjLoadRewardVideoAD(activity);
        api.bjNativeAD(activity, null);
        api.bjBannerAD(activity, null);
        // The load calls report nothing to the game.
        assertEquals(0, listener.calls.size());

        api.bjFetchSplashAD(activity);
        api.bjIntersititialAD(activity);
        api.bjAllVideoAD(activity);
        api.bjRewardVideoAD(activity);
        // Each show call reports code 0 in call order, recorded as name:code:message.
        assertEquals(Arrays.asList("splashAD:0:展示成功", "intersititialAD:0:展示成功",
                "scrollVideo:0:全屏视频展示成功", "reward:0:激励视频展示成功"), listener.calls);
    }

    @Test
    public void aDeniedPermissionSendsThePlayerToTheAppSettings() {
        initSdk();
        started(activity, Object.class);
        // Request code 1024 with a denied phone-state permission leads to a toast and a jump to
        // this app's system details page.
        api.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertToast("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
