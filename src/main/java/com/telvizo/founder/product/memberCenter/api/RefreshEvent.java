package com.telvizo.founder.product.memberCenter.api;

/**
 * EventBus event asking a screen to refresh; type says what (1 = the font list).
 */
public class RefreshEvent {

    public int type;
    public String message;

    public RefreshEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
