package com.telvizo.founder.product.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.BaoliaoBean;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenterImpl;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The network and data core as the app joins it: the detail presenter calls
 * NewsDetailModel through RetrofitClient and the app's parsers, and the auth handshake that
 * SplashActivity starts keeps the token the server issued and refuses a wrong signature.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    private ReaderApplication app;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        app = ReaderApplication.getInstance();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** Launches the app and waits for the config and the token that the splash loads. */
    private void launch() {
        AppDriver.launch();
        assertTrue(AppDriver.pump(() -> app.uiConfig != null && app.authToken != null));
    }

    /** A screen that keeps the arguments of the last call of each of its methods. */
    private static <T> T screen(Class<T> type, Map<String, Object[]> shown) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    shown.put(method.getName(), args);
                    return null;
            }
        }));
    }

    /** Pumps until every request sent has been answered and its answer handled. */
    private static void awaitAnswers() {
        assertTrue(AppDriver.pump(() -> RetrofitClient.getClient().dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articleContentComesFromTheServerParsed() {
        launch();
        // The first article of column 12, opened as its detail screen loads it.
        int fileId = StandInServer.store().articles(12, 0, 0, 20).getAsJsonArray("list").get(0)
                .getAsJsonObject().get("fileId").getAsInt();
        Map<String, Object[]> shown = new HashMap<>();
        NewsDetailPresenter detail = new NewsDetailPresenter(app, 12, fileId, false);
        detail.attachView(screen(NewsDetailView.class, shown));
        detail.loadDetail();
        awaitAnswers();
        NewsDetailResponse article = (NewsDetailResponse) shown.get("onDataLoaded")[0];
        JsonObject served = StandInServer.store().readArticle(fileId);
        assertEquals(served.get("title").getAsString(), article.title);
        assertEquals(served.get("content").getAsString(), article.content);
    }

    /** The stand-in server's seed, which holds the key and secret the server gives out and checks. */
    private static JsonObject seed() throws Exception {
        File seed = new File(System.getProperty("newsserver.dir", "stubs/server"), "seed.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    @Test
    public void handshakeKeepsTheTokenTheServerIssued() throws Exception {
        launch();
        JsonObject auth = seed().getAsJsonObject("auth");
        assertEquals(auth.get("appKey").getAsString(), app.appKey);
        assertEquals(auth.get("appSecret").getAsString(), app.appSecret);
        assertTrue(StandInServer.store().isValidToken(app.authToken));
        assertTrue(app.authTokenExpiry > System.currentTimeMillis());
        // What the splash reads back on the next start.
        CacheManager cache = CacheManager.getInstance(app);
        assertEquals(app.appKey, cache.getAsString("appKey"));
        assertEquals(app.appSecret, cache.getAsString("appSecret"));
        assertEquals(app.authToken, cache.getAsString("authToken"));
        assertEquals(app.authTokenExpiry, Long.parseLong(cache.getAsString("authTokenTime")));
    }

    /** Sends the token request as AuthPresenterImpl signs it, with the given secret. */
    private void requestToken(String secret) {
        long time = System.currentTimeMillis();
        HashMap<String, String> request = new HashMap<>();
        request.put("appKey", app.appKey);
        request.put("time", String.valueOf(time));
        request.put("sign", PasswordEncryptUtil.encrypt(secret + time + secret.substring(2, 7)));
        new AuthPresenterImpl().requestToken(app.apiAddress + "auth", request);
        awaitAnswers();
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        launch();
        awaitAnswers();
        String token = app.authToken;
        // The server now checks another secret than the one the app was given.
        AppDriver.startServer(seed -> seed.replace("\"" + app.appSecret + "\"", "\"rotated-secret-2024\""));

        requestToken(app.appSecret);
        assertEquals(token, app.authToken);
        assertEquals(token, CacheManager.getInstance(app).getAsString("authToken"));

        requestToken("rotated-secret-2024");
        assertNotEquals(token, app.authToken);
        assertTrue(StandInServer.store().isValidToken(app.authToken));
    }

    /** A listener that keeps the arguments of the last call of each of its methods. */
    @SuppressWarnings("unchecked")
    private static ApiListener<String> listener(Map<String, Object[]> heard) {
        return screen(ApiListener.class, heard);
    }

    /** Starts the upload with a listener and waits until the listener hears its end; what onError got. */
    private static Object errorOf(Consumer<ApiListener<String>> upload) {
        Map<String, Object[]> heard = Collections.synchronizedMap(new HashMap<>());
        upload.accept(listener(heard));
        assertTrue(AppDriver.pump(() -> heard.containsKey("onError") || heard.containsKey("onSuccess")));
        assertFalse(heard.containsKey("onSuccess"));
        return heard.get("onError")[0];
    }

    @Test
    public void uploadAnsweredWithoutDataEndsInAnError() throws Exception {
        // The head picture upload refuses a caller who names no member: HTTP 200, status 1, no data.
        String refusing = app.apiAddress + "member/uploadHead";
        File picture = new File(app.getFilesDir(), "upload.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaoliaoBean tipOff = new BaoliaoBean();
        tipOff.setUrl(picture.getPath());
        HttpRequestManager uploads = HttpRequestManager.getInstance();
        assertEquals("", errorOf(heard -> uploads.uploadFiles(refusing, new ArrayList<>(Collections.singletonList(picture.getPath())), heard)));
        assertEquals("", errorOf(heard -> uploads.uploadAskGovFiles(refusing, new ArrayList<>(Collections.singletonList(new AskGovGrideBean(picture.getPath(), "upload.png", "0", 0))), false, heard)));
        assertEquals("", errorOf(heard -> uploads.uploadBaoliaoFiles(refusing, new ArrayList<>(Collections.singletonList(tipOff)), false, heard)));
    }

    @Test
    public void anAnswerWithoutContentEndsInAnError() throws Exception {
        // a server that answers 204 No Content, as one does to a request it took
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/done";
            HttpRequestManager requests = HttpRequestManager.getInstance();
            assertEquals("no return value : null", errorOf(heard -> requests.fetchWithParams(url, new HashMap(), heard)));
            assertEquals("no return value : null", errorOf(heard -> requests.postMap(url, new HashMap(), heard)));
            assertEquals("no return value : null", errorOf(heard -> requests.postFields(url, new HashMap(), heard)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadImageSendsAFileThatIsNoPictureAsItIs() throws Exception {
        // As on a device, a file that holds no picture decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(app.getFilesDir(), "notes.jpg");
        Files.write(notes.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        Map<String, Object[]> heard = Collections.synchronizedMap(new HashMap<>());
        HttpRequestManager.getInstance().uploadImage(app.apiAddress + "upload?siteId=" + ReaderApplication.siteId + "&fileType=pic", notes.getPath(), listener(heard));
        assertTrue(AppDriver.pump(() -> heard.containsKey("onSuccess")));
        String url = new JsonParser().parse((String) heard.get("onSuccess")[0]).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("fileList").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals("no picture", new String(StandInServer.store().file(url.substring(url.indexOf("/files/") + 7)), StandardCharsets.UTF_8));
    }
}
