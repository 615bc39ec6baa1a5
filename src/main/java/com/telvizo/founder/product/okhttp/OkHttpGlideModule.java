package com.telvizo.founder.product.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.telvizo.founder.product.core.glide.GlideClientProvider;

import java.io.InputStream;

/**
 * Registers a factory that loads GlideUrl as InputStream through OkHttp, replacing whatever loader Glide
 * had for that pair.
 */
public class OkHttpGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.OkHttpLoaderFactory(GlideClientProvider.getClient()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //Do nothing here.
    }

}
