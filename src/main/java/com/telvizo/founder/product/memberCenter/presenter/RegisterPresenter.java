/*
 * Sends a registration request and shows the outcome on a MemberInfoView, with this presenter as
 * its own request listener. register shows loading and posts the form params and JSON body.
 * onSuccess parses the reply into an Account for showInfo, while onError shows a message, hides
 * loading and switches the view to its no-account state.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.MemberInfoView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 注册界面的Presenter实现
 */
public class RegisterPresenter implements ApiListener<String>, AuthPresenter{
	private static final String TAG = "v";

	private MemberInfoView view;

	public RegisterPresenter(MemberInfoView v) {
		view = v;
	}


	@Override
	public void onStart() {

	}

	/**
	 * 注册成功
	 */
	@Override
	public void onSuccess(String jsonString) {
		Account account = Account.objectFromData(jsonString);
		LogUtil.log(TAG + "-regist-onSuccess-");

		// Unlike onError, this path does not check view for null and does not hide loading.
		view.showInfo(account);
	}

	@Override
	public void onError(String str) {
		LogUtil.log(TAG + "-regist-onFail-" + str);

		if(view != null){

			// A null or empty server message is replaced by a fixed generic error text.
			if(StringUtils2.isEmpty(str)) {
				view.showError("参数错误，请稍后重试");
			} else {
				view.showError(str);
			}

			view.hideLoading();
			view.showNoAccount();
		}
	}
	/**
	 * 注册
	 */
	public void register(LinkedHashMap<String,String> registParams, JSONObject requestBody, String callbackTag){
		view.showLoading();
		MemberCenterService.getInstance()
				.postJsonForm(MemberApiClient.getInstance().getRegisterUrl(),registParams,requestBody,this, callbackTag);
	}


	@Override
	public void start() {

	}
}
