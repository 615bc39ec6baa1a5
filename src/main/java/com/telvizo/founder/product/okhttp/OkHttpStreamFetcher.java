package com.telvizo.founder.product.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    private final Call.Factory callFactory;
    /**
     * cancel() reads this without a lock, possibly from another thread; volatile lets it see the call
     * most recently created in loadStream.
     */
    private volatile Call call;

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl
            glideUrl) {
        this.callFactory = client;
        this.glideUrl = glideUrl;
    }

    /**
     * Runs the request synchronously on the calling thread. The URL comes from glideUrl.toStringUrl(), and
     * every entry of glideUrl.getHeaders() is added as a header. Any code outside 200-299 throws
     * IOException.
     */
    public InputStream loadStream(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        Response response;
        // Assigned before execute() so that a cancel through cancel() can reach a call that is still in
        // flight.
        call = callFactory.newCall(request);
        response = call.execute();
        // Kept before the status check so that cleanup() can still close the body after the IOException.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp returns -1 here when the length is unknown; the value is passed on unchanged.
        long contentLength = responseBody.contentLength();

        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    /**
     * Either field may still be null if loadStream failed early. Close errors on the stream are
     * swallowed so that the body still gets closed.
     */
    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        // Read once into a local so that the null check and cancel() act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

}
