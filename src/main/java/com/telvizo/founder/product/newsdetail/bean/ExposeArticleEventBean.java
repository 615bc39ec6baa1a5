package com.telvizo.founder.product.newsdetail.bean;

/**
 * Posted on the EventBus when the member hides an article ("不再展现"): the lists filter their
 * articles again. articleId is the hidden article.
 */
public class ExposeArticleEventBean {

    private final int articleId;

    public ExposeArticleEventBean(int articleId) {
        this.articleId = articleId;
    }

    public int getArticleId() {
        return articleId;
    }
}
