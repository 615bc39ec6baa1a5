/*
 * Fetches one leader's details and hands the parsed result to a LeaderDetailView. loadLeaderInfo
 * builds the URL and sends it through SituationRequest, and its listener decodes the JSON reply
 * with Gson into a PSLeaderInfoBean. An empty reply, a null parse result and a network error all
 * end in the same showError message. The view field is shared with detachView, so every callback
 * checks it for null first.
 */
package com.telvizo.founder.product.politicalSituation.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.politicalSituation.request.SituationRequest;
import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;
import com.telvizo.founder.product.politicalSituation.view.LeaderDetailView;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

public class LeaderDetailPresenter implements AuthPresenter {

    private ReaderApplication application;
    private Context context;

    private LeaderDetailView view;

    public LeaderDetailPresenter(Context context, ReaderApplication application, LeaderDetailView view) {
        this.context = context;
        this.application = application;
        this.view = view;
    }

    // 根据ID加载人物详情
    public void loadLeaderInfo(int leaderId) {
        String address = application.apiAddress;
        // The id is appended as is. For example, leaderId 12 gives apiAddress + "leader?id=12".
        String url = address + "leader?id="
                + leaderId;
        // Sent through refreshContent; onStart does nothing, so no loading indicator is shown for
        // this request.
        SituationRequest.getInstance().refreshContent(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils2.isEmpty(result)) {
                    Gson gson = new Gson();
                    PSLeaderInfoBean baseBean = gson.fromJson(result, PSLeaderInfoBean.class); // 根据json字符串创建JavaBean
                    if (baseBean != null) {
                        // The reply arrives later, so detachView may already have cleared the
                        // view; the check drops the result instead of calling a null reference.
                        if (view != null) {
                            view.onLeaderLoaded(baseBean);
                        }
                    } else {
                        if (view != null) {
                            view.showError("获取人物详情失败");
                        }
                    }
                }else {
                    if (view != null) {
                        view.showError("获取人物详情失败");
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError("获取人物详情失败");
                }
            }
        });
   }

    // 销毁view的方法
    public void detachView() {
        // Clearing the reference makes pending callbacks find null and do nothing.
        if (view != null) {
            view = null;
        }
    }

    /**
     * Nothing loads here; the caller must invoke loadLeaderInfo with an id.
     */
    @Override
    public void start() {
    }
}
