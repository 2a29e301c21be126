/*
 * Exercises the login screen opened after a first account has registered and logged in, so the
 * screen starts filled with that account. Tests click views by resource name and read the
 * listener, the server's request list, toasts, popups and started activities to check login, the
 * empty-field refusal, the password eye, the saved-accounts list, the help page and back.
 */
package com.obtenex.lib.moudle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtenex.lib.ScreenTest;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.view.LoginRegisterActivity;
import com.obtenex.lib.utils.AccountTools;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.activitys.WebViewActivity;
import com.obtenex.lib.views.weidgets.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoginScreenTest extends ScreenTest {

    /**
     * Registers the account with a fixed password and waits for the login callback register
     * produces, so the screen opens filled with it and a later login from the screen is the second
     * login:0 callback.
     */
    private LoginRegisterActivity loggedInOnceThenOpenLogin(String account) {
        initSdk();
        api.register(activity, account, "pw1234");
        awaitCall("login:0:");
        return openLogin(LoginRegisterActivity.VIEW_STATE_LOGIN);
    }

    @Test
    public void loginWithTheLastAccountClosesTheScreen() {
        LoginRegisterActivity screen = loggedInOnceThenOpenLogin("screen01");
        assertEquals("screen01", ((EditText) find(screen, "bb_login_accont_loginName")).getText().toString());
        assertEquals("pw1234", ((EditText) find(screen, "bb_login_accont_loginPW")).getText().toString());

        // Counts the dialogs already shown, so the one the click opens sits at exactly that index.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen, "bb_login_accont_toLogin");
        Dialog loading = ShadowDialog.getShownDialogs().get(dialogs);
        assertTrue(loading instanceof ProgressDialog);
        assertEquals("登录中...", ((TextView) loading.findViewById(ResUtil.view(activity, "msg"))).getText().toString());
        // The second successful login is the one from this screen, and its message is the token
        // GameCore now holds.
        String call = awaitCall("login:0:", 2);
        assertEquals("login:0:" + GameCore.getToken(activity), call);
        assertTrue(screen.isFinishing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void anEmptyFieldIsRefusedWithAToast() {
        LoginRegisterActivity screen = loggedInOnceThenOpenLogin("screen02");
        ((EditText) find(screen, "bb_login_accont_loginPW")).setText("");
        // No request may reach the server when a field is empty.
        int requests = server.requests.size();
        click(screen, "bb_login_accont_toLogin");
        assertToast("帐号或密码不能为空");
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginRegisterActivity screen = loggedInOnceThenOpenLogin("screen03");
        EditText pwd = find(screen, "bb_login_accont_loginPW");
        // Each click of the eye flips the transformation, and the typed text survives both flips.
        click(screen, "fg_pwd_login_eye");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen, "fg_pwd_login_eye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("pw1234", pwd.getText().toString());
    }

    @Test
    public void theSavedAccountsListFillsTheFieldsAndDeletes() {
        LoginRegisterActivity screen = loggedInOnceThenOpenLogin("screen04");
        LSUser other = new LSUser();
        other.setAccount("other04");
        other.setPassword("otherpw");
        // Writes a second account straight to the saved-account file, after the one register
        // saved.
        AccountTools.setAccountToFile(screen, other);

        click(screen, "bb_select_account");
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // newest first
        TextView first = list.getAdapter().getView(0, null, list).findViewById(ResUtil.view(screen, "fg_name"));
        assertEquals("other04", first.getText().toString());
        first.performClick();
        assertEquals("other04", ((EditText) find(screen, "bb_login_accont_loginName")).getText().toString());
        assertEquals("otherpw", ((EditText) find(screen, "bb_login_accont_loginPW")).getText().toString());
        assertFalse(popup.isShowing());

        // The adapter is read again after the pick; deleting row 0 removes other04 and leaves the
        // registered account last in the saved list.
        list.getAdapter().getView(0, null, list).findViewById(ResUtil.view(screen, "fg_delete")).performClick();
        List<LSUser> saved = AccountTools.getAccountFromFile(screen);
        for (LSUser user : saved) {
            assertNotEquals("other04", user.getAccount());
        }
        assertEquals("screen04", saved.get(saved.size() - 1).getAccount());
    }

    @Test
    public void helpOpensTheHelpPage() {
        LoginRegisterActivity screen = loggedInOnceThenOpenLogin("screen05");
        click(screen, "bb_login_help");
        // Only the next activity the screen started is read, which must be the web view on the
        // help URL.
        android.content.Intent page = started(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConfig.URL_WEB_HELP, page.getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void backOnTheLoginViewCancelsTheLogin() {
        LoginRegisterActivity screen = loggedInOnceThenOpenLogin("screen06");
        // Back on the login view reports a cancel code through login and closes the screen; idling
        // the looper lets the callback run, and the stored password is left as it was.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login:205:取消登录", listener.calls.get(listener.calls.size() - 1));
        assertTrue(screen.isFinishing());
        assertEquals("pw1234", LoginDataConfig.getAccountPwd(screen));
    }
}
