package com.telvizo.founder.product.home.bean;

/**
 * Event: the member logged out (posted by PersonalInfoActivity; the e-paper page forgets the user).
 */
public class OutLoginBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
