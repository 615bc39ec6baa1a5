/*
 * Has two separate roles over reader.db. As a content provider created by the system, it opens the
 * database in onCreate, and query and insert pass straight through to the priselib table. As a
 * plain object built with a Context, it records and looks up the comments the user liked in
 * newscommentlib, opening the database lazily on first use. Every save method funnels into
 * savePraise, and every lookup into findPraise.
 */
package com.telvizo.founder.product.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telvizo.founder.product.comment.bean.Comment;

/**
 * @功能描述 :点赞内容提供者
 */
public class PriseProvider extends ContentProvider {
	// 此处配置授权（authorities）
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.telvizo.founder.product.provider.priseprovider/priselib");

	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * Set only by the Context constructor; the provider path uses getContext() instead.
	 */
	private Context context;

	public PriseProvider() {
	}

	/** The comment lists' store of the comments this user liked (table newscommentlib). */
	public PriseProvider(Context context) {
		this.context = context;
	}

	private SQLiteDatabase commentDatabase() {
		// Opens the database on first need when onCreate has not run, as for an instance made with
		// new PriseProvider(context). If onCreate already opened the database, that connection is
		// reused.
		if (database == null) {
			dbHelper = new DatabaseHelper(context);
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	/** The liked comment with this id, or null when the user hasn't liked it. */
	public Comment findPraise(int commentId) {
		Cursor cursor = commentDatabase().query("newscommentlib", null, "NEWS_COMMENT_ID = ?",
				new String[]{String.valueOf(commentId)}, null, null, null);
		try {
			// No row for this id means the comment is not liked, so the result is null. When
			// several rows match, the first one is read.
			if (!cursor.moveToFirst()) {
				return null;
			}
			Comment comment = new Comment();
			comment.setId(commentId);
			comment.setContent(cursor.getString(cursor.getColumnIndex("NEWS_COMMENT_CONTENT")));
			comment.userName = cursor.getString(cursor.getColumnIndex("NEWS_COMMENT_USERNAME"));
			comment.created = cursor.getString(cursor.getColumnIndex("NEWS_COMMENT_COMMENTTIME"));
			comment.setCountPraise(cursor.getInt(cursor.getColumnIndex("NEWS_COMMENT_GREAT")));
			// NEWS_COMMENT_ARTICLEID is a text column, and getInt has SQLite convert the stored
			// text to a number.
			comment.articleID = cursor.getInt(cursor.getColumnIndex("NEWS_COMMENT_ARTICLEID"));
			return comment;
		} finally {
			// Closes the cursor on both the null return and the normal return.
			cursor.close();
		}
	}

	public Comment queryPraise(int commentId) {
		return findPraise(commentId);
	}

	public Comment getPraisedComment(int commentId) {
		return findPraise(commentId);
	}

	/** Records that the user liked this comment; a comment is kept once. */
	public void savePraise(Comment comment) {
		// This lookup before the insert is what keeps one row per comment id, since newscommentlib
		// has no unique constraint on NEWS_COMMENT_ID.
		if (findPraise(comment.getId()) != null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("NEWS_COMMENT_ID", comment.getId());
		values.put("NEWS_COMMENT_CONTENT", comment.getContent());
		values.put("NEWS_COMMENT_USERNAME", comment.getUserName());
		values.put("NEWS_COMMENT_COMMENTTIME", comment.getCreated());
		values.put("NEWS_COMMENT_GREAT", comment.getCountPraise());
		values.put("NEWS_COMMENT_ARTICLEID", comment.getArticleId());
		commentDatabase().insert("newscommentlib", null, values);
	}

	public void savePraisedComment(Comment comment) {
		savePraise(comment);
	}

	public void insertPraise(Comment comment) {
		savePraise(comment);
	}

	public void addPraise(Comment comment) {
		savePraise(comment);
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
		return database.query("priselib", projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database.insert("priselib", null, values);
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
