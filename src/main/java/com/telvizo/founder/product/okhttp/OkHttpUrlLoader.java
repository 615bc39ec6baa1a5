/*
 * Adapts a Call.Factory to Glide's loader model. The nested factory holds a Call.Factory, and
 * build() wraps it in an OkHttpUrlLoader. Each getResourceFetcher call then creates a fresh
 * OkHttpStreamFetcher for one GlideUrl, and all of these fetchers share that same factory.
 * Factories built with the no-argument constructor all share one lazily created OkHttpClient.
 */
package com.telvizo.founder.product.okhttp;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl
            glideUrl, int width, int height) {
        // Width and height are not used; the fetcher needs only the URL and the shared call
        // factory.
        return new OkHttpStreamFetcher(callFactory, glideUrl);
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory defaultClient;
        private Call.Factory callFactory;

        public OkHttpLoaderFactory() {
            this(getDefaultClient());
        }

        public OkHttpLoaderFactory(Call.Factory client) {
            this.callFactory = client;
        }

        /**
         * The volatile field and the second null check inside the lock mean that racing first
         * callers still create only one OkHttpClient.
         */
        private static Call.Factory getDefaultClient() {
            if (defaultClient == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                }
            }
            return defaultClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
