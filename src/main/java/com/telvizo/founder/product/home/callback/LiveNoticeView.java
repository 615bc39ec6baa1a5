/*
 * Receives a list of LiveNotivceModel entries to display.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.home.bean.LiveNotivceModel;

import java.util.ArrayList;

public interface LiveNoticeView {
    void showLiveNotices(ArrayList<LiveNotivceModel> lives);
}
