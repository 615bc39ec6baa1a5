/*
 * View contract for a paged raw List that can be replaced or appended, with a current page number
 * and flags for has-more loading and refreshing.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.List;

public interface ListView2 extends BaseView
{
    public void showList(List data);

    public void setLoading(boolean hasMore);

    public void setRefreshing(boolean refreshing, boolean loadmore);

    public void setPage(int page);

    public void appendList(List data);
}
