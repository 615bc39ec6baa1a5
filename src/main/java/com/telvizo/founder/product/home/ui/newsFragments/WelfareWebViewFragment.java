package com.telvizo.founder.product.home.ui.newsFragments;

import android.os.Bundle;

/**
 * The public-welfare column (style 224): the web page of the column's link, given as "url".
 */
public class WelfareWebViewFragment extends NewsWebViewFragment {

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        url = arguments.getString("url");
    }
}
