/*
 * Wraps a single scrollInfo string and provides the same two Gson factories as the other config
 * beans: one parses a whole JSON string, the other parses the string stored under a key of an
 * outer object.
 */
package com.telvizo.founder.product.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TipoffConfBean implements Serializable {

    private String scrollInfo;

    public String getScrollInfo() {
        return scrollInfo;
    }

    public void setScrollInfo(String scrollInfo) {
        this.scrollInfo = scrollInfo;
    }
    public static TipoffConfBean objectFromData(String str) {
        return new Gson().fromJson(str, TipoffConfBean.class);
    }

    /**
     * Invalid outer JSON or a missing key prints the JSONException and returns null.
     */
    public static TipoffConfBean objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TipoffConfBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
