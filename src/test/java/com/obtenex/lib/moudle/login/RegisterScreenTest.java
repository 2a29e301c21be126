/*
 * Drives registration from the login screen in its register, phone-register and fast-register
 * states, checking input rules by their toasts, the accounts the server creates, the user id
 * GameCore then holds, and the success view that replaces the form. The success view is detected
 * as the first child of the screen's content layout. Its enter game button logs the new account
 * in, seen as the second login:0 callback, register having made the first.
 */
package com.obtenex.lib.moudle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.moudle.login.view.RegisterPhoneView;
import com.obtenex.lib.moudle.login.view.RegisterSuccessView;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.activitys.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class RegisterScreenTest extends ScreenTest {

    private static String text(LoginRegisterActivity screen, String name) {
        return ((TextView) find(screen, name)).getText().toString();
    }

    private static void type(LoginRegisterActivity screen, String name, String text) {
        ((EditText) find(screen, name)).setText(text);
    }

    /**
     * The content layout holds the current view as its first child; the success view takes that
     * place once the register reply arrives.
     */
    private static boolean showsSuccess(LoginRegisterActivity screen) {
        ViewGroup content = find(screen, "layout_login_register_content");
        return content.getChildAt(0) instanceof RegisterSuccessView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // enter game saves a picture of the view first
    public void registerByAccountShowsTheNewAccountAndEnterGameLogsIn() {
        initSdk();
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER);
        // The register view comes pre-filled with a generated account and password; the test reads
        // them instead of typing and checks only their lengths, 8 and 6.
        String account = text(screen, "bb_reg_by_account_loginName");
        String pwd = text(screen, "bb_reg_by_account_loginPW");
        assertEquals(8, account.length());
        assertEquals(6, pwd.length());

        // The success view appears only after the server's reply, hence the await.
        click(screen, "bb_reg_acount_regBut");
        await("the success view", () -> showsSuccess(screen));
        // The uid the server stored for the new account is the user id the SDK now keeps.
        assertEquals(server.account(account).uid, GameCore.getUserId(activity));
        assertEquals("帐号：" + account, text(screen, "text_account_info"));
        assertEquals("密码：" + pwd, text(screen, "text_pwd_info"));

        // Enter game logs the account in again, so login:0 is awaited a second time.
        click(screen, "btn_enter_game");
        awaitCall("login:0:", 2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void enterGameLogsInEvenWhenThePictureCannotBeSaved() {
        // under the default graphics mode, saving the picture to the gallery throws
        initSdk();
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER);
        click(screen, "bb_reg_acount_regBut");
        await("the success view", () -> showsSuccess(screen));
        click(screen, "btn_enter_game");
        awaitCall("login:0:", 2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedRegisterGoesToThePhoneViewAndLogsNobodyIn() {
        initSdk();
        // The name is registered and logged out first, so registering it again from the screen is
        // refused by the server.
        api.register(activity, "taken01", "pw1234");
        awaitCall("login:0:");
        api.logout(activity);
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER);
        type(screen, "bb_reg_by_account_loginName", "taken01");
        type(screen, "bb_reg_by_account_loginPW", "other1");
        click(screen, "bb_reg_acount_regBut");
        ViewGroup content = find(screen, "layout_login_register_content");
        // A refused register swaps the content to the phone view instead of the success view, and
        // nobody stays logged in.
        await("the phone view", () -> content.getChildAt(0) instanceof RegisterPhoneView);
        assertFalse(api.isLogin(activity));
    }

    @Test
    public void registerByAccountChecksLengthAndAgreement() {
        initSdk();
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER);
        // Five characters, one under the minimum of six, stop at the account toast.
        type(screen, "bb_reg_by_account_loginName", "abc12");
        click(screen, "bb_reg_acount_regBut");
        assertToast("请输入6~20位的字母或数字作为帐号");

        type(screen, "bb_reg_by_account_loginName", "abc123");
        // Twenty-one digits, one over the maximum of twenty, stop at the password toast.
        type(screen, "bb_reg_by_account_loginPW", "123456789012345678901");
        click(screen, "bb_reg_acount_regBut");
        assertToast("请输入6~20位的字母或数字作为密码");

        type(screen, "bb_reg_by_account_loginPW", "123456");
        ((CheckBox) find(screen, "bb_reg_by_account_clause")).setChecked(false);
        click(screen, "bb_reg_acount_regBut");
        assertToast("请阅读注册协议并勾选同意《用户注册服务协议》");
        assertEquals(null, server.account("abc123"));

        // The agreement text opens the web view on the service terms URL.
        click(screen, "bb_reg_by_account_clause_text");
        assertEquals(UrlConfig.URL_WEB_SERVICE, started(screen).getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void registerByPhoneWithTheSmsCode() {
        initSdk();
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER_PHONE);
        // The first number is refused by a toast; the second below is accepted.
        type(screen, "bb_reg_phone_loginName", "12800138000");
        click(screen, "bb_btn_getVerifyCode");
        assertToast("请填写正确的手机号");

        type(screen, "bb_reg_phone_loginName", "13800138000");
        click(screen, "bb_btn_getVerifyCode");
        assertToast("请求已发送，请注意查收短信");
        Button getCode = find(screen, "bb_btn_getVerifyCode");
        // After sending, the button is disabled and shows a countdown ending in 秒.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒"));

        // Waits out the click guard so the register click is not dropped right after the code
        // request.
        pauseBetweenClicks();
        // The code typed is the one the SDK stored in preferences when it sent the request, so no
        // SMS is read.
        type(screen, "bb_reg_phone_loginPW", LoginDataConfig.getPhoneVerferCode(screen));
        click(screen, "bb_phonenum_regBut");
        await("the success view", () -> showsSuccess(screen));
        assertEquals(server.account("13800138000").uid, GameCore.getUserId(activity));
        assertTrue(text(screen, "text_account_info").endsWith("13800138000"));
    }

    @Test
    public void registerByPhoneRefusesAWrongNumber() {
        initSdk();
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER_PHONE);
        // Ten digits are refused by the register button's own toast.
        type(screen, "bb_reg_phone_loginName", "1380013800");
        type(screen, "bb_reg_phone_loginPW", "123456");
        click(screen, "bb_phonenum_regBut");
        assertToast("请输入正确手机号");
    }

    @Test
    public void quickRegisterUsesTheDevicesOwnNumber() {
        initSdk();
        // With phone-state permission and a line number carrying the +86 prefix, fast register
        // reads the device's number; the account created is that number without the prefix.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+8613900139000");
        LoginRegisterActivity screen = openLogin(LoginRegisterActivity.VIEW_STATE_REGISTER_FAST);

        click(screen, "regByPhoneBtn");
        await("the success view", () -> showsSuccess(screen));
        assertEquals(server.account("13900139000").uid, GameCore.getUserId(activity));
    }
}
