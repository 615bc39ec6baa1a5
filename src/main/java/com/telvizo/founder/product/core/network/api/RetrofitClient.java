package com.telvizo.founder.product.core.network.api;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services on one shared OkHttp client, which reports upload progress to the
 * ProgressManager listeners. The base address is the app's global address setting; the services'
 * methods take full addresses anyway.
 */
public class RetrofitClient {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = ProgressManager.getInstance().with(new OkHttpClient.Builder())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static <T> T create(Class<T> service) {
        return create(service, null);
    }

    /** An empty or null base falls back to the global address. */
    public static <T> T create(Class<T> service, String baseUrl) {
        if (baseUrl == null || baseUrl.length() == 0) {
            baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(new StringConverterFactory())
                .build();
        return retrofit.create(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    /** Reads answers as text (Retrofit 2.0.0-beta4 has no built-in String converter). */
    static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
