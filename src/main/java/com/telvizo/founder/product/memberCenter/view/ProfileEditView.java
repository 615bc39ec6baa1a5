package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Edit-profile screen: title, save button, name validation error, loading and progress indicators,
 * Weibo binding, keyboard, and success.
 */
public interface ProfileEditView extends BaseView {

    void showTitle(String nickname);

    void setSaveEnabled(boolean enable);

    void showNameError(String error);

    void setLoading(boolean show);

    void setWeiboBound(boolean bound);

    void showSuccess();

    void hideKeyboard();

    void showProgress();

    void hideProgress();
}
