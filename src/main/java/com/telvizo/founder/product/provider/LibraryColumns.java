/*
 * Collects the column names for several reader.db tables (columnlib, newslib, newsreadlib,
 * autocompletelib, newscolumnattlib and priselib), which DatabaseHelper uses when creating them.
 * Most groups of names are followed by an array that puts _ID from BaseColumns first and then
 * lists that table's columns in their CREATE TABLE order.
 */
package com.telvizo.founder.product.provider;

import android.provider.BaseColumns;

/**
 * @功能描述 : 数据库字段
 */
public class LibraryColumns implements BaseColumns {

	public final static String COLUMN_ID = "COLUMN_ID";
	public final static String COLUMN_NAME = "COLUMN_NAME";
	public final static String COLUMN_VERSION = "COLUMN_VERSION";

	public final static String[] COLUMN_LIB_COLUMNS = {
		LibraryColumns._ID,
		LibraryColumns.COLUMN_ID,
		LibraryColumns.COLUMN_NAME,
		LibraryColumns.COLUMN_VERSION };

	public final static String NEWS_ID = "NEWS_ID";
	public final static String NEWS_COLUMN_ID = "NEWS_COLUMN_ID";
	public final static String NEWS_TITLE = "NEWS_TITLE";
	public final static String NEWS_ABSTRACT = "NEWS_ABSTRACT";
	public final static String NEWS_URL = "NEWS_URL";
	public final static String NEWS_SAMLLPIC_PATH = "NEWS_SAMLLPIC_PATH";
	public final static String NEWS_BIGPIC_PATH = "NEWS_BIGPIC_PATH";
	public final static String NEWS_PUB_TIME = "NEWS_PUB_TIME";
	public final static String NEWS_COMMENT_COUNTER = "NEWS_COMMENT_COUNTER";
	public final static String NEWS_IS_READ = "NEWS_IS_READ";
	public final static String NEWS_VERSION = "NEWS_VERSION";


	public final static String[] NEWS_LIB_COLUMNS = {
		LibraryColumns._ID,
		LibraryColumns.NEWS_ID,
		LibraryColumns.NEWS_COLUMN_ID,
		LibraryColumns.NEWS_TITLE,
		LibraryColumns.NEWS_ABSTRACT,
		LibraryColumns.NEWS_URL,
		LibraryColumns.NEWS_SAMLLPIC_PATH,
		LibraryColumns.NEWS_BIGPIC_PATH,
		LibraryColumns.NEWS_PUB_TIME,
		LibraryColumns.NEWS_COMMENT_COUNTER,
		LibraryColumns.NEWS_IS_READ,
		LibraryColumns.NEWS_VERSION };


	/**
	 * Columns of newsreadlib, which NewsReadProvider fills. NEWS_READ_ID defaults to 0 and
	 * NEWS_READ_TIME to the insert time in milliseconds.
	 */
	public final static String NEWS_READ_ID = "NEWS_READ_ID";
	public final static String NEWS_READ_TIME = "NEWS_READ_TIME";

	public final static String[] NEWS_READ_COLUMNS = {
		LibraryColumns._ID,
		LibraryColumns.NEWS_READ_ID,
		LibraryColumns.NEWS_READ_TIME };

	/*保存用户录入的自动完成的字段*/
	public final static String AUTO_COMPLETE_TYPE = "AUTO_COMPLETE_TYPE";
	public final static String AUTO_COMPLETE_TEXT = "AUTO_COMPLETE_TEXT";
	/**
	 * AUTO_COMPLETE_CREATE_TIME is declared timestamp in autocompletelib, while the type and text
	 * columns are integer and text.
	 */
	public final static String AUTO_COMPLETE_CREATE_TIME = "AUTO_COMPLETE_CREATE_TIME";

	public final static String[] AUTO_COMPLETE_COLUMNS = {
		LibraryColumns._ID,
		LibraryColumns.AUTO_COMPLETE_TYPE,
		LibraryColumns.AUTO_COMPLETE_TEXT,
		LibraryColumns.AUTO_COMPLETE_CREATE_TIME};
	
	/**
	 * 栏目新增的其他属性
	 */
	public final static String NEWS_SITEID = "NEWS_SITEID";
	public final static String NEWS_COLUMN_ATT_TYPE = "NEWS_COLUMN_ATT_TYPE";
	public final static String NEWS_COLUMN_ATT_VERSION = "NEWS_COLUMN_ATT_VERSION";

	/**
	 * Columns of newscolumnattlib. That table is created in DatabaseHelper.onCreate and is rebuilt
	 * only by resetTables, with no upgrade step of its own.
	 */
	public final static String[] NEWS_COLUMN_ATT_COLUMNS = {
		LibraryColumns._ID,
		LibraryColumns.NEWS_SITEID, LibraryColumns.NEWS_COLUMN_ATT_TYPE,
		LibraryColumns.NEWS_COLUMN_ATT_VERSION };
	
	/**
	 * The only column of priselib besides _ID; no array is defined for it.
	 */
	public final static String PRISED_NEWSID = "PRISED_NEWSID";// 共用字段
}
