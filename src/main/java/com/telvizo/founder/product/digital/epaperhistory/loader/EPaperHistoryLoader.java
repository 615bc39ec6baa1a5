/*
 * Loader contract: setCallback receives the results of load, and release detaches the callback.
 */
package com.telvizo.founder.product.digital.epaperhistory.loader;

import com.telvizo.founder.product.digital.epaperhistory.callback.LoadCallback;

public interface EPaperHistoryLoader<T> {
    void load();

    void setCallback(LoadCallback<T> callback);

    void release();
}
