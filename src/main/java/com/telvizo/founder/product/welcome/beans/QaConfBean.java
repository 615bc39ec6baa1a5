/*
 * Carries question-and-answer settings as plain fields: three integer rules, a title, a content
 * object holding a web path, and lists of group and department entries. Unlike the neighbouring
 * config beans it has no parsing helpers, so an instance is filled by whatever parser builds the
 * object that contains it. The two lists and the content object stay null when the input does not
 * supply them, so callers must check before iterating or reading the web path.
 */
package com.telvizo.founder.product.welcome.beans;

import java.io.Serializable;
import java.util.List;

public class QaConfBean implements Serializable {

    private int groupDisplay;
    private int auditRule;
    private int discussRule;
    private String title;
    private ContentBean content;
    private List<QaGroupsConfBean> groups;
    private List<QaDepartmentsConfBean> departments;

    public int getGroupDisplay() {
        return groupDisplay;
    }

    public void setGroupDisplay(int groupDisplay) {
        this.groupDisplay = groupDisplay;
    }

    public List<QaGroupsConfBean> getGroups() {
        return groups;
    }

    public void setGroups(List<QaGroupsConfBean> groups) {
        this.groups = groups;
    }

    public List<QaDepartmentsConfBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<QaDepartmentsConfBean> departments) {
        this.departments = departments;
    }

    public int getAuditRule() {
        return auditRule;
    }

    public void setAuditRule(int auditRule) {
        this.auditRule = auditRule;
    }

    public int getDiscussRule() {
        return discussRule;
    }

    public void setDiscussRule(int discussRule) {
        this.discussRule = discussRule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * An inner (non-static) class, so each instance keeps a reference to its enclosing QaConfBean,
     * and Java serialization writes that outer object along with it.
     */
    public class ContentBean implements Serializable {

        private String webPath;

        public String getWebPath() {
            return webPath;
        }

        public void setWebPath(String webPath) {
            this.webPath = webPath;
        }
    }
}
