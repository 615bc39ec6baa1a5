package com.telvizo.founder.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * A reading record (Sugar table), written by util.ReadRecordStore and listed by the member
 * centre's reading history. json keeps the article's list entry.
 */
public class ReadRecord extends SugarRecord {

    public int fileid;
    public String title;
    public String publishtime;
    public long readtime;
    public int articletype;
    public int datatype;
    public String source;
    public String tag;
    public String readCount;
    public String imageurl;
    public String json;

    public ReadRecord() {
    }
}
