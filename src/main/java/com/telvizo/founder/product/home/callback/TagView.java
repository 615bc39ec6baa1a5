/*
 * View contract that shows one tag, or removes one or several tags given as strings.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface TagView extends BaseView {
    void removeTag(String tag);
    void removeTags(ArrayList<String> tags);
    void showTag(String tag);
}
