package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Edit-profile screen: title, QQ, Wechat and Weibo binding, name validation error, success, and
 * the unbind result for each of the three.
 */
public interface ProfileEditView extends BaseView {

    void showTitle(String nickname);

    void setQqBound(boolean bound);

    void showNameError(String error);

    void setWechatBound(boolean bound);

    void setWeiboBound(boolean bound);

    void showSuccess();

    void onQqUnbound();

    void onWechatUnbound();

    void onWeiboUnbound();
}
