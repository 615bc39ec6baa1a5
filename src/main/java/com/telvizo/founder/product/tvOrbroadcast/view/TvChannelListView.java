package com.telvizo.founder.product.tvOrbroadcast.view;

import com.telvizo.founder.product.tvOrbroadcast.bean.TVChannelListBean;

/**
 * The screen that TvChannelListPresenter fills with a site's TV or radio channels.
 */
public interface TvChannelListView {

    void onChannelsLoaded(TVChannelListBean list);

    void onLoadFailed(String msg);
}
