/*
 * Loads one e-paper article's detail for an attId/newsId pair and feeds a NewsDetailView.
 * loadContent checks a per-site cache flag. If the article template is marked as downloaded, it
 * fetches at once. Otherwise it reads the cached app config, downloads the template, sets the flag
 * and then fetches. A fetched body is saved as a .js file under a per-attId folder and parsed into
 * EpaperNewsDetailResponse. Both calls are kept so that release can cancel them.
 */
package com.telvizo.founder.product.digital.epaper.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class EpaperDetailPresenter {
    private int attId;
    private int newsId;
    private NewsDetailView view;
    private Call dataCall, templateCall;
    private String templateFlag;

    /**
     * The no-argument constructor is private, so every instance carries both IDs.
     */
    private EpaperDetailPresenter() {
    }

    public EpaperDetailPresenter(int attId, int newsId) {
        this.attId = attId;
        this.newsId = newsId;
    }

    public void loadContent() {
        templateFlag = AppRepository.getInstance().cache.get("newsTemplateDown_siteID_" + ReaderApplication.siteId);
        // Calling equalsIgnoreCase on the constant means a missing (null) flag falls to the
        // download branch.
        if ("true".equalsIgnoreCase(templateFlag)) {//模板已下载
            fetchArticle();
        } else {//模板未下载
            //获取模板链接
            String cacheConfig = AppRepository.getInstance().cache.get("cache_config_appID_" + ReaderApplication.appId);
            ConfigResponse configInfo = null;
            if (cacheConfig != null) {
                configInfo = JsonParser.parseObject(cacheConfig, ConfigResponse.class);
            }
            // If no config is cached, or parsing yields null, nothing is fetched or downloaded and
            // the view is not told.
            if (configInfo != null) {
                String templateUrl = configInfo.getTemplate();
                //下载
                downloadTemplate(templateUrl);
            }

        }
    }

    public void fetchArticle() {
        dataCall = EpaperRepository.getInstance().loadNewsDetail(ReaderApplication.getInstance().apiAddress, attId, newsId, new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setProgressVisible(true);
                    view.onRequestResult(false, null, null);
                }
            }

            @Override
            public void onSuccess(String string) {
                if (view != null) {
                    view.onRequestResult(false, null, null);
                    // A two-character body such as "{}" or "[]" counts as empty. Like null, "" or
                    // "null", it goes to this listener's own onError, so the view is hidden with
                    // the message.
                    if (string == null || "".equals(string) || "null".equalsIgnoreCase(string) || string.length() == 2) {
                        onError("文章已删除");
                    } else {
                        try {
                            // The body's bytes are re-decoded as UTF-8 for the saved file, while
                            // the parse below uses the original string.
                            String decodeStr = new String(string.getBytes(), "UTF-8");
                            String cacheKey = buildCacheKey(attId, newsId);
                            // For attId 12 and newsId 345 this writes
                            // attId_12_newsId_345_articleJson.js under FounderReader/12.
                            String subdirectory = "FounderReader" + File.separator + attId;
                            String fileName = cacheKey + "_articleJson.js";
                            NewsDetailModel.getInstance().saveArticleJs(decodeStr.trim(), ReaderApplication.getInstance(), fileName, subdirectory);
                            // Only UnsupportedEncodingException is caught here, so a Gson
                            // JsonSyntaxException from a malformed body is not caught.
                            EpaperNewsDetailResponse response = EpaperNewsDetailResponse.objectFromData(string);
                            view.onDataLoaded(response);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String str) {
                if (view != null) {
                    view.setProgressVisible(false);
                    view.onRequestResult(true, null, str);
                    view.setContentVisible(false);
                }
            }
        });
    }

    public void setView(NewsDetailView view) {
        this.view = view;
    }

    /**
     * The view is cleared first so that callbacks still in flight see null and skip all UI work.
     */
    public void release() {
        if (view != null) {
            view = null;
        }
        // cancel is applied only to calls Retrofit reports as executed or enqueued.
        if (dataCall != null && dataCall.isExecuted()) {
            dataCall.cancel();
        }
        if (templateCall != null && templateCall.isExecuted()) {
            templateCall.cancel();
        }
    }

    /**
     * Returns "attId_" + attId + "_newsId_" + newsId, for example attId_12_newsId_345, which also
     * prefixes the saved article file name.
     */
    public String buildCacheKey(int attId, int newsId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("attId_");
        buffer.append(attId);
        buffer.append("_newsId_");
        buffer.append(newsId);
        return buffer.toString();
    }

    public void downloadTemplate(String templateUrl) {
        templateCall = AppRepository.getInstance().downloadTemplate(templateUrl, new ApiListener() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setProgressVisible(true);
                    view.onRequestResult(false, null, null);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The flag is written under the same key loadContent reads, so later loads skip
                // the download and fetch at once.
                AppRepository.getInstance().cache.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, "true");
                fetchArticle();
            }

            @Override
            public void onError(Object o) {
                if (view != null) {
                    // On a failed download the article is not fetched; the view shows the message,
                    // stops the progress and hides the content.
                    view.showMessage("模板下载失败");
                    view.setProgressVisible(false);
                    view.onRequestResult(true, null, null);
                    view.setContentVisible(false);
                }
            }
        });
    }

}
