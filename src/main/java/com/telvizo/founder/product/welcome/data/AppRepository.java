/*
 * Runs every network call as an asynchronous Retrofit request. Each public request method first
 * calls listener.onStart on the calling thread, enqueues the call and returns it, and the result
 * reaches onSuccess or onError from the enqueue callback. One shared instance holds the cache and
 * the ApiService, so an answer one request caches is read back when a later run of the same
 * request fails. The template download keeps the ZIP bytes in memory, unpacks them, then saves a
 * copy named after the URL's last segment, and isTemplateDownloaded checks for both.
 */
package com.telvizo.founder.product.welcome.data;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.welcome.beans.ConfigData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start-up data: the config (cached whole under "cache_config_appID_" + appId), the
 * columns (cached under "cache_allColumns_" + parent column + "_siteID_" + site), the article
 * template (a ZIP unpacked into files/FounderReader/localClientTemplate) and a few plain requests.
 * Except for the config, an answer in the {"status","message","data"} envelope is unwrapped: the
 * listener gets data's JSON text, or onError with the message when status is not 0; any other
 * answer is handed on as it is. When the network fails, a cached columns answer is handed on.
 */
public class AppRepository {

    /**
     * Created lazily on the first getInstance; the synchronized method keeps two threads from
     * building two instances.
     */
    private static AppRepository instance;
    public CacheManager cache;
    private final ApiService service;

    private AppRepository() {
        cache = CacheManager.getInstance(ReaderApplication.getInstance());
        service = RetrofitClient.create(ApiService.class);
    }

    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /**
     * Read on each call, so a changed apiAddress applies to the next request.
     */
    private static String address() {
        return ReaderApplication.getInstance().apiAddress;
    }

