package com.telvizo.founder.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The parameters that the share and page links carry (ParamEncryptor): URL-safe Base64 of the
 * JSON, which the server's pages read back. The handshake's crypto is tested in NetworkCoreTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolCryptoTest {

    @Test
    public void urlParametersAreUrlSafeBase64OfTheJson() {
        String json = "{\"articleId\":7,\"title\":\"??>>~~\",\"userName\":\"张三\"}";
        String data = ParamEncryptor.encrypt(json.getBytes(StandardCharsets.UTF_8));

        assertFalse(data.contains("+") || data.contains("/") || data.contains("=") || data.contains("\n"));
        assertEquals(json, new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
    }
}
