/*
 * Keeps one update time per advertisement id in the AdvShowProvider content provider, reached
 * through the application's ContentResolver. getUpdateTime reads the stored time. saveUpdateTime
 * updates the matching row or inserts one when none exists, so repeated saves for an id keep
 * reusing its row. The class is a lazily created singleton with no state of its own.
 */
package com.telvizo.founder.product.home.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.provider.AdvShowProvider;

public class AdvTimeStore {

    private AdvTimeStore() {
    }

    private static AdvTimeStore instance;
    public static AdvTimeStore getInstance(){
        if (instance == null){
            synchronized (AdvTimeStore.class){
                if (instance == null){
                    instance = new AdvTimeStore();
                }
            }
        }
        return instance;
    }

    public long getUpdateTime(int advId){
        Uri uri= AdvShowProvider.CONTENT_URI;
        Cursor cursor = ReaderApplication.getInstance().getContentResolver().query(uri, new String[] {
                "ADVID", "UPDATETIME" }, "ADVID =  ? " , new String[]{""+advId}, null);
        // Returns 0 when the cursor is null, no row matches or reading fails; with several
        // matching rows, the last one read wins.
        long updateTime = 0L;
        if(cursor!=null&& cursor.getCount()>0){
            while (cursor.moveToNext())
            {
                try
                {
                    updateTime = cursor.getLong(cursor.getColumnIndex("UPDATETIME"));
                }
                catch (Exception e) {}
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return updateTime;
    }

    public void saveUpdateTime(int advId, long updateTime){
        Cursor cursor =
                ReaderApplication.getInstance().getContentResolver()
                        .query(
                                AdvShowProvider.CONTENT_URI,
                                new String[]{"ADVID", "UPDATETIME"},
                                "ADVID =  ? ",
                                new String[]{"" + advId}, null);
        // A matching row gets a new UPDATETIME; a null cursor or no match inserts a new ADVID and
        // UPDATETIME row instead.
        if (cursor != null && cursor.getCount() > 0) {
            ContentResolver cr = ReaderApplication.getInstance().getContentResolver();
            Uri uri = AdvShowProvider.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("UPDATETIME", updateTime);
            cr.update(uri, values, "ADVID=?", new String[]{"" + advId});

        } else {
            ContentResolver cr = ReaderApplication.getInstance().getContentResolver();
            Uri uri = AdvShowProvider.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("ADVID", advId);
            values.put("UPDATETIME", updateTime);
            cr.insert(uri, values);
        }
        // The query cursor is used only for its count and is closed after the write.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
