package com.telvizo.founder.product.askgov.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ask-gov question (Gson, from the "qas"/"list" arrays; passed in Bundles under "askGovBean"
 * and "bean"). groupId is the question group, regionId the region category (RegionBean.catID),
 * department the department's name. isOpen 1 = public. currentStatus "0"/"1"/"6" = still
 * editable by its author, "5" = answered and open for evaluation; aStatus 3 = replied.
 * evaluation 0 = not yet evaluated.
 */
public class AskGovBean implements Serializable {

    private int fileId;
    private int groupId;
    private String title;
    private String content;
    private String imageUrl;
    private String publishtime;
    private String realName;
    private String phone;
    private int isOpen;
    private int userID;
    private int regionId;
    private String department;
    private String currentStatus;
    private int evaluation;
    private ArrayList<String> pics = new ArrayList<String>();
    public int aStatus;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getUserID() {
        return userID;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getDepartment() {
        return department;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public ArrayList<String> getPics() {
        return pics;
    }
}
