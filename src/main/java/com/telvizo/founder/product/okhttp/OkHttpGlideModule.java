package com.telvizo.founder.product.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.d;

import java.io.InputStream;

/**
 * Registers a factory that loads d as InputStream through OkHttp, replacing whatever loader Glide
 * had for that pair.
 */
public class OkHttpGlideModule implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, Glide glide) {
        glide.a(d.class, InputStream.class,
                new OkHttpUrlLoader.OkHttpLoaderFactory());
    }

    @Override
    public void a(Context context, h_2 builder) {
        //Do nothing here.
    }

}
