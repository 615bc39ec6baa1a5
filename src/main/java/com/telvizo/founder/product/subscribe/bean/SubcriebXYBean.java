/*
 * Parses a JSON object holding an xyaccount object and a list of string-to-string maps into this
 * bean with Gson, which matches JSON keys to the field names. objectFromData reads one object and
 * arraySubcriebXYBeanFromData reads a JSON array. Malformed input makes Gson throw
 * JsonSyntaxException.
 */
package com.telvizo.founder.product.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SubcriebXYBean implements Serializable {

    private SelfMediaDetailBean xyaccount;

    private ArrayList<HashMap<String,String>> list;

    public SelfMediaDetailBean getXyaccount() {
        return xyaccount;
    }

    public void setXyaccount(SelfMediaDetailBean xyaccount) {
        this.xyaccount = xyaccount;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    public static SubcriebXYBean objectFromData(String str) {

        return new Gson().fromJson(str, SubcriebXYBean.class);
    }

    public static ArrayList<SubcriebXYBean> arraySubcriebXYBeanFromData(String str) {

        // The anonymous TypeToken keeps the element type, so Gson fills the list with
        // SubcriebXYBean objects instead of plain maps.
        Type listType = new TypeToken<ArrayList<SubcriebXYBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}
