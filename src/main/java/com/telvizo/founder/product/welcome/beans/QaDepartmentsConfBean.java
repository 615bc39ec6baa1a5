package com.telvizo.founder.product.welcome.beans;

import java.io.Serializable;

/**
 * A department that questions can be put to (QaConfBean.departments).
 */
public class QaDepartmentsConfBean implements Serializable {

    private int departmentId;
    private String departmentName;

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
