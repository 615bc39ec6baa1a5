package com.telvizo.founder.product.memberCenter.beans;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The envelope of the server's answers: {"status":0,"message":"...","data":...}. Status 0 means
 * success. data keeps the JSON it was sent as, so data.toString() gives its JSON text (a plain
 * string for a string value).
 */
public class ResultBean implements Serializable {

    public int status;
    public String message;
    public Object data;

    /** Returns null when str is not a JSON object. */
    public static ResultBean objectFromData(String str) {
        try {
            return JSON.parseObject(str, ResultBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
