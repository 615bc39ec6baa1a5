/*
 * Drives an article detail screen and its related requests through NewsDetailModel and
 * AuthorRepository, and turns each raw String answer into calls on one of several callbacks.
 * attachView sorts a screen by the interfaces it implements: into the inherited detail and collect
 * views, and into the FollowCallback and FocusDataCallback fields. detachView clears them.
 * loadArticle caches the answer JSON as a file and hands a parsed NewsDetailResponse to the view.
 * The follow methods flatten a true/false or JSON-object answer into a string map, and the
 * author-list methods flatten a JSON array into a list of string maps. The live methods count the
 * user in or out and report the online count through LoadCallback.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.base.BaseDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.AuthorRepository;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FocusDataCallback;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.LoadCallback;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The article presenter every detail screen uses: the article detail (loadDetail), favourites
 * (collect, checkCollect, from BaseDetailPresenter), following an author (checkFollowState, followAuthor,
 * unfollowAuthor), the author page (loadAuthorCount, loadAuthorArticles, loadAuthorArticlesAfter) and the live-room
 * presence (loadLiveData, loadOnlineCount, exitLive).
 *
 * setDetailView and setListView must be called before the matching requests, because the callbacks
 * use these views without null checks.
 *
 * View calls: FollowCallback onDataReady(), onFlagChanged(Boolean), onFollowRequestStart(),
 * onFollowResult(map), onUnfollowRequestStart(), onUnfollowResult(map); FocusDataCallback
 * onAuthorInfoLoaded(String), showLoadMore(), onArticlesLoaded(list); LoadCallback
 * onResult(String), showOnlineCount(int).
 */
public class NewsDetailPresenter extends BaseDetailPresenter implements AuthPresenter {
    /**
     * Receives follow state and follow/unfollow results. The follow listeners call it without a
     * null check, so it must be set before checkFollowState, followAuthor or unfollowAuthor run
     * and until their answers arrive.
     */
    private FollowCallback detailView;
    /**
     * Receives author info and author article lists; loadAuthorCount and both article loaders use
     * it without a null check.
     */
    private FocusDataCallback listView;
    /**
     * Receives live-room answers; it is checked for null before each use, so live requests may run
     * without it.
     */
    private LoadCallback loadCallback;
    /** Opened from the offline download: the cached detail is used without asking the server. */
    private boolean isOffline;

    /**
     * Calls the base class without a context, column or article id; only the other constructors
     * pass these on.
     */
    public NewsDetailPresenter() {
    }

    public NewsDetailPresenter(Context context, int columnId, int newsId, boolean isPdf) {
        super(context, columnId, newsId, isPdf);
    }

    /** isVote (a vote article) needs nothing different here. */
    public NewsDetailPresenter(Context context, int columnId, int newsId, boolean isPdf, boolean isVote, boolean isOffline) {
        // isVote is accepted but not stored; only isOffline is kept, for loadArticle's fetch.
        super(context, columnId, newsId, isPdf);
        this.isOffline = isOffline;
    }

    /** Attaches a screen under every view role it plays (detail, collect, follow, author list). */
    public void attachView(Object screen) {
        // The checks are independent, not else-if, so a screen implementing several of these
        // interfaces is registered under each of them.
        if (screen instanceof NewsDetailView) {
            setNewsDetailView((NewsDetailView) screen);
        }
        if (screen instanceof CollectView) {
            setCollectView((CollectView) screen);
        }
        if (screen instanceof FollowCallback) {
            detailView = (FollowCallback) screen;
        }
        if (screen instanceof FocusDataCallback) {
            listView = (FocusDataCallback) screen;
        }
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void detachView() {
        // The base class clears its own views first; then the three callbacks held here are
        // dropped so this presenter no longer references the screen.
        super.detachView();
        detailView = null;
        listView = null;
        loadCallback = null;
    }

    /**
     * Loads the article content (a paper article by its id when isPdf), keeps its JSON as the
     * template's articleJson.js and hands the NewsDetailResponse to the view. An empty answer is
     * reported like a failed request.
     */
    @Override
    public void loadArticle() {
        // Captured once as final so the anonymous listener can pass it to saveArticleJs.
        final ReaderApplication app = ReaderApplication.getInstance();
        // isPdf and isOffline come from the constructors. The fetch handle is kept in the
        // inherited call field.
        call = NewsDetailModel.getInstance().fetchArticle(app.apiAddress, columnId, articleId, new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setProgressVisible(true);
                    view.onRequestResult(false, null, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                // Blank text and the literal "null" in any case take the error path with a fixed
                // message, and return before anything is cached.
                if (StringUtils.isBlank(data) || "null".equalsIgnoreCase(data)) {
                    onError("文章已删除");
                    return;
                }
                // Cached under FounderReader/<columnId> as <key>_articleJson.js, the same naming
                // ArticleDetailPresenter uses. The write happens before parsing and whether or not
                // a view is still attached.
                NewsDetailModel.getInstance().saveArticleJs(data, app, buildCacheKey(columnId, articleId) + "_articleJson.js",
                        "FounderReader" + File.separator + columnId);
                // Unlike ArticleDetailPresenter, the whole answer is parsed as the detail; there
                // is no ResultBean envelope to unwrap.
                NewsDetailResponse detail = NewsDetailResponse.objectFromData(data);
                if (view != null) {
                    view.onRequestResult(false, null, null);
                    view.onDataLoaded(detail);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.setProgressVisible(false);
                    view.onRequestResult(true, null, msg);
                    view.setContentVisible(false);
                }
            }
        }, isPdf, false, isOffline);
    }

