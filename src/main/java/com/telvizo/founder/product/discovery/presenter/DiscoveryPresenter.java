/*
 * Loads one column's discovery article list and feeds a DiscoveryListView. start shows loading,
 * requests the first page and fetches the column's article count. loadArticles builds the page URL
 * and hands it to NewsListLoader with a listener. That listener parses the "list" JSON through
 * ArticleParser, updates lastFileId and then calls checkHasMore. checkHasMore requests the next
 * page only to decide whether the view offers more. refresh and loadMore set pageIndex and
 * isLoadingMore before calling loadArticles, and the listener reads isLoadingMore when results
 * arrive to decide between replacing and appending.
 */
package com.telvizo.founder.product.discovery.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.discovery.api.DiscoveryRepository;
import com.telvizo.founder.product.discovery.view.DiscoveryListView;
import com.telvizo.founder.product.home.data.ArticleApi;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryPresenter implements AuthPresenter {
    private static final String TAG = "a";
    private Context context;
    private DiscoveryListView view;
    private Column column;
    private ReaderApplication app;
    /**
     * Set from the subkind argument of loadArticles and passed as the page value to
     * buildArticlesUrl.
     */
    private int page;
    /**
     * Starts as the fileId argument of each load, then becomes the fileId of the last parsed
     * article, which marks where the next page starts.
     */
    public int lastFileId;
    private int sizeLimit;
    private boolean isRefreshing;
    /**
     * Read inside the listener callbacks at the time they run, not when the request is made.
     */
    private boolean isLoadingMore;
    /**
     * True only for the first page, so only that page is served from and stored in the cache.
     */
    private boolean useCache;
    /**
     * Page counter kept across calls. loadArticles receives its own pageIndex parameter, which
     * hides this field inside that method.
     */
    private int pageIndex;

    public DiscoveryPresenter(Context context, DiscoveryListView view, Column column, int sizeLimit, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.sizeLimit = sizeLimit;
        this.app = app;
    }

    @Override
    public void start() {
        // Loading is shown first. The article listener hides it only for a non-append load or on
        // an error.
        view.showLoading();
        loadArticles(0, 0, 0);
        loadArticleCount();
    }

    /**
     * Fetches the column's summary through fetchNewsDetail and reports artCount. A missing key or
     * a JSON error still reports success with 0. A failed request reports false with 0.
     */
    public void loadArticleCount() {
        int columnId = column.getColumnId();
        String url = ArticleApi.buildColumnUrl(app.apiAddress, columnId);
        DiscoveryRepository.getInstance().fetchNewsDetail(url, new ApiListener<String>() {
            // Defaults to 0, and a new listener is created for each call, so a count never carries
            // over between requests.
            int artCount;

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("artCount")) {
                        artCount = jsonObject.getInt("artCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached even after a JSONException, so the view gets true with whatever count
                // was read, 0 if none.
                view.showArticleCount(true, artCount);
            }

            @Override
            public void onError(String error) {
                view.showArticleCount(false, artCount);
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void loadArticles(int subkind, int fileId, int pageIndex) {
        page = subkind;
        lastFileId = fileId;
        // For example, loadMore on the second page passes pageIndex 1, so useCache is false.
        useCache = (pageIndex == 0);
        ApiListener<String> listener = new ApiListener<String>() {

            @Override
            public void onStart() {
                // A fresh load asks for the empty state and a load-more asks for the footer state,
                // based on isLoadingMore when the request starts.
                view.setEmptyState(!isLoadingMore, isLoadingMore);
            }

            @Override
            public void onSuccess(String response) {
                response = StringUtils2.clean(response);
                HashMap<String, Object> mapParsed = new HashMap<>();
                try {
                    // A body without "list" leaves the map empty, which parses to no articles. A
                    // parse exception is reported to the view as an error.
                    if (!StringUtils.isBlank(response) && response.contains("list")) {
                        JSONObject object = new JSONObject(response);
                        String articles = object.getString("list");

                        if (!StringUtils.isBlank(articles)) {
                            // These keys are the input shape ArticleParser.parseArticles reads. A
                            // body with no "list" leaves the map empty.
                            mapParsed.put("version", String.valueOf(0));
                            mapParsed.put("hasMore", true);
                            mapParsed.put("articles", articles);
                        }

                        // "num" arrives as a string. A positive value is stored per column name,
                        // and a non-numeric value throws into the catch below and shows an error.
                        if(object.has("num")){
                            int num = Integer.valueOf(object.getString("num"));
                            if(num>0){
                                ReadHistoryManager.getInstance(app).putCount(column.getColumnName(),num);
                            }
                        }else{
                            mapParsed.put("recommendCount", "0");
                        }

                    }
                } catch (Exception error) {
                    view.hideLoading();
                    view.showError("");
                    return;
                }

                ArrayList<HashMap<String, String>> articles = ArticleParser.parseArticles(mapParsed);
                int size = articles.size();
                if (size > 0) {
                    // The last article's fileId becomes the next cursor. For example, a final item
                    // with fileId "903" sets lastFileId to 903. An empty page keeps the fileId
                    // passed in.
                    HashMap<String, String> map = articles.get(size - 1);
                    if (null != map && map.containsKey("fileId")) {
                        lastFileId = Integer.parseInt(map.get("fileId").toString());
                    }
                    view.setLastFileId(lastFileId);
                }else{
                    view.setLastFileId(lastFileId);
                }

                // Passes the page index of this load, so checkHasMore probes the page after it.
                checkHasMore(lastFileId, pageIndex);

                // Appending leaves the loading indicator as it is. A first page or refresh
                // replaces the list and hides it.
                if (isLoadingMore) {
                    view.appendArticles(articles);
                } else {
                    view.showArticles(articles);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showError("");
            }
        };

        String articlesUrl = "";
        if (!TextUtils.isEmpty(column.getColumnStyle()) && column.getColumnStyle().equals(String.valueOf(-1))) {
            // 该栏目样式只拼出地址，不发起请求
            articlesUrl = app.apiAddress + "getArticles";
        } else {
            // page and lastFileId come from the fields set at the top of this method. pageIndex is
            // the parameter.
            articlesUrl = ArticleApi.buildArticlesUrl(app.apiAddress, column.getColumnId(), page, lastFileId, pageIndex);
            NewsListLoader.getInstance().loadNewsList(useCache, articlesUrl, listener);
        }


    }

    /**
     * Returns to the first page with cursor 0, which also turns caching back on for that page.
     */
    public void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        pageIndex = 0;
        loadArticles(0, 0, 0);
    }

    /**
     * The pageIndex field only grows here. refresh resets it to 0.
     */
    public void loadMore(int lastFileId) {
        pageIndex++;
        isRefreshing = false;
        isLoadingMore = true;
        // Uses the new pageIndex and the caller's cursor, so this page skips the cache.
        loadArticles(0, lastFileId, pageIndex);
    }

    public void checkHasMore(int lastFileId, int pageIndex) {
        // Builds the URL for the page after pageIndex with the user's account, passing 0L in the
        // page position. For example, after page 0 it probes page 1 from lastFileId.
        String Url = ArticleApi.buildArticlesUrlForUser(app.apiAddress, column.getColumnId(), 0L, lastFileId, pageIndex + 1, app.getAccount(), column);
        NewsListLoader.getInstance().loadArticles(Url, new ApiListener<String>() {
            @Override
            public void onSuccess(String response) {
                response = StringUtils2.clean(response);
                HashMap<String, Object> mapParsed = new HashMap<>();
                try {
                    if (!StringUtils.isBlank(response) && response.contains("list")) {
                        JSONObject object = new JSONObject(response);
                        String articles = object.getString("list");

                        if (!StringUtils.isBlank(articles)) {
                            mapParsed.put("version", String.valueOf(0));
                            mapParsed.put("hasMore", true);
                            mapParsed.put("articles", articles);
                        }
                    }
                } catch (Exception error) {
                }

                ArrayList<HashMap<String, String>> articles = ArticleParser.parseArticles(mapParsed);
                int size = articles.size();
                // setHasMore(true) here signals that another page exists. An empty or
                // unparsable probe turns it off.
                if (size > 0) {
                    view.setHasMore(true);
                } else {
                    view.setHasMore(false);
                }
            }

            @Override
            public void onError(String error) {
                // A failed probe both hides the load-more option and shows an error.
                view.setHasMore(false);
                view.showError("");
            }

            @Override
            public void onStart() {

            }
        });
    }
}
