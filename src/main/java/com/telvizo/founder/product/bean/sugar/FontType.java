package com.telvizo.founder.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * A reading font (Sugar table): its name, file size text, download status and file address.
 * The site config lists them under siteConfig.font.list.
 */
public class FontType extends SugarRecord {

    public String name;
    public String size;
    public int status;
    public String url;

    public FontType() {
    }

    public FontType(String name, String size, int status, String url) {
        this.name = name;
        this.size = size;
        this.status = status;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }
}
