package com.telvizo.founder.product.welcome.beans;

import java.io.Serializable;

/**
 * A question group of the Q&A config (QaConfBean.groups).
 */
public class QaGroupsConfBean implements Serializable {

    private int groupId;
    private String groupName;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
