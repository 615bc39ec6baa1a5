package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video and audio article screens as their presenter (VideoPresenterImpl) drives them: the
 * detail, the video or audio with its cover and origin, the related list, and the comments.
 */
public interface CollectView extends BaseView {

    void showNewsDetail(NewsDetailResponse result);

    void showVideo(String videoUrl, String coverImage);

    void showAudio(String audioUrl, String title, String coverImage, String source, String sourceUrl, String author);

    void showRelated(ArrayList<HashMap<String, String>> relatedList);

    /**
     * The latest comments with their total count; appendComments brings the hot comments.
     */
    void showComments(ArrayList<Comment> list, int commentNum);

    void appendComments(ArrayList<Comment> list);

    void setLastCommentId(int lastCommentId, boolean hasMore);
}
