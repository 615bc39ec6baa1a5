/*
 * Loads the channel list for a site and type through TvChannelApi, using the application's
 * apiAddress as base, parses the JSON into TVChannelListBean.TVResult and reports the channels or
 * a failure text to the attached TvChannelListView. detachView clears the view so that responses
 * arriving afterwards reach no one.
 */
package com.telvizo.founder.product.tvOrbroadcast.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.tvOrbroadcast.bean.TVChannelListBean;
import com.telvizo.founder.product.tvOrbroadcast.model.TvChannelApi;
import com.telvizo.founder.product.tvOrbroadcast.view.TvChannelListView;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

/*
*
*
* 视频/广播中间层数据处理类
*
*
* */

public class TvChannelListPresenter implements AuthPresenter {

    private TvChannelListView view;
    private Activity activity;
    private ReaderApplication app;

    public TvChannelListPresenter(Activity activity, TvChannelListView view) {
        this.view = view;
        this.activity = activity;
        // The cast requires the activity's application to be a ReaderApplication; otherwise
        // construction throws ClassCastException.
        this.app = (ReaderApplication) activity.getApplicationContext();
    }

    /**
     * Status 0 with non-null data shows the channels; anything else that arrives (a non-zero
     * status, null data, a null parse or an empty result) shows a failure text. HTTP and
     * transport errors show an interface-error text.
     */
    public void loadChannels(int siteID, final int type) {
        // app.apiAddress is read at each call, so a changed address applies to the next load.
        TvChannelApi.getInstance().getChannels(app.apiAddress, siteID, type, new ApiListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils2.isEmpty(result)) {
                    // The TypeToken passes the full generic type to Gson; malformed JSON makes
                    // fromJson throw JsonSyntaxException out of this callback.
                    TVChannelListBean.TVResult tvResult = (TVChannelListBean.TVResult) new Gson().fromJson(result, new TypeToken<TVChannelListBean.TVResult>() {
                    }.getType());
                    if (tvResult != null) {
                        if (tvResult.getStatus() == 0) {
                            TVChannelListBean data = tvResult.getData();
                            if (data != null) {
                                if (view != null) {
                                    view.onChannelsLoaded(data);
                                }
                            } else {
                                if (view != null) {
                                    view.onLoadFailed("获取频道列表失败！");
                                }
                            }
                        } else {
                            if (view != null) {
                                view.onLoadFailed("获取频道列表失败！");
                            }
                        }
                    } else if (view != null) {
                        view.onLoadFailed("获取频道列表失败！");
                    }
                } else if (view != null) {
                    view.onLoadFailed("获取频道列表失败！");
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.onLoadFailed("频道列表接口异常！");
                }
            }
        });
    }

    /**
     * Drops the view reference; callbacks already in flight then find view null and do nothing,
     * while the request itself keeps running since its Call is not kept.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void start() {

    }

}
