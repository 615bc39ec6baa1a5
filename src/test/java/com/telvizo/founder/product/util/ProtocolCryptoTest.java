package com.telvizo.founder.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's side of its protocol with the server, checked the way the server (plain JDK) makes
 * and reads the values: password and signature hashes, the auth values, the URL parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolCryptoTest {

    @Test
    public void passwordsAndSignaturesAreLowerHexMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", PasswordEncryptUtil.encrypt("123456"));
        // The Youzan signature upper-cases the same digest.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", PasswordEncryptUtil.encrypt("123456").toUpperCase());
    }

    @Test
    public void authValuesDecryptWithTheKeyCutFromApiData() throws Exception {
        String apiData = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJ";
        // AuthPresenterImpl's appKey/appSecret key: 4 + 14 + 2 + 4 characters of apiData.
        String key = apiData.substring(38, 42) + apiData.substring(2, 16) + apiData.substring(31, 33)
                + apiData.substring(21, 25);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String sent = Base64.getEncoder().encodeToString(cipher.doFinal("app-key-7".getBytes(StandardCharsets.UTF_8)));

        assertEquals("app-key-7", CryptoUtils.crypt(key, CryptoUtils.encode(sent)));
        // Another key does not give the value back.
        String wrongKey = apiData.substring(0, 24);
        assertFalse("app-key-7".equals(CryptoUtils.crypt(wrongKey, CryptoUtils.encode(sent))));
    }

    @Test
    public void urlParametersAreUrlSafeBase64OfTheJson() {
        String json = "{\"articleId\":7,\"title\":\"??>>~~\",\"userName\":\"张三\"}";
        String data = ParamEncryptor.encrypt(json.getBytes(StandardCharsets.UTF_8));

        assertFalse(data.contains("+") || data.contains("/") || data.contains("=") || data.contains("\n"));
        assertEquals(json, new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
        assertEquals(data, ParamEncryptor.encode(json.getBytes(StandardCharsets.UTF_8)));
    }
}
