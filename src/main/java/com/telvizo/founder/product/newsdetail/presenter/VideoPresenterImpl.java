/*
 * Loads one article's media detail and its comments and passes the results to a CollectView.
 * loadNewsDetail starts the article fetch through NewsDetailModel with detailCallback, which takes
 * the first video url and cover from the JSON. It also starts the hot and latest comment fetches
 * through HttpRequestManager at the same time. loadAudioDetail does the same article fetch with
 * audioDetailCallback, which reads text fields and the first audio url, and starts no comment
 * requests. Both detail callbacks pass the "related" value through ArticleParser and then give the
 * view the whole response as a NewsDetailResponse.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.VideoRecommendBean;
import com.telvizo.founder.product.newsdetail.contract.VideoPresenter;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view2.CollectView;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Loads one article's video or audio detail plus its comments. articleId holds the id given to the
 * constructor, and that id is what fetchArticle and both comment URL builders receive.
 */
public class VideoPresenterImpl implements VideoPresenter {
    private final String TAG = "VideoPresenterImpl";
    /**
     * Holds the call returned by loadNewsDetail's article fetch.
     */
    private Call newsCall;
    /**
     * Each comment fetch overwrites it, so after loadNewsDetail it holds the latest-comments call,
     * which starts second.
     */
    private Call commentCall;
    private CollectView view;
    /**
     * Sent together with articleId on every article fetch.
     */
    private final int columnId;
    private int articleId;
    private ReaderApplication readerApp;

    public VideoPresenterImpl(CollectView view, int articleId, ReaderApplication application, int columnId) {
        this.view = view;
        this.articleId = articleId;
        readerApp = application;
        this.columnId = columnId;

    }

    /**
     * Returns seven references to one Comment with id 1 and fixed text, not seven separate
     * objects.
     */
    private List<Comment> buildSampleComments() {
        List<Comment> comments = new ArrayList<>();
        Comment comment = new Comment();
        comment.id = 1;
        comment.setContent("我是评论内容！！");
        comments.add(comment);
        comments.add(comment);
        comments.add(comment);
        comments.add(comment);
        comments.add(comment);
        comments.add(comment);
        comments.add(comment);
        return comments;
    }

    /**
     * Parses the audio article's JSON with fastjson; each text field stays an empty string when
     * its key is missing.
     */
    ApiListener audioDetailCallback = new ApiListener<String>() {

        @Override
        public void onStart() {
            if (view != null) {
                view.showLoading();
            }
        }

        @Override
        public void onSuccess(String s) {
            String title = "";
            String audioUrl = "";
            String contentImage = "";
            String author = "";
            String contentUrl = "";
            String source = "";
            if (view != null) {
                // Loading is hidden before parsing, so a parse error below only shows the error.
                view.hideLoading();
            }
            try {
                JSONObject json = JSONObject.parseObject(s);
                if (json.containsKey("title")) {
                    title = json.getString("title");
                }
                if (json.containsKey("imageUrl")) {
                    contentImage = json.getString("imageUrl");
                }
                if (json.containsKey("source")) {
                    source = json.getString("source");
                }
                if (json.containsKey("sourceUrl")) {
                    contentUrl = json.getString("sourceUrl");
                }
                if (json.containsKey("author")) {
                    author = json.getString("author");
                }
                // Only the first entry of audios and the first entry of its audioarray are read;
                // for example, two audios with three urls each still give a single audioUrl.
                if (json.containsKey("audios")) {
                    JSONArray audios = json.getJSONArray("audios");
                    if (audios.size() > 0) {
                        JSONObject audio = audios.getJSONObject(0);
                        if (audio.containsKey("audioarray")) {
                            JSONArray audioarray = audio.getJSONArray("audioarray");
                            if (audioarray.size() > 0) {
                                JSONObject audioObject = audioarray.getJSONObject(0);
                                if (audioObject.containsKey("audioUrl")) {
                                    audioUrl = audioObject.getString("audioUrl");
                                }
                            }
                        }
                    }
                }
                if (json.containsKey("related")) {
                    Type type = new TypeToken<ArrayList<VideoRecommendBean>>() {
                    }.getType();
                    // The related JSON is passed on as a string under the key articles; when it is
                    // empty, parseArticle gets a map with no articles key.
                    String relatedStr = json.getString("related");
                    HashMap<String, String> reHashMap = new HashMap<>();
                    if (!StringUtils2.isEmpty(relatedStr)) reHashMap.put("articles", relatedStr);
                    ArrayList<HashMap<String, String>> newList = ArticleParser.parseArticle(reHashMap);
                    if (view != null) {
                        view.showRelated(newList);
                    }
                }
                List<Comment> comments = buildSampleComments();
                // showAudio has its own try, so a failure there is only logged and showNewsDetail
                // still runs.
                try {
                    if (view != null) {
                        view.showAudio(audioUrl, title, contentImage, source, contentUrl, author);
                    }
                } catch (Exception e) {
                    LogUtil.d(" " + e.toString());
                }
                if (view != null) {
                    // The raw response is parsed a second time, into a NewsDetailResponse for the
                    // view.
                    view.showNewsDetail(NewsDetailResponse.objectFromData(s));

                }
            } catch (Exception e) {
                // Any failure while parsing or updating the view ends here, and the view gets the
                // exception text.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    LogUtil.e(" " + e.getMessage());
                }
                if (view != null) {
                    view.showError(e.toString());
                }
            }
        }

