/*
 * Describes one leader category returned by the categories request: an id, a code, a click count
 * and a display name, each with a getter and a setter.
 */
package com.telvizo.founder.product.politicalSituation.bean;

import java.io.Serializable;

public class PSGroupBean implements Serializable{

    private int catID;
    private String catCode;
    private int clickCount;
    private String catName;


    /**
     * Sets only the id and name; catCode stays null and clickCount stays 0 until their setters are
     * called.
     */
    public PSGroupBean(int catID, String catName) {
        this.catID = catID;
        this.catName = catName;
    }


    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
