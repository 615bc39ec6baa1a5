package com.telvizo.founder.product.home.bean;

/**
 * Event: night mode was switched on or off (posted by the article and link screens).
 */
public class NightMessage {

    private boolean night;

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }
}
