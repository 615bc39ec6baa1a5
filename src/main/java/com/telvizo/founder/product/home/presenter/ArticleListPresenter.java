/*
 * Loads a column's child columns and then, for each child, a first page of articles, passing
 * loading, errors, paging state and article lists to a HistoryView. loadColumns fans out one
 * loadArticles request per child column. loadArticles and loadMoreArticles take the response's
 * "list" field, parse it with ArticleParser, and report whether a full page of 20 came back along
 * with the last article's fileId. The two Call fields keep the latest requests, and cancelRequests
 * clears the view so that later callbacks which check it stop touching the UI.
 */
package com.telvizo.founder.product.home.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.HistoryView;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class ArticleListPresenter implements AuthPresenter {

    /**
     * Each field holds only the most recent call of its kind: every loadArticles or
     * loadMoreArticles call overwrites articlesCall, so cancelRequests cancels just the last
     * article request started.
     */
    private Call columnsCall, articlesCall;
    /**
     * Set by the constructor and set to null by cancelRequests. The onStart of loadColumns uses it
     * without a check, so loadColumns must not run after cancelRequests.
     */
    private HistoryView view;

    public ArticleListPresenter(HistoryView view) {
        this.view = view;
    }

    /**
     * Requests the children of column requestId. On a usable list it starts one loadArticles
     * request per child with lastFileId 0 and rowNumber 0, and leaves hiding the loading state to
     * those requests. A parsed but empty list only hides loading; an unparseable one also shows an
     * error.
     */
    public void loadColumns(int requestId) {
        columnsCall = HttpRequestManager.getInstance().fetch(buildColumnsUrl(requestId), new ApiListener<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String json) {
                ColumnsResponse columnsResponse = JsonParser.parse(json, ColumnsResponse.class);
                if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                    for (int i = 0; i < columnsResponse.columns.size(); i++) {
                        loadArticles(columnsResponse.columns.get(i).getColumnId(), 0, 0);
                    }
                } else if (view != null) {
                    if (columnsResponse == null) {
                        view.showError("Column list could not be parsed");
                    }
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String exception) {
                // Only the error is shown on this path; the loading state is left as it is.
                if (view != null) {
                    view.showError(exception);
                }
            }
        });
    }

    /**
     * Fetches one page of up to 20 articles for column id, sending fileId as lastFileId and count
     * as rowNumber. A result goes to showPageState, then showHistory, then hideLoading, in that
     * order.
     */
    public void loadArticles(int id, final int fileId, int count) {
        articlesCall = HttpRequestManager.getInstance().fetch(buildArticlesUrl(id, fileId, count), new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                HashMap<String, String> groupHashMap = new HashMap<>();
                try {
                    // Only the "list" field reaches ArticleParser. Blank input or no "list"
                    // substring leave the map empty; a parse error is reported to the view.
                    if (!StringUtils.isBlank(json) && json.contains("list")) {
                        // getString throws if the object has no "list" key, which the substring
                        // test cannot rule out, so that case lands in the catch below.
                        JSONObject jsonObject = new JSONObject(json);
                        String jsonString = jsonObject.getString("list");
                        if (!StringUtils.isBlank(jsonString)) {
                            groupHashMap.put("articles", jsonString);
                        }
                    }
                } catch (Exception e) {
                    if (view != null) {
                        view.showError(e.toString());
                        view.hideLoading();
                    }
                    return;
                }

                // An empty map reaches the parser when the body was blank or held no "list".
                ArrayList<HashMap<String, String>> articles = ArticleParser.parse(groupHashMap);
                int size = articles.size();
                if (view != null) {
                    // Exactly 20 articles means a full page, so more may follow and the last
                    // article's fileId becomes the cursor for the next request. Example: 20
                    // articles ending with fileId "4821" give showPageState(true, 4821); 19
                    // articles give showPageState(false, 0).
                    if (size > 0 && size == 20) {
                        HashMap<String, String> hashMap = articles.get(size - 1);
                        int maxId = 0;
                        if (hashMap != null && hashMap.containsKey("fileId")) {
                            // parseInt runs outside the try, so a non-numeric fileId throws out of
                            // onSuccess.
                            maxId = Integer.parseInt(hashMap.get("fileId").toString());
                        }
                        view.showPageState(true, maxId);
                    } else {
                        view.showPageState(false, 0);
                    }
                    view.showHistory(articles);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String exception) {
                if (view != null) {
                    view.showError(exception);
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Same request and response handling as loadArticles, step for step; it also writes
     * articlesCall, replacing any pending article call.
     */
    public void loadMoreArticles(int id, final int fileId, int count) {
        articlesCall = HttpRequestManager.getInstance().fetch(buildArticlesUrl(id, fileId, count), new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                HashMap<String, String> groupHashMap = new HashMap<>();
                try {
                    if (!StringUtils.isBlank(json) && json.contains("list")) {
                        JSONObject jsonObject = new JSONObject(json);
                        String jsonString = jsonObject.getString("list");
                        if (!StringUtils.isBlank(jsonString)) {
                            groupHashMap.put("articles", jsonString);
                        }
                    }
                } catch (Exception e) {
                    if (view != null) {
                        view.showError(e.toString());
                        view.hideLoading();
                    }
                    return;
                }

                ArrayList<HashMap<String, String>> articles = ArticleParser.parse(groupHashMap);
                int size = articles.size();
                if (view != null) {
                    if (size > 0 && size == 20) {
                        HashMap<String, String> hashMap = articles.get(size - 1);
                        int maxId = 0;
                        if (hashMap != null && hashMap.containsKey("fileId")) {
                            maxId = Integer.parseInt(hashMap.get("fileId").toString());
                        }
                        view.showPageState(true, maxId);
                    } else {
                        view.showPageState(false, 0);
                    }
                    view.showHistory(articles);
                    view.hideLoading();
                }

            }

            @Override
            public void onError(String exception) {
                if (view != null) {
                    view.showError(exception);
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Does nothing; requests begin only when a load method is called.
     */
    @Override
    public void start() {

    }

    /**
     * Example: siteId 1 and requestId 7 give apiAddress +
     * "getColumns?siteId=1&parentColumnId=7&version=0&columnType=-1". version is always 0 and
     * columnType always -1.
     */
    private String buildColumnsUrl(int requestId) {
        int version = 0;
        String url = ReaderApplication.getInstance().apiAddress + "getColumns";
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?").append("siteId").append("=").append(ReaderApplication.siteId)
                .append("&").append("parentColumnId").append("=")
                .append(requestId).append("&").append("version").append("=").append(version)
                .append("&").append("columnType").append("=").append(-1);
        return stringBuffer.toString();
    }

    /**
     * count is sent as rowNumber, while the page size is fixed at 20. Example: id 5, fileid 0 and
     * count 0 give apiAddress +
     * "getArticles?columnId=5&version=0&lastFileId=0&count=20&rowNumber=0&adv=1".
     */
    private String buildArticlesUrl(int id, int fileid, int count) {
        int adv = 1;
        String url = ReaderApplication.getInstance().apiAddress + "getArticles";
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?").append("columnId").append("=").append(id)
                .append("&").append("version").append("=")
                .append(0).append("&").append("lastFileId").append("=").append(fileid)
                .append("&").append("count").append("=").append(20)
                .append("&").append("rowNumber").append("=").append(count)
                .append("&").append("adv").append("=").append(adv);
        return stringBuffer.toString();
    }

    /**
     * Clearing view first means callbacks that arrive later and check view skip all UI calls. The
     * latest columns and article calls are then cancelled; earlier article calls from the
     * loadColumns fan-out are not held and keep running.
     */
    public void cancelRequests() {
        if (view != null) {
            view = null;
        }
        if (columnsCall != null) {
            columnsCall.cancel();
        }
        if (articlesCall != null) {
            articlesCall.cancel();
        }
    }
}
