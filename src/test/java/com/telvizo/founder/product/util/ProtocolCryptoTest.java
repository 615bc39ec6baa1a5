package com.telvizo.founder.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app's side of its protocol with the server: the auth handshake that the splash runs (the
 * server encrypts the app's key and secret and its token, and checks the hashed signature), and
 * the URL parameters of the share and page links.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolCryptoTest {

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theSplashHandshakeEndsWithATokenTheServerIssued() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        final ReaderApplication app = ReaderApplication.getInstance();

        AppDriver.launch();

        // The server only answers a token when it decrypts to the app's key and the hashed sign
        // matches; the app only holds it once it decrypted the answer with the key cut from apiData.
        assertTrue(AppDriver.pump(() -> StandInServer.store().isValidToken(app.textBi)));
    }

    @Test
    public void urlParametersAreUrlSafeBase64OfTheJson() {
        String json = "{\"articleId\":7,\"title\":\"??>>~~\",\"userName\":\"张三\"}";
        String data = ParamEncryptor.encrypt(json.getBytes(StandardCharsets.UTF_8));

        assertFalse(data.contains("+") || data.contains("/") || data.contains("=") || data.contains("\n"));
        assertEquals(json, new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
    }
}
