package com.telvizo.founder.product.politicalSituation.bean;

/**
 * EventBus event: a leader's detail was (re)loaded; carries the résumé text for the résumé tab,
 * and the leader's news list reloads.
 */
public class PSEventBean {

    private final String details;

    public PSEventBean(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
