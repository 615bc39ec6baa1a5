/*
 * Holds the parsed myActivity answer: the envelope's status and message, and under data the list
 * of campaigns with their file id, title, picture, and start and end times.
 */
package com.telvizo.founder.product.memberCenter.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The campaigns the member joined (myActivity): {"status":0,"data":{"list":[...]}}.
 */
public class MyActivityBeanResponse implements Serializable {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ArrayList<MyActivityBean> list;

        public ArrayList<MyActivityBean> getList() {
            return list;
        }
    }

    /**
     * The times are kept as the strings the server sends and are not parsed here.
     */
    public static class MyActivityBean implements Serializable {
        public int fileId;
        public String title;
        public String imgUrl;
        public String startTime;
        public String endTime;
        /** When the member signed up. */
        public String created;
    }
}
