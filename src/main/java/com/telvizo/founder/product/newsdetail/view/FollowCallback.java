package com.telvizo.founder.product.newsdetail.view;

import java.util.HashMap;

/**
 * Follow results and errors both arrive as string maps, and show/hide calls bracket loading.
 */
public interface FollowCallback {

    void setFollowed(Boolean hasFollowed);

    void showFollowResult(HashMap<String, String> followResult);

    void showFollowError(HashMap<String, String> errorMsg);

    void refreshFollow();

    void showFollowLoading();

    void hideFollowLoading();
}
