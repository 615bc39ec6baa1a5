package com.telvizo.founder.product.question.bean;

import java.io.Serializable;

/**
 * A question category (getCats with code DISCUSSTYPE, read with Gson); passed as the "type" extra
 * of the category's question list.
 */
public class QuestionTypeBean implements Serializable {

    private int catID;
    private String catName;

    public int getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }
}
