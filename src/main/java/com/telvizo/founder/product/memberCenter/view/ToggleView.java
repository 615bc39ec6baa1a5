package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * View contract that sets the checked state of a toggle.
 */
public interface ToggleView extends BaseView {
    void setChecked(boolean checked);
}
