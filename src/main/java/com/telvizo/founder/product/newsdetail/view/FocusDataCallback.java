package com.telvizo.founder.product.newsdetail.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An author's page: the author's counts as JSON text, a page of the author's articles as string
 * maps, and the start of a page request.
 */
public interface FocusDataCallback {

    void onAuthorInfoLoaded(String info);

    void onArticlesLoaded(ArrayList<HashMap<String, String>> articles);

    void showLoadMore();
}
