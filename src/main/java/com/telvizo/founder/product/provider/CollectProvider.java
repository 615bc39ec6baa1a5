/*
 * Serves the collectlib favourites table of reader.db through a content provider with two URI
 * shapes: the whole table, or one row addressed by a numeric id appended to the path. A UriMatcher
 * maps each incoming URI to one of these shapes. query, update and delete turn the id form into an
 * _ID condition ANDed with any caller selection. insert fills absent columns with defaults and
 * answers with a row URI. Each write notifies observers, so cursors registered in query can
 * refresh.
 */
package com.telvizo.founder.product.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 收藏的内容提供者
 */
public class CollectProvider extends ContentProvider {

	public static final String AUTHORITY = "com.telvizo.founder.product.provider.collectprovider";
	// 此处配置授权（authorities）
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + "collectlib");

	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	/**
	 * Match codes: COLLECT for the table URI and COLLECT_ID for the table URI followed by a
	 * number. Any other URI gives UriMatcher.NO_MATCH.
	 */
	private static final int COLLECT = 1;
	private static final int COLLECT_ID = 2;
	
	private static final UriMatcher URI_MATCHER;

	// prepare the UriMatcher
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "collectlib", COLLECT);
		// The # wildcard matches digits only, so .../collectlib/12 gives COLLECT_ID while
		// .../collectlib/abc gives NO_MATCH.
		URI_MATCHER.addURI(AUTHORITY, "collectlib" + "/#", COLLECT_ID);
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
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("collectlib");
		// 单条记录的 URI 只查询对应 id
		if (URI_MATCHER.match(uri) == COLLECT_ID) {
			queryBuilder.appendWhere(CollectColumns._ID + "="
					+ uri.getPathSegments().get(1));
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// With no caller order, rows come back ascending by _ID, which follows insertion order
			// under autoincrement.
			orderBy = CollectColumns._ID;
		} else {
			orderBy = sortOrder;
		}
		// select query
		Cursor cursor = queryBuilder.query(database, projection, selection,
				selectionArgs, null, // don't group the rows
				null, // no filter
				orderBy); // use the sort order...
		// Registers the cursor for changes under this URI, which the notifyChange calls in insert,
		// update and delete reach.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		// The cursor comes back before its first row, so a caller that starts with moveToNext()
		// lands on the first row.
		cursor.moveToPosition(-1);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case COLLECT:
			return "vnd.android.cursor.dir/vnd.founder.collect";
		case COLLECT_ID:
			return "vnd.android.cursor.item/vnd.founder.collect";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Validate the requested uri
		if (URI_MATCHER.match(uri) != COLLECT) {
			// Only the table URI accepts inserts; an id URI is rejected because the database
			// assigns the row id.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues newValues;
		if (values != null) {
			// Works on a copy, so the defaults added below leave the caller's ContentValues object
			// unchanged.
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}

		// Every listed column that is missing from the copy gets a default: text columns get an
		// empty string, COLLECT_NEWSID and COLLECT_ATTID get 0, and COLLECT_TIME gets this
		// timestamp in milliseconds. COLLECT_ACTIVE_TIME, columnId, COLLECT_DATATYPE and
		// COLLECT_EXTRADATA get no default and stay null when omitted.
		Long now = Long.valueOf(System.currentTimeMillis());

		// Make sure that the fields are all set
		if (newValues.containsKey(CollectColumns.COLLECT_TITLE) == false) {
			newValues.put(CollectColumns.COLLECT_TITLE, "");
		}

		if (newValues.containsKey(CollectColumns.COLLECT_ABSTRACT) == false) {
			newValues.put(CollectColumns.COLLECT_ABSTRACT, "");
		}

		if (newValues.containsKey(CollectColumns.COLLECT_ICON) == false) {
			newValues.put(CollectColumns.COLLECT_ICON, "");
		}

		if (newValues.containsKey(CollectColumns.COLLECT_MIDDLE) == false) {
			newValues.put(CollectColumns.COLLECT_MIDDLE, "");
		}

		if (newValues.containsKey(CollectColumns.COLLECT_URL) == false) {
			newValues.put(CollectColumns.COLLECT_URL, "");
		}

		if (newValues.containsKey(CollectColumns.COLLECT_TIME) == false) {
			newValues.put(CollectColumns.COLLECT_TIME, now);
		}

		if (newValues.containsKey(CollectColumns.COLLECT_NEWSID) == false) {
			newValues.put(CollectColumns.COLLECT_NEWSID, 0);
		}
		
		if (newValues.containsKey(CollectColumns.COLLECT_SHARE_URL) == false) {
			newValues.put(CollectColumns.COLLECT_SHARE_URL, "");
		}

		if (newValues.containsKey(CollectColumns.COLLECT_ATTID) == false) {
			newValues.put(CollectColumns.COLLECT_ATTID, 0);
		}

		long rowId = database.insert("collectlib", null,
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
		int affectedRows = 0 ;
		switch (URI_MATCHER.match(uri)) {
		case COLLECT:
			affectedRows = database.delete("collectlib",
					selection, selectionArgs);
			break;
		case COLLECT_ID:
			// For .../collectlib/5 with the selection "COLLECT_NEWSID=?", the WHERE clause becomes
			// _id=5 AND (COLLECT_NEWSID=?). The id text holds digits only, because the matcher
			// accepted the URI.
			String id = uri.getPathSegments().get(1);
			affectedRows = database.delete("collectlib", CollectColumns._ID + "="
					+ id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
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
		int affectedRows = 0 ;
		switch(URI_MATCHER.match(uri)) {
		case COLLECT:
			affectedRows = database.update("collectlib", values, selection,
					selectionArgs);
			break;
		case COLLECT_ID:
			String id = uri.getPathSegments().get(1);
			affectedRows = database.update("collectlib", values,
					CollectColumns._ID + "=" + id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// As in delete, observers are notified even when affectedRows is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}
}
