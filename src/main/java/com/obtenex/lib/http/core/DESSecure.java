/*
 * Encrypts text to Base64 and back with DES. encrypt passes the UTF-8 bytes through the cipher and
 * then through Base64 without line breaks; decrypt runs the same steps in reverse.
 */
package com.obtenex.lib.http.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密,密文为Base64文本。解密失败时抛出异常,不返回null
 */
public class DESSecure implements IHttpSecure {

    private static final String KEY = "obtenex8";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    @Override
    public String encrypt(String content) {
        byte[] data = run(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String content) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException before run is
        // reached, so that error is not wrapped.
        byte[] data = run(Cipher.DECRYPT_MODE, Base64.decode(content, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a new Cipher and key on every call, so no cipher state is shared between calls or
     * threads; any JCE failure, such as bad padding on decrypt, is rethrown as
     * IllegalStateException with the mode in its message.
     */
    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("DES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }
}
