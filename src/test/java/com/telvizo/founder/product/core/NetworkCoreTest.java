package com.telvizo.founder.product.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.presenter.NewsListPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenterImpl;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network and data core (issue 8) as the app joins it: the news-list presenter and the detail
 * presenter call ArticleApi/NewsDetailModel through RetrofitClient and the app's parsers, the list
 * cache answers when the server is gone, and the auth handshake that SplashActivity starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReaderApplication app;
    private String serverDir;

    @Before
    public void setUp() throws Exception {
        serverDir = System.getProperty("newsserver.dir");
        AppDriver.startServer();
        AppDriver.agreedBefore();
        app = ReaderApplication.getInstance();
        // The cache is one per process; tests share the process, not the cache.
        CacheManager.getInstance(app).clear();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        if (serverDir == null) {
            System.clearProperty("newsserver.dir");
        } else {
            System.setProperty("newsserver.dir", serverDir);
        }
    }

    /** Launches the app and waits for the config and the token that the splash loads. */
    private void launch() {
        AppDriver.launch();
        assertTrue(AppDriver.pump(() -> app.uiConfig != null && app.textBi != null));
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

    /** Opens the column's news list as its fragment does; what the list screen was shown. */
    private Map<String, Object[]> showList(Column column) {
        Map<String, Object[]> shown = new HashMap<>();
        new NewsListPresenter(app, screen(HomeView.class, shown), column, 0, app).start();
        awaitAnswers();
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(Map<String, Object[]> shown) {
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> article : (List<HashMap<String, String>>) shown.get("showSections")[0]) {
            titles.add(article.get("title"));
        }
        return titles;
    }

    private static Column column(int id) {
        return com.telvizo.founder.product.util.JsonParser.fromJson(StandInServer.store().column(id).toString(), Column.class);
    }

    private static List<String> servedTitles(int columnId) {
        List<String> titles = new ArrayList<>();
        for (JsonElement article : StandInServer.store().articles(columnId, 0, 0, 20).getAsJsonArray("list")) {
            titles.add(article.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void articleListAndContentComeFromTheServerParsed() {
        launch();
        Map<String, Object[]> list = showList(column(12));
        assertEquals(servedTitles(12), titles(list));

        // The first article of the list, opened as its detail screen loads it.
        int fileId = Integer.parseInt(((List<HashMap<String, String>>) list.get("showSections")[0]).get(0).get("fileId"));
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

    @Test
    public void cachedListAnswersWhenTheServerIsGone() {
        launch();
        Column column = column(12);
        List<String> online = titles(showList(column));
        AppDriver.stopServer();

        Map<String, Object[]> offline = showList(column);
        assertTrue(offline.containsKey("showError"));
        assertFalse(online.isEmpty());
        assertEquals(online, titles(offline));
    }

    @Test
    public void cacheEntryExpiresAfterItsTime() throws Exception {
        CacheManager cache = CacheManager.getInstance(app);
        cache.put("detail", "kept for a second", 1);
        cache.put("list", "kept");
        assertEquals("kept for a second", cache.getAsString("detail"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("detail"));
        assertEquals("kept", cache.getAsString("list"));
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
        assertEquals(auth.get("appKey").getAsString(), app.textBg);
        assertEquals(auth.get("appSecret").getAsString(), app.textBh);
        assertTrue(StandInServer.store().isValidToken(app.textBi));
        assertTrue(app.timestampBj > System.currentTimeMillis());
        // What the splash reads back on the next start.
        CacheManager cache = CacheManager.getInstance(app);
        assertEquals(app.textBg, cache.getAsString("appKey"));
        assertEquals(app.textBh, cache.getAsString("appSecret"));
        assertEquals(app.textBi, cache.getAsString("authToken"));
        assertEquals(app.timestampBj, Long.parseLong(cache.getAsString("authTokenTime")));
    }

    /** Sends the token request as AuthPresenterImpl signs it, with the given secret. */
    private void requestToken(String secret) {
        long time = System.currentTimeMillis();
        HashMap<String, String> request = new HashMap<>();
        request.put("appKey", app.textBg);
        request.put("time", String.valueOf(time));
        request.put("sign", PasswordEncryptUtil.encrypt(secret + time + secret.substring(2, 7)));
        new AuthPresenterImpl().requestToken(app.addressL + "auth", request);
        awaitAnswers();
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        launch();
        awaitAnswers();
        String token = app.textBi;
        // The server now checks another secret than the one the app was given.
        JsonObject seed = seed();
        seed.getAsJsonObject("auth").addProperty("appSecret", "rotated-secret-2024");
        File rotated = folder.newFolder("server");
        Files.write(new File(rotated, "seed.json").toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("newsserver.dir", rotated.getPath());
        AppDriver.startServer();

        requestToken(app.textBh);
        assertEquals(token, app.textBi);
        assertEquals(token, CacheManager.getInstance(app).getAsString("authToken"));

        requestToken("rotated-secret-2024");
        assertNotEquals(token, app.textBi);
        assertTrue(StandInServer.store().isValidToken(app.textBi));
    }
}
