/*
 * Carries one news flag; the constructor overwrites the false default, and setHasNews can change
 * it later.
 */
package com.telvizo.founder.product.home.bean;

public class TopHotWordsMessage {

    private boolean hasNews = false;

    public TopHotWordsMessage(boolean hasNews) {
        this.hasNews = hasNews;
    }

    public boolean isHasNews() {
        return hasNews;
    }

    public void setHasNews(boolean hasNews) {
        this.hasNews = hasNews;
    }
}
