/*
 * Serializable data holder for one e-paper issue. It holds a date and a version, plus a list of
 * page layouts. Each layout has PDF and picture URLs, its article entries and per-article string
 * mappings.
 */
package com.telvizo.founder.product.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

public class EPaperLayoutResponse implements Serializable {

    public String date;
    public List<EpaperLayout> layouts;
    public long version;

    public class EpaperLayout implements Serializable {

        public int id;
        public String name;
        public String pdfUrl;
        public String picUrl;
        /**
         * Width and height are strings, so callers must parse them before using them as numbers.
         */
        public String width;
        public String height;
        public List<EPaperPerResponse> list;
        public List<HotLayout> mapping;


    }

    public class HotLayout implements Serializable {
        /**
         * Each HotLayout ties an article ID to a list of strings.
         */
        public long articleID;

        public List<String> mapping;
    }
}
