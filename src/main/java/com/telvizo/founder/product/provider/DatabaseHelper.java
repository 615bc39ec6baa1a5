/*
 * Defines and migrates the single reader.db SQLite database, at schema version 23, that every
 * provider and DAO here opens. onCreate builds all thirteen tables from scratch. onUpgrade moves
 * an older version forward one step at a time: each block adds or rebuilds the tables of one
 * version and advances oldVersion. If the chain cannot reach the target version, onUpgrade drops
 * and recreates everything. resetTables is that drop-and-recreate path and reuses onCreate, so the
 * two must name the same tables.
 */
package com.telvizo.founder.product.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

/**
 * @功能描述 : 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Kept so that onUpgrade can read the app's package name.
	 */
	public Context context;
	public DatabaseHelper(Context context) {
		// Raising 23 makes SQLiteOpenHelper call onUpgrade on existing installs. Any new step in
		// onUpgrade must then carry oldVersion to the new number, or the final check there drops
		// every table.
		super(context, "reader.db", null, 23);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.i("执行了onCreate方法");
		// Columns are named through CollectColumns and LibraryColumns where those classes define
		// them. The other tables use literal names that the DAOs and providers repeat as strings,
		// so renaming a column means changing both places.
		db.execSQL("CREATE TABLE " + "collectlib" + " ("
				+ CollectColumns._ID + " integer primary key autoincrement,"
				+ CollectColumns.COLLECT_TITLE + " text,"
				+ CollectColumns.COLLECT_ABSTRACT + " text,"
				+ CollectColumns.COLLECT_ICON + " text,"
				+ CollectColumns.COLLECT_MIDDLE + " text,"
				+ CollectColumns.COLLECT_URL + " text,"
				+ CollectColumns.COLLECT_TIME + " timestamp,"
				+ CollectColumns.COLLECT_NEWSID + " integer,"
				+ CollectColumns.COLLECT_SHARE_URL + " text,"
				+ CollectColumns.COLLECT_ATTID + " integer,"
				+ CollectColumns.COLLECT_ACTIVE_TIME + " text,"
				+ CollectColumns.COLLECT_COL_ID + " text,"
				+ CollectColumns.COLLECT_DATATYPE + " text,"
				+ CollectColumns.COLLECT_EXTRADATA + " text)");
		
		db.execSQL("CREATE TABLE " + "accessinfo" + " ("
				+ "_id" + " integer primary key autoincrement,"
				+ "USERID" + " text,"
				+ "ACCESS_TOKEN" + " text,"
				+ "ACCESS_SECRET" + " text,"
				+ "ACCESS_TYPE" + " integer)");

		db.execSQL("CREATE TABLE " + "columnlib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement,"
				+ LibraryColumns.COLUMN_ID + " integer,"
				+ LibraryColumns.COLUMN_NAME + " text,"
				+ LibraryColumns.COLUMN_VERSION + " integer )");

		db.execSQL("CREATE TABLE " + "newslib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement,"
				+ LibraryColumns.NEWS_ID + " integer,"
				+ LibraryColumns.NEWS_COLUMN_ID + " integer,"
				+ LibraryColumns.NEWS_TITLE + " text,"
				+ LibraryColumns.NEWS_ABSTRACT + " text,"
				+ LibraryColumns.NEWS_URL + " text,"
				+ LibraryColumns.NEWS_SAMLLPIC_PATH + " text,"
				+ LibraryColumns.NEWS_BIGPIC_PATH + " text,"
				+ LibraryColumns.NEWS_PUB_TIME + " text,"
				+ LibraryColumns.NEWS_COMMENT_COUNTER + " integer,"
				+ LibraryColumns.NEWS_IS_READ + " integer,"
				+ LibraryColumns.NEWS_VERSION + " integer)");

		db.execSQL("CREATE TABLE " + "newsreadlib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement,"
				+ LibraryColumns.NEWS_READ_ID + " integer,"
				+ LibraryColumns.NEWS_READ_TIME + " timestamp)");

		db.execSQL("CREATE TABLE " + "autocompletelib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement,"
				+ LibraryColumns.AUTO_COMPLETE_TYPE + " integer,"
				+ LibraryColumns.AUTO_COMPLETE_TEXT + " text,"
				+ LibraryColumns.AUTO_COMPLETE_CREATE_TIME + " timestamp)");

		//其他栏目属性
		db.execSQL("CREATE TABLE " + "newscolumnattlib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement, "
				+ LibraryColumns.NEWS_SITEID + " integer, "
				+ LibraryColumns.NEWS_COLUMN_ATT_TYPE + " integer, "
				+ LibraryColumns.NEWS_COLUMN_ATT_VERSION + " integer )");
		
		// A column declared as long or timestamp gets numeric affinity in SQLite, since neither
		// type name matches the integer, text, blob or real patterns.
		db.execSQL("CREATE TABLE " + "newsclienttemplatelib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement, "
				+ "NEWSTEMPLATE_APP_ID" + " integer, "
				+ "NEWSTEMPLATE_SITE_ID" + " integer, "
				+ "NEWSTEMPLATE_VERSION" + " long )");
		
		db.execSQL("CREATE TABLE " + "newscommentlib" + " ("
				+ "_id" + " integer primary key autoincrement," 
				+ "NEWS_COMMENT_ID" + " integer," 
				+ "NEWS_COMMENT_CONTENT" + " text," 
				+ "NEWS_COMMENT_USERNAME" + " text," 
				+ "NEWS_COMMENT_COMMENTTIME" + " text," 
				+ "NEWS_COMMENT_GREAT" + " integer," 
				+ "NEWS_COMMENT_ARTICLEID" + " text," 
				+ "NEWS_COMMENT_ARTICLETITLE" + " text," 
				+ "NEWS_COMMENT_ATTR" + " text)");
		
		db.execSQL("CREATE TABLE " + "priselib" + " ("
				+ LibraryColumns._ID + " integer primary key autoincrement,"
				+ LibraryColumns.PRISED_NEWSID + " integer)");
		
		// Rows are keyed on the (USERID, NEWSID, COMMENTID) triple, so inserting the same triple
		// twice fails instead of adding a duplicate.
		db.execSQL("CREATE TABLE " + "commentblacklistlib" + " ("
				+ "USERID" + " integer not null,"
				+ "NEWSID" + " integer not null ,"
				+ "COMMENTID" + " integer not null,"
				+ "COMMENT_USERID" + " integer,"
				+ "COMMENT_CONTENT" + " text," 
				+ "PRIMARY KEY ('" 
				+ "USERID" + "','"
				+ "NEWSID" + "','"
				+ "COMMENTID" + "'))");
		
		// UPDATETIME is declared not null, so an insert through AdvShowProvider that omits
		// UPDATETIME is refused by SQLite.
		db.execSQL("CREATE TABLE " + "advshowlib" + " ("
				+ "ADVID" + " integer primary key autoincrement,"
				+ "UPDATETIME" + " long not null)");

		// One row per (USERID, NEWSID) pair: a second report of the same article by the same user
		// is refused, and addArticleBlacklist then returns false.
		db.execSQL("CREATE TABLE " + "articleblacklistlib" + " ("
				+ "USERID" + " integer not null,"
				+ "NEWSID" + " integer not null ,"
				+ "TITLE" + " text,"
				+ "ARTICLETYPE" + " integer,"
				+ "PRIMARY KEY ('" 
				+ "USERID" + "','"
				+ "NEWSID" + "'))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String packageName = this.context.getPackageName();
		// For one specific package name upgrading from version 21, all tables are rebuilt and
		// oldVersion jumps to 23, so none of the step blocks below apply.
		if (!StringUtils2.isEmpty(packageName) && packageName.equals("com.founder.changchunjia") && oldVersion == 21) {
			resetTables(db);
			oldVersion = 23;
		}
		
		// Versions below 17 have no step of their own and are rebuilt with resetTables first.
		if (oldVersion < 17) {
			resetTables(db);
			oldVersion = 17;
		}
		// Each block handles exactly one version and sets oldVersion to the next, so the ifs run
		// as a chain. An install at version 19 runs the 19, 20, 21 and 22 blocks in order and ends
		// at 23.
		if (oldVersion == 17) {
			db.execSQL("ALTER TABLE " + "collectlib" + " ADD COLUMN " + CollectColumns.COLLECT_DATATYPE + " text");
			db.execSQL("ALTER TABLE " + "collectlib" + " ADD COLUMN " + CollectColumns.COLLECT_EXTRADATA + " text");
			oldVersion = 18;
		}
		if (oldVersion == 18) {
			db.execSQL("CREATE TABLE " + "newscommentlib" + " ("
					+ "_id" + " integer primary key autoincrement," 
					+ "NEWS_COMMENT_ID" + " integer," 
					+ "NEWS_COMMENT_CONTENT" + " text," 
					+ "NEWS_COMMENT_USERNAME" + " text," 
					+ "NEWS_COMMENT_COMMENTTIME" + " text," 
					+ "NEWS_COMMENT_GREAT" + " integer," 
					+ "NEWS_COMMENT_ARTICLEID" + " text," 
					+ "NEWS_COMMENT_ARTICLETITLE" + " text," 
					+ "NEWS_COMMENT_ATTR" + " text)");
			oldVersion = 19;
		}
		if (oldVersion == 19) {
			// priselib is dropped before it is created again, so rows stored under version 19 are
			// lost at this step.
			db.execSQL("DROP TABLE IF EXISTS " + "priselib");
			db.execSQL("CREATE TABLE " + "priselib" + " ("
					+ LibraryColumns._ID + " integer primary key autoincrement,"
					+ LibraryColumns.PRISED_NEWSID + " integer)");
			oldVersion = 20;
		}
		if (oldVersion == 20) {
			db.execSQL("DROP TABLE IF EXISTS " + "commentblacklistlib");
			db.execSQL("CREATE TABLE " + "commentblacklistlib" + " ("
					+ "USERID" + " integer not null,"
					+ "NEWSID" + " integer not null ,"
					+ "COMMENTID" + " integer not null,"
					+ "COMMENT_USERID" + " integer,"
					+ "COMMENT_CONTENT" + " text," 
					+ "PRIMARY KEY ('" 
					+ "USERID" + "','"
					+ "NEWSID" + "','"
					+ "COMMENTID" + "'))");
			oldVersion = 21;
		}
		if (oldVersion == 21) {
			db.execSQL("CREATE TABLE " + "advshowlib" + " ("
					+ "ADVID" + " integer primary key autoincrement,"
					+ "UPDATETIME" + " long not null)");
			oldVersion = 22;
		}
		
		if (oldVersion == 22) {
			db.execSQL("CREATE TABLE " + "articleblacklistlib" + " ("
					+ "USERID" + " integer not null,"
					+ "NEWSID" + " integer not null ,"
					+ "TITLE" + " text,"
					+ "ARTICLETYPE" + " integer,"
					+ "PRIMARY KEY ('" 
					+ "USERID" + "','"
					+ "NEWSID" + "'))");
			oldVersion = 23;
		}

		// If the chain does not end on newVersion, every table is dropped and rebuilt and all
		// stored data is lost. This happens, for example, when newVersion is 24 and no step exists
		// for 23.
		if (oldVersion != newVersion) {
			resetTables(db);
		}
	}

	/**
	 * Drops every table that onCreate makes, using IF EXISTS so that a table absent from an old
	 * schema raises no error, then recreates the full current schema.
	 */
	private void resetTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + "collectlib");
		db.execSQL("DROP TABLE IF EXISTS " + "accessinfo");
		db.execSQL("DROP TABLE IF EXISTS " + "columnlib");
		db.execSQL("DROP TABLE IF EXISTS " + "newslib");
		db.execSQL("DROP TABLE IF EXISTS " + "newsreadlib");
		db.execSQL("DROP TABLE IF EXISTS " + "autocompletelib");
		db.execSQL("DROP TABLE IF EXISTS " + "newscolumnattlib");
		db.execSQL("DROP TABLE IF EXISTS " + "newsclienttemplatelib");
		db.execSQL("DROP TABLE IF EXISTS " + "newscommentlib");
		db.execSQL("DROP TABLE IF EXISTS " + "priselib");
		db.execSQL("DROP TABLE IF EXISTS " + "commentblacklistlib");
		db.execSQL("DROP TABLE IF EXISTS " + "advshowlib");
		db.execSQL("DROP TABLE IF EXISTS " + "articleblacklistlib");
		onCreate(db);
	}
}
