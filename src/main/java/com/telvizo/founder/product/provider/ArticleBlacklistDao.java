/*
 * Stores and reads the articles a user has reported, in the articleblacklistlib table of
 * reader.db, without going through a content provider. Each call opens the database from the DAO's
 * own DatabaseHelper. An empty user id, article id or type is replaced with "0" before it reaches
 * SQL, so writes and reads agree on the key used for an unknown user.
 */
package com.telvizo.founder.product.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvizo.founder.product.util.StringUtils2;

import java.util.ArrayList;

/**
 * @功能描述  ：文章黑名单缓存
 */
public class ArticleBlacklistDao {
	
	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	private Context context = null;
	
	public ArticleBlacklistDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}
	
	/**
	 * 插入黑名单记录
	 * @param userid
	 * @param newsId
	 * @param articleType
	 * @param title
	 * @return 是否插入成功
	 */
	public boolean addArticleBlacklist(String userid, String newsId, String articleType, String title) {
		userid = StringUtils2.isEmpty(userid) ? "0" : userid;
		newsId = StringUtils2.isEmpty(newsId) ? "0" : newsId;
		articleType = StringUtils2.isEmpty(articleType) ? "0" : articleType;
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("USERID", userid);
		values.put("NEWSID", newsId);
		values.put("ARTICLETYPE", articleType);
		values.put("TITLE", title);
		long newRowId = db.insert("articleblacklistlib", null, values);
		// The connection is closed after the insert, so the next call reopens it through
		// getWritableDatabase.
		db.close();
		// SQLite returns -1 on failure, for example when the (USERID, NEWSID) pair already exists
		// under the table's primary key, so a repeated report gives false.
		return newRowId > 0;
	}
	
	/**
	 * 获取根据用户id获取黑名单中已经举报的文章id
	 * @return 文章id列表
	 */
	public ArrayList<Integer> getBlacklistNewsIds(String userid) {
		userid = StringUtils2.isEmpty(userid) ? "0" : userid;
		db = dbHelper.getWritableDatabase();
		String[] projection = new String[] {"USERID", "NEWSID"};
		String selection = "USERID =  ? ";
		String[] selectionargs = new String[] {userid};
		Cursor cursor = db.query("articleblacklistlib", projection, selection, selectionargs, null, null, null);
		ArrayList<Integer> articleIds = new ArrayList<Integer>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int index = -1;
				try {
					index = cursor.getColumnIndex("NEWSID");
					String articleId = cursor.getString(index);
					if (!StringUtils2.isEmpty(articleId)) {
						// A NEWSID that is not a whole number makes Integer.valueOf throw; the
						// empty catch skips only that row and the loop moves on.
						articleIds.add(Integer.valueOf(articleId));
					}
				} catch(Exception e) {}
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return articleIds;
	}
}
