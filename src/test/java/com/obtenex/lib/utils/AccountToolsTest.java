/*
 * Checks the saved-account list that AccountTools keeps in app storage. Accounts come back in the
 * order they were saved. Saving an existing account through LoginHandle.setUserInfo replaces it
 * and moves it to the end, and deleting by account name removes it. The accounts helper flattens
 * the list into account/password pairs, so each step is a single string comparison.
 */
package com.obtenex.lib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.moudle.login.handle.LoginHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountToolsTest {

    private static LSUser user(String account, String password) {
        LSUser user = new LSUser();
        user.setAccount(account);
        user.setPassword(password);
        return user;
    }

    /**
     * Joins each saved user as account/password followed by a space, then trims the last space;
     * two users give alice1/pw1 bobby2/pw2.
     */
    private static String accounts(Context context) {
        StringBuilder sb = new StringBuilder();
        for (LSUser user : AccountTools.getAccountFromFile(context)) {
            sb.append(user.getAccount()).append('/').append(user.getPassword()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void savedAccountsKeepTheirOrderAndAreReplacedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        BBCoreData.getInstance().setContext(context);
        // The empty start relies on Robolectric giving each test fresh app storage.
        assertEquals(0, AccountTools.getAccountFromFile(context).size());

        AccountTools.setAccountToFile(context, user("alice1", "pw1"));
        AccountTools.setAccountToFile(context, user("bobby2", "pw2"));
        assertEquals("alice1/pw1 bobby2/pw2", accounts(context));

        // saving an account again replaces it and moves it to the end
        LoginHandle.setUserInfo(context, "alice1", "7", "pw3", "tok", "nick", "", "", "");
        assertEquals("bobby2/pw2 alice1/pw3", accounts(context));
        List<LSUser> list = AccountTools.getAccountFromFile(context);
        // setUserInfo also stores the uid, so the moved entry, now at index 1, carries 7.
        assertEquals("7", list.get(1).getUid());

        AccountTools.delAccountFromFile(context, "bobby2");
        assertEquals("alice1/pw3", accounts(context));
    }
}
