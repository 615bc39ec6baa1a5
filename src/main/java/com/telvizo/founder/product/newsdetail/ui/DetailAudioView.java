package com.telvizo.founder.product.newsdetail.ui;

import com.telvizo.founder.product.newsdetail.view2.CollectView;

/**
 * The audio article screen (DetailAudioNewActivity) as VideoPresenterImpl and VideoListAdapter see
 * it: the presenter's view, CollectView.
 */
public interface DetailAudioView extends CollectView {
}
