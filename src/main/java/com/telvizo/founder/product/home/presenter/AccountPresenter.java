/*
 * Reports a member's device token to the member API. reportDevice stores the account and call tag
 * and puts uid, devid and token into an insertion-ordered map. It converts that map to JSON and
 * posts both forms to the member API URL through MemberCenterService, with callTag labelling the
 * request.
 */
package com.telvizo.founder.product.home.presenter;

import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AccountPresenter implements AuthPresenter {
    private Account account;
    private JSONObject params;
    String callTag;
    @Override
    public void start() {
    }


    public void reportDevice(Account account,String deviceToken,String callTag) {
        this.account = account;
        this.callTag = callTag;
        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

        // The account and its getMember() must be non-null, or these lookups throw before anything
        // is sent.
        urlParams.put("uid", this.account.getMember().getUid());
        urlParams.put("devid", deviceToken);
        urlParams.put("token", this.account.getMember().getToken());

        try {
            params = new JSONObject(urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MemberCenterService.getInstance().postJsonForm(MemberApiClient.getInstance().getApiUrl(), urlParams, params, null, this.callTag);
    }

}
