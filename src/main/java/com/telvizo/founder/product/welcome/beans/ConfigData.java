package com.telvizo.founder.product.welcome.beans;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The getConfig answer: {"status":0,"data":{config}}. data keeps its JSON, so data.toString() is
 * the config's JSON text for ConfigResponse.objectFromData.
 */
public class ConfigData implements Serializable {

    public int status;
    public Object data;

    public static ConfigData objectFromData(String str) {
        try {
            return JSON.parseObject(str, ConfigData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getData() {
        return data;
    }
}
