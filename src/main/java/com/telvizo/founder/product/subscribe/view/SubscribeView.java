/*
 * Display callbacks for subscription screens. AddSubColumnActivity implements them but acts only
 * on showCats, leaving the media, page-index and has-more callbacks empty.
 */
package com.telvizo.founder.product.subscribe.view;

import com.telvizo.founder.product.subscribe.bean.CatBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;

import java.util.ArrayList;

public interface SubscribeView {
    void showCats(ArrayList<CatBean> catBeens);

    void showSelfMediaDetail(XYSelfMediaBean xyIDs);
    void showFollowedMedia(XYSelfMediaBean xyMedia);

    void showPageIndex(int position);

    void showHasMore(boolean hasMore);

}
