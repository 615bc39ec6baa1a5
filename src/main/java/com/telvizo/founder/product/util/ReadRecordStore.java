/*
 * Keeps the reader's history of opened articles as ReadRecord rows built from an article's field
 * map. saveRecord upserts one row per fileId with datatype 100 and stamps it with the current
 * time. listRecords returns every row newest first, and clearRecords deletes them all. Storage
 * errors are printed and swallowed, so callers see only a null or false result.
 */
package com.telvizo.founder.product.util;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.sugar.ReadRecord;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.callback.ApiListener;

import java.util.HashMap;
import java.util.List;

public class ReadRecordStore {
	public static void saveRecord(HashMap<String, String> res) {
		try {
			int fileid = MapUtils.getInt(res, "fileId");
			// Looks for an earlier row for the same file with datatype 100, ordered by readTime.
			// Reusing the first match makes a repeat read update that row instead of adding a
			// duplicate.
			List<ReadRecord> records = ReadRecord.find(ReadRecord.class, "fileid = ? and datatype = ?",
					new String[]{String.valueOf(fileid), String.valueOf(100)}, null, "readTime", null);

			ReadRecord record = null;
			if(records!=null && records.size()>0) {
				record = records.get(0);
			}
			
			if(record==null) {
				record = new ReadRecord();
			}
			record.title = MapUtils.getString(res, "title");
			record.publishtime = MapUtils.getString(res, "publishtime");
			record.readtime = System.currentTimeMillis();
			record.articletype = MapUtils.getInt(res, "articleType");
			record.datatype = 100;
			record.source = MapUtils.getString(res, "source");
			record.tag = MapUtils.getString(res, "tag");
			record.readCount = MapUtils.getString(res, "countClick");

			// Uses the first non-blank image in the order picSmall, picMiddle, picBig.
			String image = MapUtils.getString(res, "picSmall");
			if (StringUtils.isBlank(image))
				image = MapUtils.getString(res, "picMiddle");
			if (StringUtils.isBlank(image))
				image = MapUtils.getString(res, "picBig");

			record.imageurl = image;

			record.fileid = fileid;
			// The whole source map is kept as JSON beside the extracted fields.
			record.json = MapUtils.toJson(res);
			record.save();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<ReadRecord> listRecords(Context context, ReaderApplication app, int skip,
			ApiListener<List> listener) {
		// Only skip 0 returns data, and it returns the full list; any other skip returns null, so
		// there is no second page.
		if (skip == 0) {
			try {
				return ReadRecord.listAll(ReadRecord.class, "readTime desc");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean clearRecords() {
		try {
			// Returns true only when at least one row was deleted; an empty table or an error
			// gives false.
			int count = ReadRecord.deleteAll(ReadRecord.class);
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}
}
