package com.telvizo.founder.product.politicalSituation.bean;

import java.io.Serializable;

/**
 * One leader of the political-situation lists and detail page (Gson, from leaderList's "leaders"
 * and from leader?id=; passed as the "leaderInfo" extra). description is the short line under the
 * name, details the résumé text, columnID/column the news column about the leader.
 */
public class PSLeaderInfoBean implements Serializable {

    private int id;
    private String name;
    private String icon;
    private String duty;
    private String description;
    private String details;
    private int columnID;
    private String column;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDuty() {
        return duty;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public int getColumnID() {
        return columnID;
    }

    public String getColumn() {
        return column;
    }
}
