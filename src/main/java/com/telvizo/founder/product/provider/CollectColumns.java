/*
 * Holds the column names of the collectlib favourites table, which DatabaseHelper uses to create
 * that table and CollectProvider uses when filling insert defaults. COLLECT_COLUMNS gathers _ID
 * from BaseColumns and every other name here into one array.
 */
package com.telvizo.founder.product.provider;

import android.provider.BaseColumns;

/**
 * 收藏数据库字段约束
 */
public class CollectColumns implements BaseColumns {

	public final static String COLLECT_TITLE = "COLLECT_TITLE";//碎片标题
	public final static String COLLECT_ABSTRACT = "COLLECT_ABSTRACT";//碎片摘要
	public final static String COLLECT_ICON = "COLLECT_ICON";//碎片小图
	public final static String COLLECT_MIDDLE = "COLLECT_MIDDLE";//碎片大图
	public final static String COLLECT_URL = "COLLECT_URL";//碎片访问地址
	public final static String COLLECT_TIME = "COLLECT_TIME";//碎片收藏时间
	public final static String COLLECT_NEWSID = "COLLECT_NEWSID";//碎片文章ID
	public final static String COLLECT_SHARE_URL = "COLLECT_SHARE_URL";//碎片分享访问地址
	public final static String COLLECT_ATTID = "COLLECT_ATTID";//父类ID
	/**
	 * The stored column name is "columnId", not the upper-case COLLECT_ pattern the other names
	 * follow.
	 */
	public final static String COLLECT_COL_ID = "columnId";//碎片所属栏目ID
	public final static String COLLECT_ACTIVE_TIME = "COLLECT_ACTIVE_TIME";// 碎片更新时间
	public final static String COLLECT_DATATYPE = "COLLECT_DATATYPE";//类型
	public final static String COLLECT_EXTRADATA = "COLLECT_EXTRADATA";//额外的数据

	/**
	 * This order differs from the CREATE TABLE order, where COLLECT_ACTIVE_TIME comes before
	 * columnId, so positions in a cursor follow the projection passed in, not the table layout.
	 */
	public final static String[] COLLECT_COLUMNS = {
		CollectColumns._ID,
		CollectColumns.COLLECT_TITLE,
		CollectColumns.COLLECT_ABSTRACT,
		CollectColumns.COLLECT_ICON,
		CollectColumns.COLLECT_MIDDLE,
		CollectColumns.COLLECT_URL,
		CollectColumns.COLLECT_TIME,
		CollectColumns.COLLECT_NEWSID,
		CollectColumns.COLLECT_SHARE_URL,
		CollectColumns.COLLECT_ATTID,
		CollectColumns.COLLECT_COL_ID,
		CollectColumns.COLLECT_ACTIVE_TIME,
		CollectColumns.COLLECT_DATATYPE,
		CollectColumns.COLLECT_EXTRADATA
	};
}
