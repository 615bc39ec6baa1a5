/*
 * Serializable list of newspapers with a version number; each Paper carries an ID, a name, a code
 * and small and large icon strings.
 */
package com.telvizo.founder.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电子报图标列表
 */
public class EPaperResponse implements Serializable {

    public long version;
    public List<Paper> papers;

    public class Paper implements Serializable {
        public long id;
        public String name;
        public String code;
        public String iconSmall;
        public String iconBig;
    }
}
