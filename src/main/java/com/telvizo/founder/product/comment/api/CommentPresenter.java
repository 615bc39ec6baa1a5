/*
 * Loads, pages, parses and deletes article comments on the comment service, whose base address
 * comes from the app_global_address string. Each load method starts a request through
 * HttpRequestManager and delivers parsed Comment lists to the CommentView. Deletion instead
 * reports to the OnReasonSubmitListener set beforehand with setDeleteView or setCallback. listCall
 * holds the last loadComments request and moreCall the last page request; detach drops the view
 * and cancels both, and each commentView callback returns early once the view is gone.
 * getHotCommentsUrl, getAllCommentsUrl, getCommentViewUrl and parseComments are static and need no
 * instance.
 */
package com.telvizo.founder.product.comment.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.comment.view.CommentView;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class CommentPresenter implements AuthPresenter {
    private CommentView commentView;
    private OnReasonSubmitListener deleteView;
    private String tag = CommentPresenter.class.getSimpleName();
    /**
     * Handle of the latest loadComments request, kept so detach can cancel it.
     */
    private Call listCall;
    /**
     * Shared by loadFirstPage and loadNextPage, so it holds only the most recent page request, and
     * detach cancels just that one.
     */
    private Call moreCall;

    /**
     * With this constructor commentView stays null, so every load callback returns without effect.
     * deleteComments still works once a listener is set.
     */
    public CommentPresenter() {
    }

    public CommentPresenter(CommentView commentView) {
        this.commentView = commentView;
    }

    public void setDeleteView(OnReasonSubmitListener onReasonSubmitListener) {
        this.deleteView = onReasonSubmitListener;
    }

    /**
     * Same as setDeleteView. deleteComments calls this listener directly, so one must be set
     * before any deletion.
     */
    public void setCallback(OnReasonSubmitListener onReasonSubmitListener) {
        setDeleteView(onReasonSubmitListener);
    }

    public void loadComments(String url) {
        listCall = HttpRequestManager.getInstance().fetch(url, new ApiListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (commentView == null) {
                    return;
                }
                // An empty body sends nothing to the view and leaves the loading state shown.
                if (!StringUtils2.isEmpty(result)) {
                    ArrayList<Comment> commentBean = parseComments(result);
                    commentView.showComments(commentBean);
                    commentView.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                if (commentView == null) {
                    return;
                }
                commentView.showError(error);// 显示请求错误信息
                // On failure the view still receives showComments, with null, after the error
                // message.
                commentView.showComments(null);
                commentView.hideLoading();
            }

            @Override
            public void onStart() {
                if (commentView == null) {
                    return;
                }
                commentView.showLoading();
            }
        });
    }

    public void loadFirstPage(String url) {
        moreCall = HttpRequestManager.getInstance().fetch(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                if (commentView == null) {
                    return;
                }
                commentView.hideLoading();
                if (json != null) {
                    try {
                        // Malformed JSON throws here and is caught below. In that case the view
                        // gets hideLoading, then showError and an empty page, as on a failed request.
                        JSONObject jsonObject = new JSONObject(json.toString());
                        HashMap<String,Object> pageInfo = parseCommentPage(jsonObject.toString());
                        // parseCommentPage swallows its own errors, so a body missing totalCount
                        // or hasMore gives an empty map. comments is then null and hasMore false,
                        // and the view gets showMoreComments(null) and showResult(false, "0").
                        ArrayList<Comment> comments = (ArrayList<Comment>) pageInfo.get("comments");
                        commentView.showMoreComments(comments);
                        boolean hasMore = Boolean.TRUE.equals(pageInfo.get("hasMore"));
                        int id = 0;
                        if (comments != null && comments.size() > 0) {
                            // The id of the last comment becomes the cursor passed to showResult.
                            // A page ending with id 57 gives showResult(hasMore, "57"); an empty
                            // page gives "0".
                            id = comments.get(comments.size() - 1).getId();
                        }
                        commentView.showResult(hasMore, id + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        commentView.showError(e.getMessage());
                        commentView.showMoreComments(null);
                    }

                }
            }

            @Override
            public void onError(String error) {
                if (commentView == null) {
                    return;
                }
                commentView.showError(error);// 显示请求错误信息
                commentView.showMoreComments(null);
                commentView.hideLoading();
            }
        });
    }

    /**
     * Works like loadFirstPage, but the page goes to showReplies and hideLoading comes last.
     * parseCommentPage already catches parse errors, so a bad body yields showReplies(null) and
     * showResult(false, "0").
     */
    public void loadNextPage(String url) {
        moreCall = HttpRequestManager.getInstance().fetch(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                if (commentView == null) {
                    return;
                }
                HashMap<String,Object> pageInfo = parseCommentPage(json);
                ArrayList<Comment> comments =(ArrayList<Comment>)pageInfo.get("comments");
                commentView.showReplies(comments);
                boolean hasMore = Boolean.TRUE.equals(pageInfo.get("hasMore"));
                int id = 0;
                if (comments != null && comments.size() > 0) {
                    id = comments.get(comments.size() - 1).getId();
                }
                commentView.showResult(hasMore, id + "");
                commentView.hideLoading();
            }

            @Override
            public void onError(String error) {
                if (commentView == null) {
                    return;
                }
                commentView.showError(error);
                commentView.hideLoading();
            }
        });
    }

    /**
     * Posts the ids as a JSON array body, for example [4,9], to delCommemtDiscuss. The query
     * carries the signed-in member's userid, or an empty userID when no account or member is
     * present.
     */
    public void deleteComments(ArrayList<Integer> idList) {
        Account account = ReaderApplication.getInstance().getAccount();
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "delCommemtDiscuss?userID="
                + (account != null && account.getMember() != null ? account.getMember().getUserid() : "");
        JsonArray array = new JsonArray();
        try {
            int length = idList.size();
            for (int i = 0; i < length; i++) {
                array.add(idList.get(i));
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), array.toString());
            HttpRequestManager.getInstance().postBody(url, body, new ApiListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    // An empty response body calls no listener at all.
                    if (!StringUtils2.isEmpty(result)) {

                        try {
                            JSONObject object = new JSONObject(result);
                            // optInt gives 0 when status is absent, so such a response also counts
                            // as success. Success is reported as the string "0", and every failure
                            // as null.
                            int status = object.optInt("status");
                            if (status == 0) {
                                deleteView.onSubmit(status + "");
                            } else {
                                deleteView.onSubmit(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            deleteView.onSubmit(null);
                        }

                    }
                }

                @Override
                public void onError(String error) {
                    deleteView.onSubmit(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            deleteView.onSubmit(null);
        }
    }

    /**
     * Example: newsId 12 and sourceType 1 give the base address followed by
     * discussHot?siteId=<siteId>&id=12&source=1.
     */
    public static String getHotCommentsUrl(int newsId, int sourceType) {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussHot?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&source=" + sourceType;
    }

    /**
     * Appends site, article, source, page and lastFileId as query parameters, in that order, to
     * allDiscuss.
     */
    public static String getAllCommentsUrl(int newsId, int fileId, int sourceType, int page, int lastFileId) {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "allDiscuss?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&source=" + sourceType + "&page=" + page + "&lastFileId=" + lastFileId;
    }

    /**
     * Uses the same query layout as getAllCommentsUrl, against discussView.
     */
    public static String getCommentViewUrl(int newsId, int fileId, int sourceType, int page, int lastFileId) {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussView?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&source=" + sourceType + "&page=" + page + "&lastFileId=" + lastFileId;
    }

    /**
     * An instance method, unlike the builders above. lastFileId is a String, matching the cursor
     * string handed to showResult, and type is added between id and source.
     */
    public String getFlatCommentsUrl(int newsId, int type, int sourceType, int page, String lastFileId) {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussViewFlat?siteId=" + ReaderApplication.siteId + "&id=" + newsId + "&type=" + type + "&source=" + sourceType + "&page=" + page + "&lastFileId=" + lastFileId;
    }

    /**
     * Reply pages are keyed by the parent comment id rather than the article id.
     */
    public String getReplyUrl(int parentId, int page, int source) {

        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussReply?siteId=" + ReaderApplication.siteId + "&id=" + parentId + "&page=" + page + "&source=" + source;
    }


    /**
     * Never returns null. Null input, a missing or non-array list, or a malformed body all end in
     * the catch, which returns whatever items were parsed before the failure, often none.
     */
    public static ArrayList<Comment> parseComments(String json) {
        ArrayList<Comment> data = new ArrayList<>();
        try {
            // Starts as an empty array, so null input gives an empty result without running the
            // parser.
            JSONArray node = new JSONArray();
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                node = (JSONArray) jsonObject.get("list");
            }
            int length = node != null ? node.length() : 0;
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject object = (JSONObject) node.get(i);
                    Comment item = new Comment(object);
                    // A nested topDiscuss block is parsed separately. If it is malformed, the item
                    // gets a null topDiscuss.
                    if (object.has("topDiscuss")) {
                        item.setTopDiscuss(parseTopDiscuss(object.toString()));
                    }
                    data.add(item);
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns a map with totalCount as a String, hasMore as a Boolean and comments as an
     * ArrayList<Comment>. The fields are read in that order, so a failure on one leaves the later
     * keys absent.
     */
    private HashMap<String,Object> parseCommentPage(String json) {
        HashMap<String,Object> pageInfo = new HashMap<>();
        JSONArray node = new JSONArray();
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                pageInfo.put("totalCount", jsonObject.get("totalCount").toString());
                pageInfo.put("hasMore", Boolean.valueOf(jsonObject.get("hasMore").toString()));
                node = (JSONArray) jsonObject.get("list");
            }
            int length = node != null ? node.length() : 0;
            // comments is put only when the list has at least one entry, so callers see null
            // rather than an empty list for an empty page.
            if (length != 0) {
                ArrayList<Comment> data = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = (JSONObject) node.get(i);
                    Comment item = new Comment(object);
                    if (object.has("topDiscuss")) {
                        item.setTopDiscuss(parseTopDiscuss(object.toString()));
                    }
                    data.add(item);
                }
                pageInfo.put("comments", data);
            }
        } catch (Exception e) {
        }
        return pageInfo;
    }

    /**
     * Receives the whole comment object and reads its topDiscuss member. Unlike top-level items,
     * the nested list is mapped by Gson reflection, not by the Comment(JSONObject) constructor. A
     * missing list, totalCount or hasMore makes it return null.
     */
    private static Comment.TopDisscus parseTopDiscuss(String json) {
        Comment.TopDisscus topDiscuss = null;
        try {
            JSONObject jsonContent = new JSONObject(json);
            JSONObject jsonObject = jsonContent.getJSONObject("topDiscuss");
            JSONArray listArray = jsonObject.getJSONArray("list");
            int count = jsonObject.getInt("totalCount");
            boolean hasMore = jsonObject.getBoolean("hasMore");
            Type lstType = new TypeToken<ArrayList<Comment>>() {
            }.getType();
            ArrayList<Comment> list = new Gson().fromJson(listArray.toString(), lstType);
            topDiscuss = new Comment.TopDisscus(list, count, hasMore);
        } catch (Exception e) {

        }
        return topDiscuss;
    }

    /**
     * Nothing to start here: every request begins with an explicit load or delete call.
     */
    @Override
    public void start() {

    }

    /**
     * Clearing commentView first makes any callback that still arrives return early. Cancelling
     * the retrofit calls stops their pending responses.
     */
    public void detach() {
        if (commentView != null) {
            commentView = null;
        }
        if (listCall != null) {
            listCall.cancel();
        }
        if (moreCall != null) {
            moreCall.cancel();
        }
    }
}
