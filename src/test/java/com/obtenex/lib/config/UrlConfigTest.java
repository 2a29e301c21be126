/*
 * Checks how UrlConfig.getUrlWithParams adds the stored ajcs and login uid, then dev, sver,
 * version and time parameters, to a URL: it starts a query with ? or continues an existing one
 * with &.
 */
package com.obtenex.lib.config;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        BBCoreData.getInstance().setContext(context);
        LoginDataConfig.putAjcsToSpf(context, "1.7.1.1");
        LoginDataConfig.setLoginUid(context, "42");
    }

    @Test
    public void paramsStartTheQueryWhenTheUrlHasNone() {
        String url = UrlConfig.getUrlWithParams("http://127.0.0.1/h5/gift");
        assertTrue(url, url.startsWith("http://127.0.0.1/h5/gift?ajcs=1.7.1.1&uid=42&dev="));
        // The URL must end with time as digits alone, after sver 3.0.0 and a version value with no
        // &.
        assertTrue(url, url.matches(".*&sver=3\\.0\\.0&version=[^&]*&time=\\d+$"));
    }

    @Test
    public void paramsAreAppendedToAnExistingQuery() {
        String url = UrlConfig.getUrlWithParams("http://127.0.0.1/h5/forget?account=bob");
        assertTrue(url, url.startsWith("http://127.0.0.1/h5/forget?account=bob&ajcs=1.7.1.1&uid=42&"));
    }
}
