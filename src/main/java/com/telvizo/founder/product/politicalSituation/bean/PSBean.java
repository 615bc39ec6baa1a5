/*
 * Holds the leaders and cats lists that Gson fills from the server's JSON replies; a list whose
 * key is missing from the reply stays null.
 */
package com.telvizo.founder.product.politicalSituation.bean;

import java.io.Serializable;
import java.util.List;

public class PSBean implements Serializable{

    private List<PSLeaderInfoBean> leaders;
    private List<PSGroupBean> cats;

    public List<PSLeaderInfoBean> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<PSLeaderInfoBean> leaders) {
        this.leaders = leaders;
    }

    public List<PSGroupBean> getCats() {
        return cats;
    }

    public void setCats(List<PSGroupBean> cats) {
        this.cats = cats;
    }
}
