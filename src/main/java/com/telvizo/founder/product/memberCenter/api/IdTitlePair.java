/*
 * Plain pair of a public int id and title; the constructor parameter Id is stored in id.
 */
package com.telvizo.founder.product.memberCenter.api;

public class IdTitlePair {

    public int id;
    public String title;

    public IdTitlePair(int Id, String title) {
        this.id = Id;
        this.title = title;
    }
}
