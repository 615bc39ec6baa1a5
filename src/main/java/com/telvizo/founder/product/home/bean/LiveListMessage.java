/*
 * Carries a type and a string m, and LIVE_LIST names the value 3.
 */
package com.telvizo.founder.product.home.bean;

public class LiveListMessage {

    /**
     * 直播列表
     */
    public static final int LIVE_LIST = 3;

    public int type;

    public String m;

    public LiveListMessage(int type, String m) {
        this.type = type;
        this.m = m;
    }
}
