/*
 * Loads one article through NewsDetailModel and pulls out its title and first audio URL for a
 * ResultCallback view. load starts the request with the site id given at construction. The shared
 * callback parses the returned JSON and calls onResultWithValue with the URL and title, or calls
 * onResult with error text when parsing fails or the request reports an error. Missing keys or
 * empty arrays leave the URL or title as empty strings instead of failing.
 */
package com.telvizo.founder.product.home.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ResultCallback;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.util.LogUtil;

public class AudioDetailLoader {
    private int index = 0;
    private int siteId = 0;
    private ResultCallback view;


    /**
     * One listener object serves every load call, and every reply goes to the same view.
     */
    ApiListener<String> callback = new ApiListener<String>() {
        @Override
        public void onSuccess(String s) {
            String audioUrl = "";
            String title = "";
            try {
                JSONObject article = JSON.parseObject(s);
                if (article.containsKey("title")) {
                    title = article.getString("title");
                }
                if (article.containsKey("audios")) {
                    JSONArray audios = article.getJSONArray("audios");
                    // Only the first entry of audios and of its audioarray is used;
                    // {"title":"T","audios":[{"audioarray":[{"audioUrl":"u"}]}]} gives ("u","T"),
                    // while "audios":[] gives ("","T").
                    if (audios.size() > 0) {
                        JSONObject jsonObject = audios.getJSONObject(0);
                        if (jsonObject.containsKey("audioarray")) {
                            JSONArray audioarray = jsonObject.getJSONArray("audioarray");
                            if (audioarray.size() > 0) {
                                JSONObject audioInfo = audioarray.getJSONObject(0);
                                if (audioInfo.containsKey("audioUrl")) {
                                    audioUrl = audioInfo.getString("audioUrl");
                                }
                            }
                        }
                    }
                }
                // The inner try keeps an exception thrown by the view from reaching the outer
                // catch, so the view is not also sent onResult.
                try {
                    if (view != null)
                        view.onResultWithValue(audioUrl, title);
                } catch (final Exception e) {
                    LogUtil.logException(" " + e.toString());
                }
            } catch (final Exception e) {
                // On a parse failure the error is logged and passed to the view as an error.
                LogUtil.logException(" " + e.toString());
                if (view != null)
                    view.onResult(e.toString());
            }

        }

        @Override
        public void onError(String s) {
            if (view != null)
                view.onResult(s);
        }

        @Override
        public void onStart() {
        }
    };


    public AudioDetailLoader(ResultCallback view, int index, int siteId) {
        this.view = view;
        this.index = index;
        this.siteId = siteId;
    }


    public void load(int articleId) {
        // The article id replaces the index value given to the constructor.
        this.index = articleId;
        NewsDetailModel.getInstance().fetchArticle(ReaderApplication.getInstance().apiAddress, siteId, articleId, callback);
    }
}
