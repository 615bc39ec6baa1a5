package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Profile screen contract covering the download result, a count, and showDownloadPending.
 */
public interface ProfileView extends BaseView {
    void showDownloadPending();
    // 下载成功或失败
    void onDownloadFinished(boolean success);

    void showCount(int count);
}
