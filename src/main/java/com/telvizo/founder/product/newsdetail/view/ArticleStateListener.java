package com.telvizo.founder.product.newsdetail.view;

/**
 * Told the favourite state of the article the detail presenter checks in loadArticleState: the
 * check started, and whether the article is a favourite.
 */
public interface ArticleStateListener {

    void onCollectStart();

    void onCollectStatus(boolean collected);
}
