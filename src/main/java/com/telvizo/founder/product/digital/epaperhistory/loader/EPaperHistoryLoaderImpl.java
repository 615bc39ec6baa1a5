/*
 * Loads the newspaper list through the EpaperRepository singleton and relays each repository event
 * to the registered LoadCallback. A start becomes onLoading(true), a success becomes
 * onLoading(false) then onSuccess, and a failure becomes onLoading(false) then onError.
 */
package com.telvizo.founder.product.digital.epaperhistory.loader;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaperhistory.bean.EPaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.callback.LoadCallback;

public class EPaperHistoryLoaderImpl implements EPaperHistoryLoader<EPaperResponse> {

    private LoadCallback<EPaperResponse> callback;

    @Override
    public void load() {
        // The callback is read when each event fires, not when load starts, so calling release()
        // before the reply arrives stops delivery.
        EpaperRepository.getInstance().loadEpaperList(new ApiListener<EPaperResponse>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse obj) {
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onError(EPaperResponse str) {
                if (callback != null) {
                    callback.onLoading(false);
                    // The error payload is dropped; the callback receives a bare Throwable with no
                    // message.
                    callback.onError(new Throwable());
                }
            }
        });
    }

    @Override
    public void setCallback(LoadCallback<EPaperResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        this.callback = null;
    }
}
