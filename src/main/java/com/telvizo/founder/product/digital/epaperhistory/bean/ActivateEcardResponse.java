/*
 * Serializable reply to activating an e-card: a result code and a message.
 */
package com.telvizo.founder.product.digital.epaperhistory.bean;

import java.io.Serializable;

/**
 * 激活 ecard的返回值
 */

public class ActivateEcardResponse implements Serializable {

    public String code;
    public String msg;



}
