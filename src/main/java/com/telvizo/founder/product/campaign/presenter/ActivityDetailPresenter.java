/*
 * Loads a campaign article's detail and hands it to a NewsDetailView, and queries or toggles its
 * favorite state for a CollectView. checkTemplate is the entry point for the detail path. It
 * compares the template named in the cached app config with the name last recorded as downloaded
 * for this site, and calls loadDetail at once when they match. Otherwise it calls
 * downloadTemplate, whose success records the name and then calls loadDetail. loadDetail writes
 * the reply to a per-article file before the parsed ActivityDetailResponse reaches the view. Both
 * views may be null, and each callback checks for null before using one.
 */
package com.telvizo.founder.product.campaign.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.campaign.model.ActivityService;
import com.telvizo.founder.product.campaign.bean.ActivityDetailResponse;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class ActivityDetailPresenter {
    /**
     * With newsId, this is sent in the detail request and forms the cache key and folder. It is
     * set only by the three-argument constructor; the no-argument constructor leaves both at 0 and
     * detailUrl null.
     */
    private int attId;

    private int newsId;

    //详情地址
    private String detailUrl;

    protected NewsDetailView view;

    protected CollectView collectView;

    /**
     * Holds the Call returned by the latest loadDetail; each call replaces it.
     */
    protected Call detailCall;

    protected Call templateCall;

    /**
     * The template name read from the cache in checkTemplate; it is null when no download has been
     * recorded for this site.
     */
    protected String currentTemplate;

    public ActivityDetailPresenter() {
    }

    public ActivityDetailPresenter(int attId, int newsId, String detailUrl) {
        this.attId = attId;
        this.newsId = newsId;
        this.detailUrl = detailUrl;
    }

    public void setView(NewsDetailView view) {
        this.view = view;
    }

    public void setCollectView(CollectView collectView) {
        this.collectView = collectView;
    }

    public void loadDetail() {

        // onStart shows progress and clears any earlier error state with onRequestResult(false,
        // null, null); onSuccess clears it again before handling the reply.
        detailCall = ActivityService.getInstance().getActivityDetail(detailUrl, attId, newsId, new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setProgressVisible(true);
                    view.onRequestResult(false, null, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    view.onRequestResult(false, null, null);
                    // A null, empty or "null" (any case) reply counts as a deleted article and
                    // goes to onError, which hides progress and content.
                    if (data == null || "".equals(data) || "null".equalsIgnoreCase(data)) {
                        onError("文章已删除");
                        return;
                    }
                    String result = null;
                    try {
                        // The trimmed copy is what gets cached, while the untrimmed data is parsed
                        // below. For attId 12 and newsId 345 the file is
                        // attId_12_newsId_345_articleJson.js under FounderReader/12.
                        result = new String(data.getBytes(), "UTF-8").trim();
                        String cacheId = buildCacheKey(attId, newsId);
                        String filePath = "FounderReader" + File.separator + attId;
                        String fileName = cacheId + "_articleJson.js";

                        NewsDetailModel.getInstance().saveArticleJs(result, ReaderApplication.getInstance(), fileName, filePath);

                        view.onDataLoaded(ActivityDetailResponse.objectFromData(data));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.setProgressVisible(false);
                    view.onRequestResult(true, null, error);
                    view.setContentVisible(false);
                }
            }
        });
    }

    public void downloadTemplate(final String templateName) {
        // templateName can be "" when no config was cached.
        templateCall = AppRepository.getInstance().downloadTemplate(templateName, new ApiListener() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setProgressVisible(true);
                    view.onRequestResult(false, null, null);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // Stored under the same key that checkTemplate reads, so the next check matches
                // and goes straight to loadDetail. This success path leaves the view alone;
                // loadDetail's onStart shows progress again.
                AppRepository.getInstance().cache.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, templateName);
                // 模板下载成功继续加载文章详情
                loadDetail();
            }

            @Override
            public void onError(Object o) {
                if (view != null) {
                    view.showMessage("模板下载失败");
                    view.setProgressVisible(false);
                    view.onRequestResult(true, null, null);
                    view.setContentVisible(false);
                }
            }
        });
    }

    /**
     * Builds the per-article cache id. For example, attId 12 and newsId 345 give
     * "attId_12_newsId_345".
     */
    public String buildCacheKey(int attId, int newsId) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("attId_");
        buffer.append(attId);

        buffer.append("_newsId_");


        buffer.append(newsId);

        return buffer.toString();
    }

    /**
     * Compares the template named in the cached app config (the data of the cached answer, as the
     * splash reads it) with the one last downloaded for this
     * site. Only a case-insensitive match goes straight to loadDetail. A missing record or a
     * different name downloads the template first.
     */
    public void checkTemplate() {
        String configJson = AppRepository.getInstance().cache.getAsString("cache_config_appID_" + ReaderApplication.appId);
        ConfigResponse config;
        if (configJson != null) {
            // Only the "data" member of the cached JSON is parsed into ConfigResponse.
            config = JsonParser.fromJson(new JsonParser().parse(configJson).getAsJsonObject().get("data"), ConfigResponse.class);
        } else {
            config = null;
        }

        // The template stays "" when no config is cached, so a recorded name never matches and a
        // download of "" is requested.
        String template = "";
        if (config != null) {
            template = config.getTemplate();
        }

        currentTemplate = AppRepository.getInstance().cache.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteId);

        if (currentTemplate != null && template != null && template.equalsIgnoreCase(currentTemplate)) { // 本地有模板、且跟本次一致
            loadDetail();
        } else {
            //（1）先下载模板并缓存。（2）模板下载成功，再次触发该请求
            downloadTemplate(template);
        }
    }


    /**
     * userId stays "0" when any step of reading the account's uid throws.
     */
    public void collectArticle(String url, String imgUrl, int siteId, String newsType, int newsId, int type) {
        String userId = "0";
        try {
            userId = ReaderApplication.getInstance().getAccount().getMember().getUid();
        } catch (Exception e) {

        }
        ApiListener listener = new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                LogUtil.debug("Collect  result:" + data);
                // A non-blank reply is forwarded unchanged. A blank reply and an error both reach
                // the view as null, so it cannot tell them apart.
                if (!StringUtils.isBlank(data)) {

                    if (collectView != null) {
                        collectView.onCollectResult(data);
                    }
                } else {
                    if (collectView != null) {
                        collectView.onCollectResult(null);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (collectView != null) {
                    collectView.onCollectResult(null);
                }
            }
        };
        NewsDetailModel.getInstance().toggleFavorite(url, imgUrl, userId, siteId, newsType, newsId, type, listener);
    }



    public void queryCollected(String url, int articleId, int siteId, String articleType) {
        String userId = "0";
        try {
            userId = ReaderApplication.getInstance().getAccount().getMember().getUid();
        } catch (Exception e) {

        }
        ApiListener listener = new ApiListener<String>() {

            @Override
            public void onStart() {
                if (collectView != null) {
                    collectView.onCollectStart();
                }

            }

            @Override
            public void onSuccess(String result) {
                if (collectView == null) {
                    return;
                }
                // Boolean.parseBoolean is true only for "true" in any case, so null, other text
                // and errors all report not collected.
                if (Boolean.parseBoolean(result)) {
                    collectView.onCollectStatus(true);
                } else {
                    collectView.onCollectStatus(false);
                }
            }

            @Override
            public void onError(String error) {
                if (collectView != null) {
                    collectView.onCollectStatus(false);
                }
            }
        };


        NewsDetailModel.getInstance().checkFavorite(url, userId, articleId, siteId, articleType, listener);
    }


}
