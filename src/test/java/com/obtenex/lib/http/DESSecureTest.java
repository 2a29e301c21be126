/*
 * Checks that DESSecure round-trips a JSON body and that decrypting text which was never encrypted
 * throws a RuntimeException instead of returning something.
 */
package com.obtenex.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.obtenex.lib.http.core.DESSecure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESSecureTest {

    @Test
    public void encryptedTextDecryptsBackAndPlainRepliesAreRefused() {
        DESSecure secure = new DESSecure();
        // The account holds Chinese characters, so the round trip covers multi-byte text and not
        // only ASCII.
        String body = "{\"account\":\"张三\",\"password\":\"pw\"}";
        String cipher = secure.encrypt(body);
        assertNotEquals(body, cipher);
        assertEquals(body, secure.decrypt(cipher));
        // HttpScheduler keeps a reply as it came when decrypt throws
        try {
            secure.decrypt("{\"code\":0,\"msg\":\"ok\"}");
            fail("plain JSON must not decrypt");
        } catch (RuntimeException expected) {
            // expected
        }
    }
}
