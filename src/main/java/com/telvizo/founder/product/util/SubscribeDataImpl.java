package com.telvizo.founder.product.util;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.subscribe.view.SubscribeMarker;

/**
 * The receiver MySubscribeLoader keeps for its subscription loads. The loader writes the loaded
 * columns into the application itself, so this marker is told nothing.
 */
public class SubscribeDataImpl implements SubscribeMarker {

    public SubscribeDataImpl(Context context, ReaderApplication application) {
    }
}
