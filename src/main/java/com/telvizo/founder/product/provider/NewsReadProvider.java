/*
 * Serves the newsreadlib table, which pairs a read news id with the time it was read, through a
 * content provider over reader.db. A UriMatcher tells the table URI apart from a single-row URI
 * that ends in a numeric id. delete and update add an _ID condition for a row URI and notify
 * observers afterwards. insert fills in defaults and returns the new row's URI. query stands
 * apart: it ignores the URI and registers no change notifications.
 */
package com.telvizo.founder.product.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * @功能描述  : 维护已读新闻id与已读时间
 */
public class NewsReadProvider extends ContentProvider {

	// 此处配置授权（authorities）
	public static final String AUTHORITY = "com.telvizo.founder.product.provider.newsreadprovider";
	public static final Uri CONTENT_URI = Uri
			.parse("content://" + AUTHORITY + "/" + "newsreadlib");
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	/**
	 * Match codes: NEWSREADS for .../newsreadlib and NEWSREADS_ID for .../newsreadlib/<digits>.
	 * Any other URI gives UriMatcher.NO_MATCH.
	 */
	private static final int NEWSREADS = 1;
	private static final int NEWSREADS_ID = 2;

	private static final UriMatcher URI_MATCHER;

	// prepare the UriMatcher
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "newsreadlib",
				NEWSREADS);
		URI_MATCHER.addURI(AUTHORITY, "newsreadlib" + "/#",
				NEWSREADS_ID);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		database = dbHelper.getWritableDatabase();
		return database != null;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The URI is not consulted, so .../newsreadlib/7 returns the same rows as the table URI
		// unless the selection narrows them. The cursor gets no notification URI.
		return database.query("newsreadlib", projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case NEWSREADS:
			return "vnd.android.cursor.dir/vnd.founder.newsreadlib";
		case NEWSREADS_ID:
			return "vnd.android.cursor.item/vnd.founder.newsreadlib";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Validate the requested uri
		if (URI_MATCHER.match(uri) != NEWSREADS) {
			// Inserts go only to the table URI; a row URI throws here.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues newValues;
		if (values != null) {
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}
		// Make sure that the fields are all set
		if (newValues.containsKey(LibraryColumns.NEWS_READ_ID) == false) {
			// A missing NEWS_READ_ID is stored as 0 rather than null.
			newValues.put(LibraryColumns.NEWS_READ_ID, 0);
		}

		Long now = Long.valueOf(System.currentTimeMillis());

		// Make sure that the fields are all set
		if (newValues.containsKey(LibraryColumns.NEWS_READ_TIME) == false) {
			// The read time defaults to the current time in milliseconds since the epoch. A value
			// supplied by the caller is kept as given, whatever its units.
			newValues.put(LibraryColumns.NEWS_READ_TIME, now);
		}

		long rowId = database.insert("newsreadlib", null,
				newValues);
		if (rowId > 0) {
			Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affectedRows = 0;
		switch (URI_MATCHER.match(uri)) {
		case NEWSREADS:
			affectedRows = database.delete("newsreadlib",
					selection, selectionArgs);
			break;
		case NEWSREADS_ID:
			// Index 1 of the path segments [newsreadlib, 7] is the id, and any caller selection is
			// ANDed after it in parentheses. For id 7 and the selection NEWS_READ_ID=?, the WHERE
			// clause becomes _id=7 AND (NEWS_READ_ID=?).
			String id = uri.getPathSegments().get(1);
			affectedRows = database.delete("newsreadlib",
					LibraryColumns._ID
							+ "="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// Notify any observers of the change in the data set.
		getContext().getContentResolver().notifyChange(uri, null);

		return affectedRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affectedRows = 0;
		switch (URI_MATCHER.match(uri)) {
		case NEWSREADS:
			affectedRows = database.update("newsreadlib",
					values, selection, selectionArgs);
			break;
		case NEWSREADS_ID:
			String id = uri.getPathSegments().get(1);
			affectedRows = database.update("newsreadlib",
					values,
					LibraryColumns._ID
							+ "="
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}
}
