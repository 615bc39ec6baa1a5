package com.telvizo.founder.product.newsdetail.video;

import com.telvizo.founder.product.newsdetail.view2.CollectView;

/**
 * The video article screen (DetailVideoActivity) as VideoPresenterImpl and VideoListAdapter see it:
 * the presenter's view, CollectView.
 */
public interface VideoDetailView extends CollectView {
}
