package com.telvizo.founder.product.newsdetail.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.provider.LibraryColumns;
import com.telvizo.founder.product.provider.PriseProvider;

/**
 * The ids (articles and comments) this user has praised, kept in PriseProvider's priselib table
 * (PRISED_NEWSID), where the praise handlers record them.
 */
public class PraiseStore {
    private static PraiseStore instance;

    private PraiseStore() {
    }

    public static PraiseStore getInstance() {
        if (instance == null) {
            synchronized (PraiseStore.class) {
                if (instance == null) {
                    instance = new PraiseStore();
                }
            }
        }
        return instance;
    }

    private ContentResolver resolver() {
        return ReaderApplication.getInstance().getContentResolver();
    }

    /** Whether the id has been praised. */
    public boolean isPraised(String id) {
        Cursor cursor = resolver().query(PriseProvider.CONTENT_URI, null,
                LibraryColumns.PRISED_NEWSID + " = ?", new String[]{id}, null);
        boolean praised = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return praised;
    }

    public boolean hasPraised(String id) {
        return isPraised(id);
    }

    /** Records the praise of the id (once); returns true, the id's praised state. */
    public boolean addPraise(String id) {
        if (!isPraised(id)) {
            ContentValues values = new ContentValues();
            values.put(LibraryColumns.PRISED_NEWSID, id);
            resolver().insert(PriseProvider.CONTENT_URI, values);
        }
        return true;
    }
}
