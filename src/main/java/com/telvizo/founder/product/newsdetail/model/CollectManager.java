/*
 * Stores, removes and checks favourited articles through the CollectProvider content provider,
 * using the application's ContentResolver. Lookup and removal match on the COLLECT_NEWSID column,
 * so both act on every row with that news id. Each call is a synchronous provider operation, so
 * the caller's thread bears the database work.
 */
package com.telvizo.founder.product.newsdetail.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.provider.CollectColumns;
import com.telvizo.founder.product.provider.CollectProvider;

public class CollectManager {
    private static CollectManager instance;

    private CollectManager() {
    }

    /**
     * 获取单例实例
     */
    public static CollectManager getInstance() {
        if (instance == null) {
            synchronized (CollectManager.class) {
                if (instance == null) {
                    instance = new CollectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加收藏
     *
     * @return boolean
     */
    public boolean addCollect(String title, String newsIcon, String newsID, String newsAttId, String newsDataType) {
        // A plain favourite: delegates with isPdf false, so no extra-data value is written.
        return addCollectWithFlag(title, newsIcon, newsID, newsAttId, newsDataType, false);
    }

    /**
     * 添加收藏
     *
     * @return boolean
     */
    public boolean addCollectWithFlag(String title, String newsIcon, String newsID, String newsAttId, String newsDataType, boolean isPdf) {
        Uri uri = CollectProvider.CONTENT_URI;

        ContentValues values = new ContentValues();
        values.put("COLLECT_TITLE", title);
        values.put("COLLECT_ICON", newsIcon);
        values.put("COLLECT_NEWSID", newsID);
        values.put("COLLECT_ATTID", newsAttId);
        values.put("COLLECT_DATATYPE", newsDataType);

        // COLLECT_EXTRADATA is put only for PDF items; other rows leave it to the provider's
        // default.
        if (isPdf) {
            values.put("COLLECT_EXTRADATA", "isPdf");
        }

        Uri colUri = ReaderApplication.getInstance().getContentResolver().insert(uri, values);
        // Success is judged solely by insert returning a non-null row Uri.
        return colUri != null;
    }

    /**
     * 取消收藏
     *
     * @return boolean
     */
    public boolean removeCollect(String articleId) {
        Uri uri = CollectProvider.CONTENT_URI;
        ContentValues values = new ContentValues();
        final Cursor cursor = ReaderApplication.getInstance().getContentResolver().query(uri,
                CollectColumns.COLLECT_COLUMNS,
                "COLLECT_NEWSID = ?", new String[]{articleId}, null);
        boolean isCollect = false;
        // The delete runs only when the query found at least one row; with no match the method
        // returns false without a second provider call. All rows with this id are deleted, and
        // true means at least one was removed.
        if (cursor != null && cursor.getCount() > 0) {
            int delete = ReaderApplication.getInstance().getContentResolver().delete(uri, "COLLECT_NEWSID = ?", new String[]{articleId});
            isCollect = delete > 0;
        }
        // Closed whether or not a delete was attempted.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isCollect;
    }

    /**
     * 判断是否已经收藏
     *
     * @return boolean
     */
    public boolean isCollected(String articleId) {
        Uri uri = CollectProvider.CONTENT_URI;

        final Cursor cursor = ReaderApplication.getInstance().getContentResolver().query(uri,
                CollectColumns.COLLECT_COLUMNS,
                "COLLECT_NEWSID = ?", new String[]{articleId}, null);
        // Any row count above zero counts as collected; a null cursor reads as not collected.
        boolean isCollect = cursor != null && cursor.getCount() > 0;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return isCollect;
    }
}
