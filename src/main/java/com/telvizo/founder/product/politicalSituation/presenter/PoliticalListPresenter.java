/*
 * Loads what the political news screen shows and reports each outcome to a PoliticalListView: the
 * column's article list, a single column, the leader categories and pages of leaders. Each load
 * method builds a URL from application.apiAddress, wraps its reply handling in an ApiListener and
 * passes both to NewsListLoader, HomeRepository or SituationRequest. Replies are decoded per
 * request: articles through ArticleParser, the column through JsonParser, and categories and
 * leaders through Gson into PSBean. Every callback checks the view for null, and start triggers
 * only the first article load.
 */
package com.telvizo.founder.product.politicalSituation.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.data.ArticleApi;
import com.telvizo.founder.product.home.data.HomeRepository;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.politicalSituation.request.SituationRequest;
import com.telvizo.founder.product.politicalSituation.bean.PSBean;
import com.telvizo.founder.product.politicalSituation.bean.PSGroupBean;
import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;
import com.telvizo.founder.product.politicalSituation.view.PoliticalListView;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PoliticalListPresenter implements AuthPresenter {

    private ReaderApplication application;
    private Context context;

    private PoliticalListView view;
    /**
     * Last offset given to loadNewsList; the article URL reads it back through this.offset.
     */
    private int offset = 0;
    /**
     * Set in loadNewsList from page and passed to NewsListLoader as its refresh flag.
     */
    boolean refresh = true;
    /**
     * Page number sent in the article URL; loadNewsList treats 0 as a refresh and any other value
     * as a further page.
     */
    private int page = 0;
    private Column column;

    public PoliticalListPresenter(Context context, ReaderApplication application, Column column, PoliticalListView view) {
        this.context = context;
        this.application = application;
        this.column = column;
        this.view = view;
    }

    @Override
    public void start() {
        // Only the article list loads on start, from offset 0 with the animation cache flag on;
        // the column, categories and leaders each need their own call.
        loadNewsList(0, 0, true);
    }

    /**
     * Stores the offset, picks refresh from page, builds the article URL from column and hands it
     * to NewsListLoader with a listener that turns the reply into the map ArticleParser reads.
     */
    public void loadNewsList(int parentId, int offset, boolean animationCacheEnalbe) {
        this.offset = offset;
        if (page == 0) {
            refresh = true;
        } else {
            refresh = false;
        }

        ApiListener apiListener = new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.hideLoading();
                }

                // The map holds the keys ArticleParser.parse is given; if the reply has no usable
                // list, the map stays empty and is still parsed and delivered.
                HashMap<String, Object> map = new HashMap<>();
                try{
                    if (!StringUtils2.isEmpty(result)) {
                        // A substring test before the real JSON parse; a reply that lacks the text
                        // list skips parsing altogether.
                        if (result.contains("list")) {
                            JSONObject json = new JSONObject(result);
                            String list = json.getString("list");
                            if (!StringUtils2.isEmpty(list)) {
                                // version is always "0" and hasMore always true, and articles
                                // holds the raw JSON text of the list, such as "[{...},{...}]",
                                // not parsed objects.
                                map.put("version", "0");
                                map.put("hasMore", true);
                                map.put("articles", list);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<HashMap<String, String>> total = ArticleParser.parse(map);
                total.size();
                if (view != null) {
                    view.onNewsListLoaded(total);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    // Concatenating with an empty string turns a null message into the text "null"
                    // instead of passing null to the view.
                    view.showError("" + message);
                }
            }
        };

        String urlParams;
        // The article list and the other requests in this class use apiAddress.
        urlParams = ArticleApi.buildArticlesUrlForUser(application.apiAddress, column.getColumnId(), 0, this.offset, page, application.getAccount(), column);
        LogUtil.debug("-loadNewsListData-urlParams:" + urlParams);
        // The refresh flag and the caller's animation flag go to NewsListLoader with the URL, and
        // the listener above receives the reply.
        NewsListLoader.getInstance().loadNewsListCached(refresh, urlParams, apiListener, animationCacheEnalbe);
    }


    // 加载单个栏目内容
    public void loadColumn(final int columnId) {

        String address = application.apiAddress;
        // siteId is read from ReaderApplication statically, as in the category and leader requests.
        String url = address + "getColumn?siteId=" + ReaderApplication.siteId + "&columnId=" + columnId;
        ApiListener apiListener;
        apiListener = new ApiListener<String>() {
            // No loading indicator is shown for the column request.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {

                    if (!StringUtils2.isEmpty(result)) {
                        // A parse failure throws into the catch below, so every failure path calls
                        // onColumnLoaded with null and never showError.
                        Column column = JsonParser.parse(result, Column.class); // 根据json字符串创建JavaBean
                        if (view != null) {
                            view.onColumnLoaded(column);
                        }
                    } else if (view != null) {
                        view.onColumnLoaded(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null) {
                        view.onColumnLoaded(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onColumnLoaded(null);
                }
            }
        };

        // Only this request goes through HomeRepository.
        HomeRepository.getInstance().loadHome(url, apiListener);
    }


    // 领导分类
    public void loadCategories() {
        String address = application.apiAddress;
        // Asks for the categories under code LEADER for the current site.
        String url = address + "getCats?siteId=" + application.siteId + "&code=LEADER";

        ApiListener apiListener = new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.hideLoading();
                }

                if (!StringUtils2.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Only the cats list of PSBean is used; if the reply lacks a cats key, Gson
                    // leaves it null and the view receives null.
                    PSBean baseBean = gson.fromJson(result, PSBean.class); // 根据json字符串创建JavaBean
                    if (baseBean != null) {
                        List<PSGroupBean> groups = baseBean.getCats();
                        if (view != null) {
                            view.onCategoriesLoaded(groups);
                        }
                    } else {
                        if (view != null) {
                            // Category failures go to showCategoryError, which keeps them apart
                            // from the leader and article errors sent to showError.
                            view.showCategoryError("获取分类失败");
                        }
                    }
                }else {
                    if (view != null) {
                        view.showCategoryError("获取分类失败");
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.hideLoading();
                    // hideLoading is needed here because onSuccess, which normally hides the
                    // indicator, does not run on error.
                    view.showCategoryError("" + message);
                }
            }
        };

        SituationRequest.getInstance().fetchContent(url, apiListener);
    }


    /**
     * 领导列表
     * @param groupId
     * @param offset
     */
    public void loadLeaderList(final int groupId, final int offset) {

        String address = application.apiAddress;
        // offset is sent as the page parameter; for example, groupId 3 and offset 2 give
        // "leaderList?siteID=" + siteId + "&groupID=3&page=2".
        String url = address + "leaderList?siteID="
                + application.siteId + "&groupID=" + groupId + "&page=" + offset;

        ApiListener apiListener = new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.hideLoading();
                }

                if (!StringUtils2.isEmpty(result)) {
                    Gson gson = new Gson();
                    PSBean baseBean = gson.fromJson(result, PSBean.class); // 根据json字符串创建JavaBean
                    if (baseBean != null) {
                        List<PSLeaderInfoBean> leaders = baseBean.getLeaders();
                        if (view != null) {
                            // loadMoreLeaders sends the same request but reports through
                            // onMoreLeadersLoaded instead.
                            view.onLeadersLoaded(leaders);
                        }
                    } else {
                        if (view != null) {
                            view.showError("获取政情列表失败");
                        }
                    }
                }else {
                    if (view != null) {
                        view.showError("获取政情列表失败");
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.hideLoading();
                    view.showError("" + message);
                }
            }
        };

        // Both leader methods use reloadContent, while categories use fetchContent and leader
        // detail uses refreshContent.
        SituationRequest.getInstance().reloadContent(url, apiListener);
    }

    /**
     * 更多领导列表
     * @param groupId
     * @param offset
     */
    public void loadMoreLeaders(final int groupId, final int offset) {

        // Builds the same URL as loadLeaderList; the two methods differ only in the view callback
        // that receives the leaders.
        String address = application.apiAddress;
        String url = address + "leaderList?siteID="
                + application.siteId + "&groupID=" + groupId + "&page=" + offset;

        ApiListener apiListener = new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    view.hideLoading();
                }

                if (!StringUtils2.isEmpty(result)) {
                    Gson gson = new Gson();
                    PSBean baseBean = gson.fromJson(result, PSBean.class); // 根据json字符串创建JavaBean
                    if (baseBean != null) {
                        List<PSLeaderInfoBean> leaders = baseBean.getLeaders();
                        if (view != null) {
                            view.onMoreLeadersLoaded(leaders);
                        }
                    } else {
                        if (view != null) {
                            view.showError("获取政情列表失败");
                        }
                    }
                }else {
                    if (view != null) {
                        view.showError("获取政情列表失败");
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.hideLoading();
                    view.showError("" + message);
                }
            }
        };

        SituationRequest.getInstance().reloadContent(url, apiListener);
    }

}
