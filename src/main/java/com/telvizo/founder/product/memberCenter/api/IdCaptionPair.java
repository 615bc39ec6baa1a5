/*
 * Plain pair of a public int id and caption, both set by the constructor.
 */
package com.telvizo.founder.product.memberCenter.api;

public class IdCaptionPair {

    public int id;
    public String caption;

    public IdCaptionPair(int id, String caption) {
        this.id = id;
        this.caption = caption;
    }
}