    /** Counts this user into the live room; the answer goes to the LoadCallback. */
    public void loadLiveData(int liveId) {
        // Only a success is forwarded, as the raw answer text; a failure is dropped silently.
        NewsDetailModel.getInstance().addLiveUser(liveId, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (loadCallback != null) {
                    loadCallback.onResult(data);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Reads how many users are in the live room: data is the count, or {"count": n}. */
    public void loadOnlineCount(int liveId) {
        NewsDetailModel.getInstance().fetchLiveUsers(liveId, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                ResultBean bean = ResultBean.objectFromData(data);
                // Nothing is shown when the envelope fails to parse, reports no success, carries
                // no data, or when no LoadCallback is set.
                if (bean == null || !bean.isSuccess() || bean.data == null || loadCallback == null) {
                    return;
                }
                String text = bean.data.toString().trim();
                try {
                    // Pure digits are read as the count, so "42" gives 42. Anything else is parsed
                    // as a JSON object: {"count":7} gives 7, and an object without count gives 0.
                    // Text that is neither, or digits too large for an int, throws and is only
                    // logged.
                    int count = text.matches("\\d+") ? Integer.parseInt(text) : new JSONObject(text).optInt("count");
                    loadCallback.showOnlineCount(count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Counts this user out of the live room left earlier (the cached "online_liveId"). */
    public void exitLive(int liveId) {
        // No listener is passed, so the outcome of leaving is not reported.
        NewsDetailModel.getInstance().removeLiveUser(liveId, null);
    }

    public void setDetailView(FollowCallback detailView) {
        this.detailView = detailView;
    }

    public void setListView(FocusDataCallback listView) {
        this.listView = listView;
    }

    /**
     * Asks whether the user follows an author, at the caller's url with its params; onDataReady
     * fires as the request starts.
     */
    public void checkFollowState(String url, HashMap<String, String> params) {
        NewsDetailModel.getInstance().checkAttention(url, params, new ApiListener<String>() {
            @Override
            public void onStart() {
                detailView.onDataReady();
            }

            @Override
            public void onSuccess(String data) {
                // Only the exact text "true" counts as following. "TRUE", " true" or a JSON body
                // all report false, as does a failed request.
                if (StringUtils.isBlank(data) || !"true".equals(data)) {
                    detailView.onFlagChanged(false);
                } else {
                    detailView.onFlagChanged(true);
                }
            }

            @Override
            public void onError(String msg) {
                detailView.onFlagChanged(false);
            }
        });
    }

    public void followAuthor(String url, HashMap<String, String> params) {
        NewsDetailModel.getInstance().fetchMyAuthors(url, params, new ApiListener<String>() {
            // One map per request, shared by onSuccess and onError, so an error or a blank answer
            // reports an empty map.
            HashMap<String, String> result = new HashMap<>();

            @Override
            public void onStart() {
                detailView.onFollowRequestStart();
            }

            @Override
            public void onSuccess(String data) {
                // A bare true or false becomes {success: "true"|"false"}. Any other text is read
                // as a JSON object, and each top-level key is copied with its value's toString, so
                // nested objects arrive as JSON text and a JSON null as "null". Text that is not a
                // JSON object is logged and reports an empty map.
                if (!StringUtils.isBlank(data)) {
                    if (data.equals("true")) {
                        result.put("success", "true");
                    } else if (data.equals("false")) {
                        result.put("success", "false");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                result.put(key, jsonObject.get(key).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Called on every success, whatever the body held.
                detailView.onFollowResult(result);
            }

            @Override
            public void onError(String msg) {
                detailView.onFollowResult(result);
            }
        });
    }


    /**
     * Same result shape as followAuthor, but it goes through cancelMyAuthor and onUnfollowResult.
     */
    public void unfollowAuthor(String url, HashMap<String, String> params) {
        NewsDetailModel.getInstance().cancelMyAuthor(url, params, new ApiListener<String>() {
            HashMap<String, String> result = new HashMap<>();

            @Override
            public void onStart() {
                detailView.onUnfollowRequestStart();
            }

            @Override
            public void onSuccess(String data) {
                // Same parsing as followAuthor: blank gives an empty map, a bare true or false
                // fills the success key, and other text is flattened as a JSON object or leaves
                // the map empty if it fails to parse.
                if (!StringUtils.isBlank(data)) {
                    if (data.equals("true")) {
                        result.put("success", "true");
                    } else if (data.equals("false")) {
                        result.put("success", "false");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                result.put(key, jsonObject.get(key).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                detailView.onUnfollowResult(result);
            }

            @Override
            public void onError(String msg) {
                // A failure reports the empty map and drops the message.
                detailView.onUnfollowResult(result);
            }
        });
    }


    /**
     * Passes the author info text through unchanged. A blank answer or a failure is reported as
     * the empty string, so onAuthorInfoLoaded is called once for each answer.
     */
    public void loadAuthorCount(String baseUrl, String authorId) {
        AuthorRepository.getInstance().getAuthorCount(baseUrl, authorId, new ApiListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    listView.onAuthorInfoLoaded(data);
                } else {
                    listView.onAuthorInfoLoaded("");
                }
            }

            @Override
            public void onError(String msg) {
                listView.onAuthorInfoLoaded("");
            }
        });
    }

    public void loadAuthorArticles(String baseUrl, String authorId, int start) {
        AuthorRepository.getInstance().getAuthorArticles(baseUrl, authorId, start, new ApiListener<String>() {
            // Collected per request; every outcome, including failure, ends in one
            // onArticlesLoaded call with this list.
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

            @Override
            public void onStart() {
                listView.showLoadMore();
            }

            @Override
            public void onSuccess(String data) {
                // The text returned by StringUtils2.extract must be a JSON array of objects; a
                // blank result reports the empty list.
                String jsonArray = StringUtils2.extract(data);
                if (!StringUtils.isBlank(jsonArray)) {
                    try {
                        JSONArray array = new JSONArray(jsonArray);
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> item = new HashMap<String, String>();
                            // An element that is not an object throws here, and the catch reports
                            // the maps built so far. For [{"a":1}, 5] the view gets one map, {a:
                            // "1"}.
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                // Every value is stored as its toString, so numbers become text,
                                // nested arrays become JSON text and a JSON null becomes "null".
                                item.put(key, jsonObject.get(key).toString());
                            }
                            items.add(item);
                        }
                        listView.onArticlesLoaded(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onArticlesLoaded(items);
                    }
                } else {
                    listView.onArticlesLoaded(items);
                }
            }

            @Override
            public void onError(String msg) {
                // A failure reports the empty list and drops the message.
                listView.onArticlesLoaded(items);
            }
        });
    }

    public void loadAuthorArticlesAfter(String baseUrl, String authorId, int start, int lastFileId) {
        // Same parsing as loadAuthorArticles, but start and lastFileId are also passed on.
        AuthorRepository.getInstance().getAuthorArticlesAfter(baseUrl, authorId, start, lastFileId, new ApiListener<String>() {
            // Each call starts from an empty list; results are not merged here with any earlier
            // page.
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

            @Override
            public void onStart() {
                listView.showLoadMore();
            }

            @Override
            public void onSuccess(String data) {
                String jsonArray = StringUtils2.extract(data);
                if (!StringUtils.isBlank(jsonArray)) {
                    try {
                        JSONArray array = new JSONArray(jsonArray);
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> item = new HashMap<String, String>();
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                item.put(key, jsonObject.get(key).toString());
                            }
                            items.add(item);
                        }
                        listView.onArticlesLoaded(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onArticlesLoaded(items);
                    }
                } else {
                    listView.onArticlesLoaded(items);
                }
            }

            @Override
            public void onError(String msg) {
                // A failure delivers the empty list; the message is dropped.
                listView.onArticlesLoaded(items);
            }
        });
    }
}
