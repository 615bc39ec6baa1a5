/*
 * Supplies one lazily built OkHttp client whose network interceptor wraps each response body, so
 * every read of that body reports cumulative bytes to a shared listener list. Listeners are added
 * at most once (by equals) and hear about every download made through this client, not one
 * particular image.
 */
package com.telvizo.founder.product.core.glide;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The OkHttp client that Glide loads images with (okhttp.OkHttpGlideModule). It reports the bytes
 * read of every image body to the registered GlideProgressListeners.
 */
public class GlideClientProvider {

    /**
     * CopyOnWriteArrayList lets the read loop iterate while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private static final List<GlideProgressListener> listeners = new CopyOnWriteArrayList<GlideProgressListener>();
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder().body(new ProgressBody(response.body())).build();
                        }
                    })
                    .build();
        }
        return client;
    }

    public static void addListener(GlideProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(GlideProgressListener listener) {
        listeners.remove(listener);
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so the byte count keeps accumulating
            // across calls instead of restarting at zero.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // At end of stream n is -1 and is not added, so listeners then get
                        // done=true with the final total, such as 1000 of a contentLength of 1000;
                        // contentLength is -1 when the length is unknown.
                        read += n != -1 ? n : 0;
                        for (GlideProgressListener l : listeners) {
                            l.onProgress(read, contentLength(), n == -1);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