        @Override
        public void onError(String s) {
            if (view != null) {
                view.hideLoading();
                view.showError(s);
            }

        }
    };
    //获取当前新闻详情并解析
    ApiListener detailCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(String s) {
            // The video url and cover picture are read like the audio fields above: from the first
            // entry of videos and the first entry of its videoarray, each left empty when missing.
            String videoUrl = "";
            String videoImage = "";
            try {
                JSONObject json = JSONObject.parseObject(s);
                if (json.containsKey("videos")) {                   //视频
                    JSONArray videos = json.getJSONArray("videos");
                    if (videos.size() > 0) {
                        JSONObject video = videos.getJSONObject(0);
                        if (video.containsKey("videoarray")) {
                            JSONArray videoarray = video.getJSONArray("videoarray");
                            if (videoarray.size() > 0) {
                                JSONObject vidoeObject = videoarray.getJSONObject(0);
                                if (vidoeObject.containsKey("videoUrl")) {
                                    videoUrl = vidoeObject.getString("videoUrl");
                                }
                                if (vidoeObject.containsKey("videoPicPath")) {
                                    videoImage = vidoeObject.getString("videoPicPath");
                                }
                            }
                        }
                    }
                }
                if (json.containsKey("related")) {
                    Type type = new TypeToken<ArrayList<VideoRecommendBean>>() {
                    }.getType();
                    String relatedStr = json.getString("related");
                    HashMap<String, String> reHashMap = new HashMap<>();
                    if (!StringUtils2.isEmpty(relatedStr)) reHashMap.put("articles", relatedStr);
                    ArrayList<HashMap<String, String>> newList = ArticleParser.parseArticle(reHashMap);
                    view.showRelated(newList);

                }
                List<Comment> comments = buildSampleComments();
                // Here loading is hidden only after the related list has been shown, just before
                // the video.
                view.hideLoading();
                try {
                    view.showVideo(videoUrl, videoImage);
                } catch (Exception e) {
                    LogUtil.d(" " + e.toString());
                }
                view.showNewsDetail(NewsDetailResponse.objectFromData(s));

            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    LogUtil.e(" " + e.getMessage());
                }
                // Parse failures hide loading and show the exception text.
                view.hideLoading();
                view.showError(e.toString());


            }
        }

        @Override
        public void onError(String s) {
            view.hideLoading();
            view.showError(s);
        }
    };


    //获取音频详情
    public void loadAudioDetail() {
        // Starts only the article fetch; no comments are loaded for audio.
        NewsDetailModel.getInstance().fetchArticle(ReaderApplication.getInstance().apiAddress, columnId, articleId, audioDetailCallback);
        if (readerApp.isConnected) {
            Account account = readerApp.getAccount();
            if (account != null && account.getData() != null) {
                account.getData().getUid();
            }
        }
    }

    @Override
    public void loadNewsDetail() {
        // The article fetch and both comment fetches run at the same time, so their callbacks may
        // reach the view in any order.
        newsCall = NewsDetailModel.getInstance().fetchArticle(ReaderApplication.getInstance().apiAddress, columnId, articleId, detailCallback);
        if (readerApp.isConnected) {
            Account account = readerApp.getAccount();
            if (account != null && account.getData() != null) {
                account.getData().getUid();
            }
        }
        loadHotComments(CommentPresenter.getHotCommentsUrl(articleId, 0));  //热门评论列表
        loadComments(CommentPresenter.getCommentViewUrl(articleId, 0, 0, 0, 0));  //评论列表
    }

    /** Reloads the article's latest comments (after one was deleted). */
    public void loadComments() {
        loadComments(CommentPresenter.getCommentViewUrl(articleId, 0, 0, 0, 0));
    }

    /**
     * 获取最新评论列表
     *
     * @param url
     */
    public void loadComments(String url) {
        commentCall = HttpRequestManager.getInstance().fetch(url, new ApiListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    ArrayList<Comment> comments = CommentPresenter.parseComments(response);
                    boolean hasMore = false;
                    int count = 0;
                    // hasMore and totalCount are read separately with org.json; if that parse
                    // fails they stay false and 0, and the parsed comments are still shown.
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(response);
                        hasMore = json.optBoolean("hasMore");
                        count = json.optInt("totalCount");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes the id of the last comment in the list; for example, ids 5, 9, 12
                    // give setLastCommentId(12, hasMore). An empty or null list skips the call.
                    if (comments != null && comments.size() > 0) {
                        int id = comments.get(comments.size() - 1).getId();
                        view.setLastCommentId(id, hasMore);
                    }
                    // Runs even for an empty or null list, along with the count read above.
                    view.showComments(comments, count);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                // An error only hides loading; the comment views are not otherwise updated.
                view.hideLoading();
            }
        });
    }

    /**
     * 获取热门评论列表
     *
     * @param url
     */
    public void loadHotComments(String url) {
        commentCall = HttpRequestManager.getInstance().fetch(url, new ApiListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    ArrayList<Comment> comments = CommentPresenter.parseComments(response);
                    // Hot comments are appended with no count or last id, so setLastCommentId is
                    // driven only by loadComments.
                    view.appendComments(comments);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
            }
        });
    }

}
