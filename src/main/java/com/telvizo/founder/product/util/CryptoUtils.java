package com.telvizo.founder.product.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the values that the server sends encrypted in the auth handshake (appKey, appSecret,
 * authToken): decrypt(key, decodeBase64(text)).
 * <ul>
 * <li>decodeBase64: the server's text is standard Base64 (RFC 4648 alphabet, padding allowed);
 * decodeBase64 gives its bytes.</li>
 * <li>decrypt: AES in ECB mode with PKCS5 padding ("AES/ECB/PKCS5Padding"), decrypting with the
 * UTF-8 bytes of the key as the AES key. The key that AuthPresenterImpl cuts from the server's
 * apiData is 24 characters, so this is AES-192. The plain value is read as UTF-8.</li>
 * </ul>
 * The server encrypts with the same key and algorithm. Nothing of the app's own is hidden here.
 */
public class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The bytes of a standard Base64 text; an empty array for null or text that is not Base64. */
    public static byte[] decodeBase64(String base64) {
        if (base64 == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtil.e("not Base64: " + e.getMessage());
            return new byte[0];
        }
    }

    /** The data AES-decrypted with the key, as UTF-8 text; "" when the key or data do not fit. */
    public static String decrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(data), UTF8);
        } catch (Exception e) {
            LogUtil.e("decryption failed: " + e);
            return "";
        }
    }
}
