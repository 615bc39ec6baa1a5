/*
 * Marker interface for member screens; it adds nothing to BaseView.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface MemberView extends BaseView {

}
