package com.telvizo.founder.product.home.bean;

/**
 * Event: the home screen's bottom tab changed (NewsViewPagerFragment.changeBottomColumn).
 */
public class HomeColumnIndexMessage {
}
