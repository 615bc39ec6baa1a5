package com.telvizo.founder.product.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The hash of the app's protocol with its server: MD5 of the UTF-8 bytes, written as 32 lower-case
 * hex digits. It is applied to passwords before they are sent (login, registration, password change
 * and reset, account binding), to the auth signature (secret + time + secret[2..7)) and to the
 * Youzan and scan signatures. The server stores and compares the same hex digest.
 */
public class PasswordEncryptUtil {

    /** The lower-case hex MD5 of the text; null is hashed as "". */
    public static String encrypt(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }
}
