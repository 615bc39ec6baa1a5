/*
 * Exercises the app's content providers through the application's ContentResolver: collections,
 * advert show times, blocked comments, praised news, and read news. Each test inserts its own rows
 * and reads them back with selections by id. count runs a query with no projection or sort and
 * returns its row count.
 */
package com.telvizo.founder.product.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's content providers, called the way the app's managers call them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Robolectric's application resolver, which reaches the providers that the manifest declares.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        // The cursor is closed even if getCount throws.
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void collectRowsAreAddedFoundAndRemovedByNewsId() {
        ContentValues values = new ContentValues();
        values.put("COLLECT_TITLE", "Harbour opens");
        values.put("COLLECT_NEWSID", "42");
        values.put("COLLECT_DATATYPE", "0");
        // The inserted row's URI, reused below for a single-row query.
        Uri row = resolver.insert(CollectProvider.CONTENT_URI, values);
        assertNotNull(row);

        Cursor cursor = resolver.query(CollectProvider.CONTENT_URI, CollectColumns.COLLECT_COLUMNS,
                "COLLECT_NEWSID = ?", new String[]{"42"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Harbour opens", cursor.getString(cursor.getColumnIndex("COLLECT_TITLE")));
        cursor.close();
        // a row URI narrows the query to that row
        assertEquals(1, count(row, null));

        // delete returns the number of rows removed, here the one row with news id 42.
        assertEquals(1, resolver.delete(CollectProvider.CONTENT_URI, "COLLECT_NEWSID = ?", new String[]{"42"}));
        assertEquals(0, count(CollectProvider.CONTENT_URI, "COLLECT_NEWSID = ?", "42"));
    }

    @Test
    public void advertShowTimeIsInsertedThenUpdated() {
        ContentValues values = new ContentValues();
        values.put("ADVID", 7);
        values.put("UPDATETIME", 1000L);
        resolver.insert(AdvShowProvider.CONTENT_URI, values);

        ContentValues later = new ContentValues();
        later.put("UPDATETIME", 2000L);
        // update returns the number of changed rows: the one inserted for ADVID 7.
        assertEquals(1, resolver.update(AdvShowProvider.CONTENT_URI, later, "ADVID=?", new String[]{"7"}));

        Cursor cursor = resolver.query(AdvShowProvider.CONTENT_URI, new String[]{"ADVID", "UPDATETIME"},
                "ADVID =  ? ", new String[]{"7"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // Reads 2000, not 1000, from a single row, so the update changed the row rather than
        // adding one.
        assertEquals(2000L, cursor.getLong(cursor.getColumnIndex("UPDATETIME")));
        cursor.close();
    }

    @Test
    public void blockedCommentsAreListedPerUserAndNews() {
        // Two rows for the same user and news, with distinct comment ids.
        for (String commentId : new String[]{"5", "6"}) {
            ContentValues values = new ContentValues();
            values.put("USERID", "u1");
            values.put("NEWSID", "42");
            values.put("COMMENTID", commentId);
            values.put("COMMENT_CONTENT", "spam");
            resolver.insert(CommentBlackProvider.CONTENT_URI, values);
        }
        assertEquals(2, count(CommentBlackProvider.CONTENT_URI, "USERID =  ? and NEWSID= ?", "u1", "42"));
        // Another user with the same news finds none.
        assertEquals(0, count(CommentBlackProvider.CONTENT_URI, "USERID =  ? and NEWSID= ?", "u2", "42"));
    }

    @Test
    public void praisedNewsIsRecorded() {
        ContentValues values = new ContentValues();
        values.put("PRISED_NEWSID", "42");
        resolver.insert(PriseProvider.CONTENT_URI, values);
        assertEquals(1, count(PriseProvider.CONTENT_URI, "PRISED_NEWSID = ?", "42"));
        assertEquals(0, count(PriseProvider.CONTENT_URI, "PRISED_NEWSID = ?", "43"));
    }

    @Test
    public void newsReadIsFoundByIdAndGetsItsReadTime() {
        ContentValues values = new ContentValues();
        // Only the id is given.
        values.put(LibraryColumns.NEWS_READ_ID, 42);
        assertNotNull(resolver.insert(NewsReadProvider.CONTENT_URI, values));

        Cursor cursor = resolver.query(NewsReadProvider.CONTENT_URI, null,
                LibraryColumns.NEWS_READ_ID + " = ?", new String[]{"42"}, null);
        assertTrue(cursor.moveToFirst());
        // No read time was set here, so a positive value was filled in on insert by the provider
        // side.
        assertTrue(cursor.getLong(cursor.getColumnIndex(LibraryColumns.NEWS_READ_TIME)) > 0);
        cursor.close();
        // Id 43 was never inserted.
        assertFalse(count(NewsReadProvider.CONTENT_URI, LibraryColumns.NEWS_READ_ID + " = ?", "43") > 0);
    }
}
