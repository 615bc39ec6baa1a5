package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * History entries are string maps; whether another page follows and the last item's fileId (the
 * paging cursor) arrive separately through showPageState.
 */
public interface HistoryView extends BaseView
{
	public void showHistory(ArrayList<HashMap<String, String>> history);

	public void showPageState(boolean result, int lastFileId);
}
