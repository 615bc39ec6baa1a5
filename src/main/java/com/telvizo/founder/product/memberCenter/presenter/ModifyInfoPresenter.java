/*
 * Posts member profile changes through MemberCenterService and turns the JSON reply into a
 * StatusView update: setState(true) on success, showState(false, text) otherwise.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.text.TextUtils;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.StatusView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoPresenter implements ApiListener<String>, AuthPresenter {

    private static final String TAG = LoginPresenter2.class.getSimpleName();
    private StatusView view;

    public ModifyInfoPresenter(StatusView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String str) {
        // A null or empty reply leaves the view without any update.
        if (!TextUtils.isEmpty(str)) {
            JSONObject jObject;
            try {
                jObject = new JSONObject(str);
                String message = jObject.getString("message");
                int status = jObject.getInt("status");
                // Success needs status 0 and a message of exactly "success", e.g.
                // {"status":0,"message":"success"}; a missing status or message key throws
                // JSONException and lands in the catch below.
                if (status == 0 && "success".equals(jObject.getString("message"))) {
                    view.setState(true);
                } else if (!TextUtils.isEmpty(jObject.getString("message"))) {
                    view.showState(false, message);
                } else {
                    view.showState(false, "更改失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                view.showState(false, "更改失败");
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Transport errors ignore msg and always show the fixed failure text.
        view.showState(false, "更改失败");
    }

    @Override
    public void start() {

    }

    public void updateInfo(LinkedHashMap<String, String> param, String tag) {
        // Sends param as the form with null for the JSON argument; the reply comes back through
        // onSuccess or onError.
        MemberCenterService.getInstance().postJsonForm(MemberApiClient.getInstance().getModifyInfoUrl(), param, null, this, tag);
    }
}