    /** The listener gets the whole answer {"status":0,"data":{config}}, kept as it came. */
    public Call fetchConfig(final String appId, final ApiListener<String> listener) {
        if (listener != null) {
            listener.onStart();
        }
        Call<String> call = service.get(address() + "getConfig?appID=" + appId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A failed HTTP status gives a null body. That, or text without a data object,
                // leads to onError with the HTTP code, and nothing is cached.
                String body = response.isSuccess() ? response.body() : null;
                ConfigData data = ConfigData.objectFromData(body);
                if (data == null || data.getData() == null) {
                    if (listener != null) listener.onError("no config: " + response.code());
                    return;
                }
                // The whole envelope is cached and passed on, unlike send, which unwraps data.
                cache.put("cache_config_appID_" + appId, body);
                if (listener != null) listener.onSuccess(body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) listener.onError(t.toString());
            }
        });
        return call;
    }

    /** The site's top-level columns. */
    public Call getColumns(String siteId, String lastRequestTime, String version, ApiListener<String> listener) {
        // Parent column "0" gives the top level, so siteId "1" caches under
        // "cache_allColumns_0_siteID_1".
        return loadColumns(siteId, "0", version, listener);
    }

    /** The sub-columns of a column. */
    public Call loadColumns(String siteId, String columnId, String version, ApiListener<String> listener) {
        return send(service.get(ColumnUrlBuilder.getInstance().getColumnsUrl(siteId, columnId, version)), listener,
                "cache_allColumns_" + columnId + "_siteID_" + siteId);
    }

    /** The channels of a column: all its sub-columns, with those fixed on top also in "topColumns". */
    public Call fetchColumns(String siteId, String columnId, String version, ApiListener<String> listener) {
        return loadColumns(siteId, columnId, version, listener);
    }

    /** Which column the logged-in member may read: {"code":"0001","ColumnId":"..."} when one. */
    public Call fetchPermissionColumn(int columnId, ApiListener<String> listener) {
        ReaderApplication app = ReaderApplication.getInstance();
        // The uid stays empty when no member is logged in: any exception along
        // getAccount().getMember().getUid() is swallowed, and the request still goes out with
        // uid=.
        String uid = "";
        try {
            uid = app.getAccount().getMember().getUid();
        } catch (Exception e) {
            // not logged in
        }
        return send(service.get(app.apiAddress + "amuc/api/member/columnPermission?siteID="
                + ReaderApplication.siteId + "&uid=" + uid + "&columnId=" + columnId), listener, null);
    }

    /**
     * With no cache key, these requests have no offline fallback.
     */
    public Call fetchScoreRules(String url, ApiListener<String> listener) {
        return send(service.get(url), listener, null);
    }

    public Call get(String url, ApiListener<String> listener) {
        return send(service.get(url), listener, null);
    }

    public Call post(String url, ApiListener<String> listener) {
        // Posts an empty parameter map.
        return send(service.postMap(url, new HashMap<String, Object>()), listener, null);
    }

    private Call send(Call<String> call, final ApiListener<String> listener, final String cacheKey) {
        if (listener != null) {
            listener.onStart();
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.isSuccess() ? response.body() : null;
                // An empty or missing body is an error before any parsing.
                if (body == null || body.length() == 0) {
                    if (listener != null) listener.onError("request failed: " + response.code());
                    return;
                }
                ResultBean result = ResultBean.objectFromData(body);
                // A recognized envelope with a non-zero status stops here, so an error answer
                // never overwrites the cache.
                if (result != null && !result.isSuccess()) {
                    if (listener != null) listener.onError(result.getMessage());
                    return;
                }
                // For {"status":0,"data":{"a":1}} the listener gets result.getData().toString().
                // If ResultBean cannot parse the body, or data is null, the body goes on
                // unchanged.
                if (result != null && result.getData() != null) {
                    body = result.getData().toString();
                }
                // The cache holds the same string the listener gets, so an offline replay hands on
                // the same shape.
                if (cacheKey != null) {
                    cache.put(cacheKey, body);
                }
                if (listener != null) listener.onSuccess(body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Offline, a cached answer stands in for the network's.
                String cached = cacheKey == null ? null : cache.getString(cacheKey);
                // An empty cached string counts as no cache.
                if (cached != null && cached.length() > 0) {
                    if (listener != null) listener.onSuccess(cached);
                } else if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        return call;
    }

    private static File templateBase() {
        return new File(ReaderApplication.getInstance().getFilesDir(), "FounderReader");
    }

    /** True when the template file of that name was downloaded and unpacked. */
    public boolean isTemplateDownloaded(String templateName) {
        // Both the saved ZIP copy named templateName and the unpacked directory must exist;
        // "tpl.zip" needs files/FounderReader/tpl.zip.
        return templateName != null && templateName.length() > 0
                && new File(templateBase(), templateName).exists()
                && new File(templateBase(), "localClientTemplate").isDirectory();
    }

    /**
     * Downloads the article template (a ZIP) and unpacks it into files/FounderReader/
     * localClientTemplate; the listener gets the unpacked directory's path.
     */
    public Call downloadTemplate(final String url, final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Call<ResponseBody> call = service.download(url == null ? "" : url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccess() || response.body() == null) {
                        throw new IOException("template download failed: " + response.code());
                    }
                    // The body is read whole into memory so the same bytes can be both unpacked
                    // and saved.
                    byte[] bytes = response.body().bytes();
                    File base = templateBase();
                    File dir = new File(base, "localClientTemplate");
                    // Unpacking comes first; if it throws, the copy is not written and the
                    // listener gets onError.
                    unzip(new ByteArrayInputStream(bytes), dir);
                    // The saved name is the text after the last '/': ".../a/tpl.zip" gives
                    // "tpl.zip", and a URL ending in '/' gives "" with no copy saved.
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    if (name.length() > 0) {
                        write(new ByteArrayInputStream(bytes), new File(base, name));
                    }
                    if (listener != null) listener.onSuccess(dir.getPath());
                } catch (Exception e) {
                    if (listener != null) listener.onError(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) listener.onError(t.toString());
            }
        });
        return call;
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        // The trailing separator keeps a sibling such as localClientTemplate2 from passing the
        // prefix test.
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Entries whose path resolves outside dir, such as "../x", are skipped.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // ZipInputStream.read returns -1 at the end of the current entry, so write
                    // copies just this entry and leaves the stream at the next one.
                    write(zip, target);
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void write(InputStream in, File target) throws IOException {
        // Parents are made for each file, since a ZIP need not list directory entries before their
        // files.
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // Only the output is closed; the input stays open for its owner, which lets unzip keep
            // reading entries.
            out.close();
        }
    }
}
