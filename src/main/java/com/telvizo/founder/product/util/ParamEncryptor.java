package com.telvizo.founder.product.util;

import android.util.Base64;

/**
 * The form in which request parameters (a JSON object's UTF-8 bytes) travel in share links and
 * page URLs, as "?data=...": URL-safe Base64 (RFC 4648 section 5, '-' and '_'), without padding
 * and without line breaks, so the text needs no further URL escaping. The server and the share
 * pages decode it back to the JSON. It is an encoding, not a secret: encrypt and encode give the
 * same text.
 */
public class ParamEncryptor {

    public static String encrypt(byte[] data) {
        return encode(data);
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
