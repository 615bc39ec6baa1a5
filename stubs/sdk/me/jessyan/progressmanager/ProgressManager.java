// Stand-in for ProgressManager (me.jessyan:progressmanager; no served artifact): watches the uploads
// of an OkHttp client. with(builder) adds an interceptor that wraps the body of each request whose
// URL has listeners, so they hear its progress, and hears its failure.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressRequestBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();
    /** Ids of watched requests, growing, so a later request has a larger id. */
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
    private final Handler main = new Handler(Looper.getMainLooper());

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            final List<ProgressListener> listeners = listenersOf(request.url().toString());
            if (listeners == null || request.body() == null) {
                return chain.proceed(request);
            }
            final ProgressRequestBody body = new ProgressRequestBody(request.body(), listeners, nextId.incrementAndGet());
            try {
                return chain.proceed(request.newBuilder().method(request.method(), body).build());
            } catch (final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ProgressListener listener : listeners) {
                            listener.onError(body.getProgressInfo().getId(), e);
                        }
                    }
                });
                throw e;
            }
        }
    };

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Lets the client built from this builder report upload progress to the listeners. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** Adds a listener for the uploads to url. */
    public void addRequestListener(String url, ProgressListener listener) {
        synchronized (requestListeners) {
            String key = key(url);
            List<ProgressListener> listeners = requestListeners.get(key);
            if (listeners == null) {
                listeners = new ArrayList<>();
                requestListeners.put(key, listeners);
            }
            listeners.add(listener);
        }
    }

    private List<ProgressListener> listenersOf(String url) {
        synchronized (requestListeners) {
            List<ProgressListener> listeners = requestListeners.get(key(url));
            return listeners == null ? null : new ArrayList<>(listeners);
        }
    }

    /** The URL as OkHttp writes it, so the app's spelling and the request's match. */
    private static String key(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed != null ? parsed.toString() : String.valueOf(url);
    }
}
