/*
 * Exposes the advshowlib table of the shared reader.db database through a content provider.
 * onCreate opens one writable connection through DatabaseHelper, and the other methods reuse it.
 * query, insert and update pass their arguments straight to SQLite without reading the URI, delete
 * removes nothing, and getType gives no MIME type.
 */
package com.telvizo.founder.product.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 广告展示记录的内容提供者
 */
public class AdvShowProvider extends ContentProvider {

	// 此处配置授权（authorities）
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.telvizo.founder.product.provider.advshowprovider/advshowlib");
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		database = dbHelper.getWritableDatabase();
		return database != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return database.query("advshowlib", projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database.insert("advshowlib", null, values);
		// The caller's URI comes back unchanged rather than a row URI, whether or not the insert
		// succeeded.
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return database.update("advshowlib", values,
				selection, selectionArgs);
	}
}
