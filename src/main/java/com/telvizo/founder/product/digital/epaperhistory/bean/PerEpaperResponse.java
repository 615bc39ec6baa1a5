/*
 * Serializable version number plus a list of dates, each held as a plain string.
 */
package com.telvizo.founder.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

public class PerEpaperResponse implements Serializable {

    public long version;
    public List<EpaperData> dates;

    public class EpaperData implements Serializable {

        public String date;

    }
}
