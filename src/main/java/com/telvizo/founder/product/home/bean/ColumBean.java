package com.telvizo.founder.product.home.bean;

/**
 * Event: the self-media columns changed; a news list that receives it redraws its items without
 * summaries (NewsColumnListFragment.SelfMediaData).
 */
public class ColumBean {
}
