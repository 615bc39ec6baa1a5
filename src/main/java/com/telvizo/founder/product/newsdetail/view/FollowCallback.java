package com.telvizo.founder.product.newsdetail.view;

import java.util.HashMap;

/**
 * Following an author: each request's start, its answer as a string map ("success" -> "true" or
 * "false"), whether the author is followed, and the reset before that check.
 */
public interface FollowCallback {

    void onFlagChanged(Boolean hasFollowed);

    void onFollowResult(HashMap<String, String> followResult);

    void onUnfollowResult(HashMap<String, String> unfollowResult);

    void onDataReady();

    void onFollowRequestStart();

    void onUnfollowRequestStart();
}
