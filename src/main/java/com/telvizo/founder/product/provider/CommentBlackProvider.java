/*
 * Exposes the commentblacklistlib table of reader.db through a content provider in which only
 * query and insert do any work, and both go straight to SQLite without reading the URI. Because
 * the table's primary key is the (USERID, NEWSID, COMMENTID) triple, SQLite refuses a second
 * insert of the same triple, and the caller still gets its URI back.
 */
package com.telvizo.founder.product.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 评论黑名单的内容提供者
 */
public class CommentBlackProvider extends ContentProvider {

	// 此处配置授权（authorities）
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.telvizo.founder.product.provider.commentblackprovider/commentblacklistlib");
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
		// sortOrder is not passed on, so rows come back in whatever order SQLite chooses.
		return database.query("commentblacklistlib", projection,
				selection, selectionArgs, null, null, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database.insert("commentblacklistlib", null, values);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
