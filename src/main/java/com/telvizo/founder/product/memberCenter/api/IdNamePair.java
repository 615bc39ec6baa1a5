/*
 * Plain pair of a public int id and name, both set by the constructor.
 */
package com.telvizo.founder.product.memberCenter.api;

public class IdNamePair {

    public int id;
    public String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
