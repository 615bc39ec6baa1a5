/*
 * Posts a campaign sign-up form and reports the reply to a JoinView. buildParams assembles the
 * request fields, and saveActivity sends them to the global address with "saveActivity" appended.
 * Replies reach onSaveResult as raw strings; failures hide loading and show a toast using the
 * application context.
 */
package com.telvizo.founder.product.campaign.presenter;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.campaign.view.JoinView;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import android.widget.Toast;

import java.util.HashMap;

public class SaveActivityPresenter implements AuthPresenter {

    private JoinView view;
    private ReaderApplication app;

    public SaveActivityPresenter(JoinView view, ReaderApplication app) {
        this.view = view;
        this.app = app;
    }

    /**
     * Takes the map built by buildParams; onStart shows loading before the post.
     */
    public void saveActivity(HashMap map) {
        HttpRequestManager.getInstance().post(getSaveUrl(), map, new ApiListener<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String data) {
                // A null reply is not forwarded, and the view only hides its loading state. Errors
                // hide loading and are shown as a toast; they never reach onSaveResult.
                if (data!=null){
                    view.onSaveResult(data);
                }
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                Toast.makeText(app, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void start() {

    }

    public String getSaveUrl() {
        // The endpoint is the app_global_address string resource with "saveActivity" appended, so
        // that resource must end with a path separator.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "saveActivity";
    }

    /**
     * The activity id is sent as "fileId", and "siteId" is always "1" here. Longitude and latitude
     * come from adManager and are turned into strings with + "".
     */
    public HashMap buildParams(int activityId, String userId, String userNickName, String name, String phonenum, String deviceId, String headImage) {

        HashMap params = new HashMap();
        params.put("fileId", activityId);
        params.put("userID",userId);
        params.put("siteId","1");
        params.put("userName",userNickName);
        params.put("realName",name);
        params.put("phone",phonenum);
        params.put("longitude", ReaderApplication.getInstance().adManager.getLongitude() + "");
        params.put("latitude", ReaderApplication.getInstance().adManager.getLatitude() + "");
        params.put("location",ReaderApplication.getInstance().adManager.getLocation());
        params.put("device",deviceId);
        params.put("userImage",headImage);
        return params;
    }
}
