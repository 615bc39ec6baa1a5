/*
 * Requests one article detail through NewsDetailModel.fetchQaDetail for the base class's columnId
 * and articleId, and drives the inherited view through the request. A non-empty answer is first
 * written as a JSON file under FounderReader/<columnId>. It is then unwrapped from its ResultBean
 * envelope and handed to the view as a NewsDetailResponse. An empty or "null" answer is routed
 * into the listener's own error path, and every view call is guarded because view may be null
 * while the request runs.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.base.BaseDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.digital.callback.ApiListener;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ArticleDetailPresenter extends BaseDetailPresenter {
    /**
     * Kept from the constructor; only its columnId is used, and that is passed up to the base
     * class.
     */
    Column column;
    public ArticleDetailPresenter(Context context, Column column,int articleId) {
        // column must be non-null, because its columnId is read first; isPdf is always false for
        // this presenter.
        super(context, column.columnId, articleId, false);
        this.column = column;
    }

    @Override
    public void loadArticle() {
        // The request handle is stored in the inherited call field. The detail is fetched for
        // columnId and articleId from apiAddress.
        call = NewsDetailModel.getInstance().fetchQaDetail(ReaderApplication.getInstance().apiAddress, columnId, articleId, new ApiListener<String>() {

            @Override
            public void onStart() {
                if (view != null) {
                    view.setProgressVisible(true);
                    // Reports a request in progress with no error, before any answer arrives.
                    view.onRequestResult(false, null, null);
                }

            }

            @Override
            public void onSuccess(String extra) {
                if (view != null) {
                    view.onRequestResult(false, null, null);
                    // null, the empty string and the literal text "null" in any case (for example
                    // "NULL") all fall to the else branch.
                    if (extra != null && !"".equals(extra) && !"null".equalsIgnoreCase(extra)) {
                        try {
                            // getBytes encodes with the platform default charset and the bytes are
                            // decoded as UTF-8, so with a UTF-8 default the text is unchanged;
                            // trim then strips surrounding whitespace. Only this trimmed copy is
                            // cached.
                            String content = new String(extra.getBytes(), "UTF-8").trim();
                            // cache the article json under FounderReader/<columnId>
                            String key = buildCacheKey(columnId, articleId);
                            String path = "FounderReader" + File.separator + columnId;
                            String name=key + "_articleJson.js";
                            // The file is written before parsing, so it exists even when the
                            // envelope below carries no data.
                            NewsDetailModel.getInstance().saveArticleJs(content, ReaderApplication.getInstance(),name,path);

                            // The untrimmed answer is parsed, and its data part is turned back
                            // into text with toString and parsed again. onDataLoaded is skipped
                            // when the envelope or its data is null.
                            ResultBean jsonPojo = ResultBean.objectFromData(extra);
                            if (jsonPojo != null && jsonPojo.getData() != null) {
                                view.onDataLoaded(NewsDetailResponse.objectFromData(jsonPojo.getData().toString()));
                            }
                        } catch (UnsupportedEncodingException e) {
                            // An encoding failure is only logged, so the view receives neither
                            // data nor an error.
                            e.printStackTrace();
                        }
                    } else {
                        // Calls this listener's own onError, so an empty or deleted answer shows
                        // exactly like a failed request, with this fixed message.
                        onError("文章已删除");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    // Clears progress, reports the error with its message and hides the content,
                    // in that order.
                    view.setProgressVisible(false);
                    view.onRequestResult(true, null, msg);
                    view.setContentVisible(false);
                }
                }



        });
    }
}
