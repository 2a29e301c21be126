/*
 * Starts BBWXEntryActivity with a stored WeChat type and checks what it does with and without
 * WeChat on the device. A login shows a popup whose dismissal reports a cancel, and a share hands
 * the text to WeChat through ACTION_SEND; each path ends with the entry finishing. installWeChat
 * registers the package, and optionally a share target, in Robolectric's package manager.
 * startEntry stores the type first, because the intent carries no hint of which path to take.
 */
package com.obtenex.lib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.PopupWindow;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.share.wx.BBWXEntryActivity;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * BBWXEntryActivity as WeChat starts it. WeChat is Robolectric's package manager with com.tencent.mm.
 */
public class WxEntryJobsTest extends ScreenTest {

    /**
     * Installing the package alone lets the entry find WeChat. The ACTION_SEND resolution is added
     * only when canShare is true, so with false a share has nowhere to go.
     */
    private void installWeChat(boolean canShare) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        if (canShare) {
            ResolveInfo share = new ResolveInfo();
            share.activityInfo = new ActivityInfo();
            share.activityInfo.packageName = "com.tencent.mm";
            share.activityInfo.name = "com.tencent.mm.ShareActivity";
            Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain");
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, share);
        }
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves. A share with canShare false therefore fails as it would on a device,
        // instead of being silently recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    private BBWXEntryActivity startEntry(String wxType) {
        LoginDataConfig.putWxType(activity, wxType);
        // A share must pass this EXTRA_TEXT unchanged into WeChat's ACTION_SEND intent.
        Intent intent = new Intent(activity, BBWXEntryActivity.class).putExtra(Intent.EXTRA_TEXT, "一起来玩");
        ActivityController<BBWXEntryActivity> controller = Robolectric.buildActivity(BBWXEntryActivity.class, intent).setup();
        // setup() stops at resume and does not deliver window focus, so focus is sent explicitly
        // before the looper is idled for 300 ms to run the work the entry posts.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    @Test
    public void withoutWeChatTheEntryAsksForItAndCloses() {
        // With no WeChat package installed, the login type only leads to a toast and the entry
        // finishing.
        BBWXEntryActivity entry = startEntry("wxLogin");
        assertToast("请下载微信客户端");
        assertTrue(entry.isFinishing());
    }

    @Test
    public void dismissingTheWeChatLoginPopupCancelsTheLogin() {
        installWeChat(false);
        BBWXEntryActivity entry = startEntry("wxLogin");
        // getLatestPopupWindow returns the last popup shown in the application; dismissing it
        // stands for the user backing out of the login.
        PopupWindow popup = shadowOf(entry.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();
        assertEquals("wxLoginFail:10001:登录取消", listener.calls.get(listener.calls.size() - 1));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aShareIsHandedToWeChat() {
        installWeChat(true);
        BBWXEntryActivity entry = startEntry("wxShare");
        // getNextStartedActivity takes the intent the entry started; it must target WeChat's
        // package and keep the text.
        Intent send = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("一起来玩", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("wxShare:10002:分享成功", listener.calls.get(listener.calls.size() - 1));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aShareWeChatCannotTakeReportsFailure() {
        installWeChat(false);
        BBWXEntryActivity entry = startEntry("wxShare");
        assertEquals("wxShare:10003:分享失败", listener.calls.get(listener.calls.size() - 1));
        assertTrue(entry.isFinishing());
    }
}
