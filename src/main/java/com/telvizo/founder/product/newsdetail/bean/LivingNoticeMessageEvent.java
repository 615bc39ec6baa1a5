package com.telvizo.founder.product.newsdetail.bean;

/**
 * Posted on the EventBus instead of LivingMessageEvent when the live page was opened from a live
 * notice: the live's id and its status.
 */
public class LivingNoticeMessageEvent {

    private final int liveId;
    private final int status;

    public LivingNoticeMessageEvent(int liveId, int status) {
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
