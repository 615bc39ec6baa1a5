package com.telvizo.founder.product.home.bean;

/**
 * Event: a column was subscribed or unsubscribed (columnId, type 0), or the subscriptions should
 * be read again (no arguments); the subscribed-news list reloads.
 */
public class AddSubscribeEvent {

    private int columnId;
    private int type;

    public AddSubscribeEvent() {
    }

    public AddSubscribeEvent(int columnId, int type) {
        this.columnId = columnId;
        this.type = type;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getType() {
        return type;
    }
}
