package com.telmelor.spacethreefaculty.lib.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the "secretKey" form field: Triple-DES (DESede/ECB/PKCS5Padding) over the UTF-8 bytes
 * of the text, returned as standard Base64 without line breaks.
 */
public class TripleDesCipher {

    /**
     * The key is shared with the server: the UTF-8 bytes of the setting "secret.key" (a system
     * property), which must be 24 bytes long.
     */
    private static final String DEFAULT_KEY = "spacethreefaculty-desKey";

    public static String encrypt(String text) throws Exception {
        byte[] key = System.getProperty("secret.key", DEFAULT_KEY).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
