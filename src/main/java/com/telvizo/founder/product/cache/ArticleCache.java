package com.telvizo.founder.product.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps a screen's article list (as ArticleParser's maps) in the CacheManager under a key (a
 * column or author id), with the count of the list last kept.
 */
public class ArticleCache {

    private static String key(Object id) {
        return "article_cache_" + id + "_siteID_" + ReaderApplication.siteId;
    }

    public static void saveArticles(Context context, List<HashMap<String, String>> articles, Object id) {
        CacheManager.getInstance(context).put(key(id), new Gson().toJson(articles));
    }

    /** The list kept under id, or null. */
    public static ArrayList<HashMap<String, String>> getArticles(Context context, Object id) {
        String json = CacheManager.getInstance(context).getAsString(key(id));
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
    }

    public static void saveArticleCount(Context context, int count) {
        CacheManager.getInstance(context).put("article_cache_count", String.valueOf(count));
    }

    public static int getArticleCount(Context context) {
        try {
            return Integer.parseInt(CacheManager.getInstance(context).getAsString("article_cache_count"));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Records when the list kept under id was last shown. */
    public static void update(Context context, int id) {
        CacheManager.getInstance(context).put(key(id) + "_time", String.valueOf(System.currentTimeMillis()));
    }
}
