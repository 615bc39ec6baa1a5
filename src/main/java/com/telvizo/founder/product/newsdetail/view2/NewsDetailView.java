package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * Posting to a topic: the uploaded files' addresses (null when an upload failed), the submit's
 * answer, and a refused upload token.
 */
public interface NewsDetailView extends BaseView {

    void showSubmitResult(String result);

    void showUploadedUrls(ArrayList<String> urls);

    void showTokenError(String msg);
}
