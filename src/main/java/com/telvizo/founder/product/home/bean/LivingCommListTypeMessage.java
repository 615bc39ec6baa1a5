/*
 * Carries one int type, set by the constructor.
 */
package com.telvizo.founder.product.home.bean;

public class LivingCommListTypeMessage {

    public int type;

    public LivingCommListTypeMessage(int type) {
        this.type = type;
    }
}
