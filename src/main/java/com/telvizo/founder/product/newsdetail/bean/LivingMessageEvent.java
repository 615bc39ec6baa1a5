package com.telvizo.founder.product.newsdetail.bean;

/**
 * Posted on the EventBus when a live page shows a live that has not started or is running: the
 * screens below keep its id to leave the live (online users) when they come back.
 */
public class LivingMessageEvent {

    private final int liveId;
    private final int status;

    public LivingMessageEvent(int liveId, int status) {
        this.liveId = liveId;
        this.status = status;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getStatus() {
        return status;
    }
}
