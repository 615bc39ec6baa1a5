/*
 * View contract for a paged list of comments. It can replace or append entries, switch the refresh
 * control on or off, and report the load-more state.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.MyComment;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface CommentListView extends BaseView {
    void showComments(ArrayList<MyComment.ListEntity> list);

    void setRefreshState(boolean enable, boolean refresh);

    void appendComments(ArrayList<MyComment.ListEntity> list);

    void setLoadState(boolean refresh, int loadState);
}
