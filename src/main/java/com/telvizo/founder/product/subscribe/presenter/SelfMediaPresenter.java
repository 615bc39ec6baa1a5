/*
 * Pages through a column's article list and loads one self-media detail record, pushing results to
 * a SubscribeListView and a SelfMediaDetailView. Paging state lives in fields: page, lastFileId
 * and loadingMore. refresh resets that state and requests page 0, while loadMore advances page and
 * marks the result to be appended. Each page response updates lastFileId from its last article;
 * when that id is non-zero, it triggers checkHasMore, a request for the following page used only
 * to tell the list whether more exists. refreshGeneration lets a refresh discard page responses
 * requested before it.
 */
package com.telvizo.founder.product.subscribe.presenter;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.subscribe.view.SelfMediaDetailView;
import com.telvizo.founder.product.subscribe.view.SubscribeListView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SelfMediaPresenter implements AuthPresenter {

    private Context context;
    private ReaderApplication application;

    private SelfMediaDetailView detailView;
    private SubscribeListView listView;

    /**
     * Id of the last article seen, reported to the list after each page; it stays 0 after a reset
     * until a page with a fileId arrives.
     */
    public int lastFileId = 0;

    /**
     * Column whose articles are paged; set it with setColumnId before loading, since a null value
     * is appended to the URL as the text "null".
     */
    private String columnId;

    public SelfMediaPresenter(Context context, ReaderApplication application){
        this.context = context;
        this.application = application;
    }

    /**
     * Resets the paging fields without requesting anything and without changing refreshGeneration,
     * so responses already in flight are still delivered.
     */
    @Override
    public void start() {
        page = 0;
        lastFileId = 0;
        loadingMore = false;
    }

    public void refresh(){
        // Bumping the generation first makes every loadArticles callback started earlier return
        // without touching the view.
        refreshGeneration++;
        loadingMore = false;
        page = 0;
        lastFileId = 0;
        loadArticles(lastFileId, page);
    }

    /**
     * Current page index; checkHasMore asks for page + 1 using the value this field holds when the
     * probe is built.
     */
    int page = 0;
    /**
     * True after loadMore and false after refresh or start. The page callback reads it when the
     * response arrives, not when the request was sent, to choose between append and replace.
     */
    private boolean loadingMore;
    private int refreshGeneration;
    /**
     * Example: after refresh page is 0, so the first loadMore requests page 1 and the next one
     * page 2; lastFile comes from the caller rather than from the field.
     */
    public void loadMore(int lastFile){
        page++;
        loadingMore = true;
        loadArticles(lastFile, page);
    }

    public void setDetailView(SelfMediaDetailView detailView){
        this.detailView = detailView;
    }

    public void setListView(SubscribeListView listView) {
        this.listView = listView;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * Requests getXyInfo for id; detailBean starts null, so a blank body or a request error passes
     * null to showDetail.
     */
    public void loadSelfMediaDetail(String id){
        String url = application.apiAddress + "getXyInfo" + "?" + "id=" + id + "&siteID=" +ReaderApplication.siteId;
        SubscribeService.getInstance().fetchSubscribeList(url, new ApiListener<String>() {
            private SelfMediaDetailBean detailBean;

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if(!StringUtils.isBlank(result)){
                    detailBean = SelfMediaDetailBean.objectFromData(result);
                }
                detailView.showDetail(detailBean);
            }

            @Override
            public void onError(String errorMessage) {
                detailView.showDetail(detailBean);
            }
        });
    }

    public void loadArticles(final int lastFileId, int page){
        // Captured when the request is made and compared in both callbacks against the current
        // field, so stale responses are dropped.
        final int generation = refreshGeneration;
        String url = buildArticlesUrl(columnId, 0, lastFileId, page);
        SubscribeService.getInstance().fetchRecommendList(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (generation != refreshGeneration) {
                    return;
                }
                String res = StringUtils2.clean(result);
                ArrayList<HashMap<String, String>> articlesFromDb = new ArrayList<HashMap<String, String>>();
                HashMap<String, Object> jsonObject = new HashMap<String, Object>();
                try {

                    // The body is parsed only when it mentions "list". A blank body leaves
                    // jsonObject empty when it is handed to the parser; a JSON error is reported
                    // as a failed request.
                    if ((!StringUtils.isBlank(res)) && (res.contains("list"))) {
                        final JSONObject objJson = new JSONObject(res);

                        // getString throws when the body contains the text list but has no list
                        // key, and the catch turns that into onError.
                        final String dataStr = objJson.getString("list");

                        if (!StringUtils.isBlank(dataStr)) {
                            jsonObject.put("version", "0");
                            jsonObject.put("hasMore", true);
                            jsonObject.put("articles", dataStr);
                        }
                    }
                } catch (Exception e) {
                    onError(e.getMessage());
                    return;
                }
                // The parser receives either version "0", hasMore true and the raw list text, or
                // an empty map.
                articlesFromDb = ArticleParser.parseArticles(jsonObject);
                if(articlesFromDb != null && articlesFromDb.size() > 0){
                    HashMap<String, String> lastItem = articlesFromDb.get(articlesFromDb.size() - 1);
                    if(lastItem != null && lastItem.containsKey("fileId")){
                        // The parameter lastFileId shadows the field, hence the explicit
                        // SelfMediaPresenter.this. An empty page leaves the field at its previous
                        // value, and that value is still reported below.
                        SelfMediaPresenter.this.lastFileId = Integer.parseInt(lastItem.get("fileId").toString());
                    }

                    listView.showLastFileId(SelfMediaPresenter.this.lastFileId);
                } else {
                    listView.showLastFileId(SelfMediaPresenter.this.lastFileId);
                }

                // 有数据时请求下一页，判断是否还有更多
                if(SelfMediaPresenter.this.lastFileId != 0){
                    // Example: a page-2 response ending with fileId 880 leads to
                    // checkHasMore(880), which requests page 3 with lastFileId 880.
                    checkHasMore(SelfMediaPresenter.this.lastFileId);
                }

                if(loadingMore){
                    listView.appendSubscribeList(articlesFromDb);
                } else {
                    listView.showSubscribeList(articlesFromDb);
                }
            }

            // Stale errors are dropped like stale successes; otherwise the list gets null through
            // the same append-or-replace choice as a successful page.
            @Override
            public void onError(String errorMessage) {
                
                if (generation != refreshGeneration) {
                    return;
                }
                if(loadingMore){
                    listView.appendSubscribeList(null);
                } else {
                    listView.showSubscribeList(null);
                }
            }
        });
    }

    /**
     * Example: columnId "12", lastFileId 0 and page 0 yield apiAddress +
     * "getArticles?columnId=12&version=0&lastFileId=0&page=0&siteId=" + siteId + "&typeScreen=3".
     * No value is URL encoded, and both callers pass version 0.
     */
    public String buildArticlesUrl(String columnId, long version, int lastFileId, int page) {
        StringBuffer urlSB = new StringBuffer();

        urlSB.append(application.apiAddress + "getArticles");
        urlSB.append("?columnId=");
        urlSB.append(columnId);
        urlSB.append("&version=");
        urlSB.append(version);
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);
        urlSB.append("&page=");
        urlSB.append(page);
        urlSB.append("&siteId=");
        urlSB.append(ReaderApplication.siteId);
        urlSB.append("&typeScreen=3");
        LogUtil.log("AAA:urlSB:" + urlSB);
        return urlSB.toString();
    }

    /**
     * Probes the next page with the same parsing as loadArticles but shows none of its articles. A
     * non-empty parse result means showHasMore(true); an empty result, a swallowed parse failure
     * or a request error mean false. It has no generation check, so a probe sent before a refresh
     * can still reach the view.
     */
    private void checkHasMore(int lastFile){
        int bPage = page+1;
        String url = buildArticlesUrl(columnId, 0, lastFile, bPage);
        SubscribeService.getInstance().fetchRecommendList(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                String res = StringUtils2.clean(result);
                ArrayList<HashMap<String, String>> articlesFromDb = new ArrayList<HashMap<String, String>>();
                HashMap<String, Object> jsonObject = new HashMap<String, Object>();
                try {

                    if ((!StringUtils.isBlank(res)) && (res.contains("list"))) {
                        final JSONObject objJson = new JSONObject(res);

                        final String dataStr = objJson.getString("list");

                        if (!StringUtils.isBlank(dataStr)) {
                            jsonObject.put("version", "0");
                            jsonObject.put("hasMore", true);
                            jsonObject.put("articles", dataStr);
                        }
                    }
                } catch (Exception e) {
                }
                articlesFromDb = ArticleParser.parseArticles(jsonObject);
                if(articlesFromDb != null && articlesFromDb.size() > 0){
                    listView.showHasMore(true);
                } else {
                    listView.showHasMore(false);
                }
            }

            @Override
            public void onError(String errorMessage) {

                listView.showHasMore(false);
            }
        });
    }
}
