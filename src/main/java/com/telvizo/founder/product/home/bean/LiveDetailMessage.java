/*
 * Carries a LivingResponse; type is not set by the constructor, so it stays 0 until assigned.
 */
package com.telvizo.founder.product.home.bean;

import com.telvizo.founder.product.newsdetail.bean.LivingResponse;

public class LiveDetailMessage {

    public LivingResponse livingResponse;

    public int type;

    public LiveDetailMessage(LivingResponse livingResponse) {
        this.livingResponse = livingResponse;
    }
}
