/*
 * Holds one category entry with its numeric ID, name, code and click count, plus a list of child
 * entries that carry an ID, name and click count but no code. Every field is public and also has a
 * plain getter and setter, so both ways of access read and write the same value.
 */
package com.telvizo.founder.product.askgov.bean;

import java.util.List;

public class RegionBean {
    public int catID;
    public String catName;
    public String catCode;
    public int clickCount;
    public List<Children> children;

    public void setCatID(int catID) {
        this.catID = catID;
    }
    public int getCatID() {
        return catID;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
    public String getCatName() {
        return catName;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }
    public String getCatCode() {
        return catCode;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public int getClickCount() {
        return clickCount;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }
    public List<Children> getChildren() {
        return children;
    }

    /**
     * Non-static inner class: each Children instance keeps a hidden reference to an enclosing
     * RegionBean, so it can only be created from one, as region.new Children().
     */
    public class Children {
        public int catID;
        public String catName;
        public int clickCount;
        public void setCatID(int catID) {
            this.catID = catID;
        }
        public int getCatID() {
            return catID;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
        public String getCatName() {
            return catName;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }
        public int getClickCount() {
            return clickCount;
        }

    }
}
