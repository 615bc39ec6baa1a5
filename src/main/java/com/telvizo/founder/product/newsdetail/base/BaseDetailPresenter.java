package com.telvizo.founder.product.newsdetail.base;

import android.content.Context;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.bean.ActivityDetailBean;
import com.telvizo.founder.product.newsdetail.model.CollectManager;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view.ArticleActionListener;
import com.telvizo.founder.product.newsdetail.view.ArticleStateListener;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;

import retrofit2.Call;

/**
 * What every article detail presenter shares: the article ids, the views it reports to, loading
 * the detail (loadDetail runs the subclass's loadArticle), the activity info of an activity
 * article, and the favourite state and toggle (on the server, mirrored in CollectManager).
 *
 * View calls: NewsDetailView setProgressVisible(boolean), onDataLoaded(detail), onRequestResult(boolean,
 * Throwable, String), setContentVisible(boolean); CollectView onCollectStart(),
 * onCollectStatus(boolean), onCollectResult(String) ("true" on success); ArticleStateListener
 * onCollectStart(), onCollectStatus(boolean); ArticleActionListener showActivityDetail(bean).
 */
public abstract class BaseDetailPresenter {
    protected Context context;
    /** The column the article was opened from. */
    protected int columnId;
    /** The article id. */
    protected int articleId;
    protected boolean isPdf;
    protected Call call;
    protected NewsDetailView view;
    protected CollectView collectView;
    protected ArticleStateListener stateListener;
    protected ArticleActionListener actionListener;

    public BaseDetailPresenter() {
    }

    public BaseDetailPresenter(Context context, int columnId, int articleId, boolean isPdf) {
        this.context = context;
        this.columnId = columnId;
        this.articleId = articleId;
        this.isPdf = isPdf;
    }

    public void setNewsDetailView(NewsDetailView view) {
        this.view = view;
    }

    public void setCollectView(CollectView collectView) {
        this.collectView = collectView;
    }

    public void setArticleStateListener(ArticleStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setArticleActionListener(ArticleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Loads the article detail; the result goes to the NewsDetailView. */
    public void loadDetail() {
        loadArticle();
    }

    public abstract void loadArticle();

    /** The key the article's detail is kept under, e.g. "news_detail_4_9_siteID_1". */
    protected String buildCacheKey(int columnId, int articleId) {
        return "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
    }

    /** Reads the sign-up times and content of an activity article. */
    public void loadActivityInfo(int linkId, int siteId) {
        NewsDetailModel.getInstance().fetchActivity(ReaderApplication.getInstance().apiAddress, linkId, siteId, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                ActivityDetailBean bean = null;
                try {
                    bean = new Gson().fromJson(data, ActivityDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && actionListener != null) {
                    actionListener.showActivityDetail(bean);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Asks whether the article is a favourite; the answer goes to the ArticleStateListener. */
    public void loadArticleState(String url, String userId, int newsId, int siteId, String articleKind) {
        if (stateListener != null) {
            stateListener.onCollectStart();
        }
        final String articleId = String.valueOf(newsId);
        NewsDetailModel.getInstance().checkFavorite(url, userId, newsId, siteId, articleKind, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (stateListener != null) {
                    stateListener.onCollectStatus(isTrue(data));
                }
            }

            @Override
            public void onError(String msg) {
                if (stateListener != null) {
                    stateListener.onCollectStatus(CollectManager.getInstance().isCollected(articleId));
                }
            }
        });
    }

    /** Asks whether the article is a favourite; the answer goes to the CollectView. */
    public void checkCollect(String url, String userId, int newsId, int siteId, String articleKind) {
        if (collectView != null) {
            collectView.onCollectStart();
        }
        final String articleId = String.valueOf(newsId);
        NewsDetailModel.getInstance().checkFavorite(url, userId, newsId, siteId, articleKind, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (collectView != null) {
                    collectView.onCollectStatus(isTrue(data));
                }
            }

            @Override
            public void onError(String msg) {
                if (collectView != null) {
                    collectView.onCollectStatus(CollectManager.getInstance().isCollected(articleId));
                }
            }
        });
    }

    /**
     * Adds the article to the favourites (collectState 0) or removes it (any other value). On
     * success the local CollectManager copy follows and the CollectView gets "true"; otherwise it
     * gets the server's message or null.
     */
    public void collect(String url, final String imageUrl, String userId, int siteId, final String articleKind, final int newsId, final int collectState) {
        NewsDetailModel.getInstance().toggleFavorite(url, imageUrl, userId, siteId, articleKind, newsId, collectState, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                String result = null;
                ResultBean bean = null;
                try {
                    bean = ResultBean.objectFromData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((bean != null && bean.isSuccess()) || isTrue(data)) {
                    if (collectState == 0) {
                        CollectManager.getInstance().addCollect("", imageUrl, String.valueOf(newsId), String.valueOf(newsId), articleKind);
                    } else {
                        CollectManager.getInstance().removeCollect(String.valueOf(newsId));
                    }
                    result = "true";
                } else if (bean != null) {
                    result = bean.getMessage();
                }
                if (collectView != null) {
                    collectView.onCollectResult(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (collectView != null) {
                    collectView.onCollectResult(null);
                }
            }
        });
    }

    /** The server answers the favourite calls with true or false (as text or as data). */
    protected static boolean isTrue(String data) {
        return data != null && Boolean.parseBoolean(data.trim());
    }

    public void detachView() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        view = null;
        collectView = null;
        stateListener = null;
        actionListener = null;
    }
}
