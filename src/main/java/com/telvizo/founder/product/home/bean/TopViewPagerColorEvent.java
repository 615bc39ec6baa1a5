package com.telvizo.founder.product.home.bean;

/**
 * Event: the carousel of a column's header shows a picture whose main colour is color; the top
 * bar of the channel pager takes it on when that column is the current page.
 */
public class TopViewPagerColorEvent {

    private int color;
    private int columnId;

    public TopViewPagerColorEvent(int color, int columnId) {
        this.color = color;
        this.columnId = columnId;
    }

    public int getColor() {
        return color;
    }

    public int getColumnId() {
        return columnId;
    }
}
