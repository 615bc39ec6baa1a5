package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Despite the name, this also covers detail, share, related, comment and collect display.
 */
public interface CollectView extends BaseView {

    void showNewsDetail(NewsDetailResponse result);

    void showMessage(String msgType, String msg);

    void showShareData(String shareImgUrl, String shareTitle, String shareContent, String checkUrl, String articleType, String articleId);

    void showRelated(ArrayList<HashMap<String, String>> relatedList);

    /**
     * commentNum is passed separately from the list; appendComments adds later pages.
     */
    void showComments(ArrayList<Comment> list, int commentNum);

    void appendComments(ArrayList<Comment> list);

    void setCollectState(int position, boolean isCollect);
}
