package com.telvizo.founder.product.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A self-media category (getCats code XYACCOUNT) with its sub-categories; each sub-category lists
 * media accounts (getCatXys id = its catID). Serializable, because the children go to
 * AddSubsCatFragment as an argument.
 */
public class CatBean implements Serializable {

    private String catName;
    private ArrayList<ChildrenEntity> children;

    public String getCatName() {
        return catName;
    }

    public ArrayList<ChildrenEntity> getChildren() {
        return children;
    }

    /** The JSON array of categories, as the getCats answer carries it. */
    public static ArrayList<CatBean> arrayCatBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<CatBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public static class ChildrenEntity implements Serializable {

        private String catID;
        private String catName;

        public String getCatID() {
            return catID;
        }

        public String getCatName() {
            return catName;
        }
    }
}
