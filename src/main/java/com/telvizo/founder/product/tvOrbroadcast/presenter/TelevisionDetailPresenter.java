/*
 * Loads one channel's detail through TvChannelApi, parses the returned JSON with Gson and passes
 * the data or a fixed error text to the attached TelevisionDetailView.
 */
package com.telvizo.founder.product.tvOrbroadcast.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.tvOrbroadcast.bean.TelevisionDetailBean;
import com.telvizo.founder.product.tvOrbroadcast.model.TvChannelApi;
import com.telvizo.founder.product.tvOrbroadcast.view.TelevisionDetailView;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

/*
*
*
* 视频/广播详情中间层数据处理类
*
*
* */

public class TelevisionDetailPresenter implements AuthPresenter {

    private TelevisionDetailView view;
    private Activity activity;
    private ReaderApplication app;

    public TelevisionDetailPresenter(Activity activity, TelevisionDetailView view) {
        this.view = view;
        this.activity = activity;
        // The application context is cast to ReaderApplication, so the activity must belong to
        // that application class or construction throws ClassCastException.
        this.app = (ReaderApplication) activity.getApplicationContext();
    }

    public void loadDetail(int channel) {
        TvChannelApi.getInstance().getChannelDetail(channel, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // An empty result is ignored, so the view gets neither data nor an error;
                // malformed text makes Gson throw JsonSyntaxException out of this callback.
                if (!StringUtils2.isEmpty(result)) {
                    TelevisionDetailBean.ResultBean tbResult = new Gson().fromJson(result, TelevisionDetailBean.ResultBean.class);
                    // Status 0 is the only success case; its data is passed to the view even when
                    // null.
                    if (tbResult != null && tbResult.getStatus() == 0) {
                        TelevisionDetailBean data = tbResult.getData();
                        if (view != null) {
                            view.getTelevisionDetailData(data);
                        }
                    } else {
                        if (view != null) {
                            view.onError("获取电视/广播详情失败!");
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // The listener's own message is dropped and a fixed text is shown instead.
                if (view != null) {
                    view.onError("接口异常!");
                }
            }
        });
    }

    @Override
    public void start() {

    }

}
