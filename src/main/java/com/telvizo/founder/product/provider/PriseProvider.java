package com.telvizo.founder.product.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * @功能描述 :点赞内容提供者
 */
public class PriseProvider extends ContentProvider {
	// 此处配置授权（authorities）
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.telvizo.founder.product.provider.priseprovider/priselib");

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
		// Any URI reads the whole priselib table, filtered only by selection.
		return database.query("priselib", projection,
				selection, selectionArgs, null, null, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Callers get back the URI they passed in, whether or not a row was added.
		database.insert("priselib", null, values);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// No rows are ever removed through this provider; it always reports 0.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Nothing is updated; it always reports 0.
		return 0;
	}

}
