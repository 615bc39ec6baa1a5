/*
 * Loads the e-paper list through the EpaperRepository singleton and pushes the result to an
 * attached EPaperView. A view is attached first. loadEPaper stores the page index and date, then
 * the repository callbacks toggle the loading indicator and hand either the response or null to
 * showEPaper. Each callback checks the view first, so results that arrive after detachView are
 * dropped.
 */
package com.telvizo.founder.product.digital.epaper.presenter;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaper.view.EPaperView;
import com.telvizo.founder.product.digital.epaperhistory.bean.EPaperResponse;

public class EPaperPresenter implements Presenter {
    EPaperResponse ePaperResponse;
    private EPaperView view;
    private int pageIndex;
    private String date;

    /**
     * 加载报纸
     */
    @Override
    public void loadEPaper(int pageIndex, String date) {
        this.pageIndex = pageIndex;
        this.date = date;
        EpaperRepository.getInstance().loadEpaperList(new ApiListener<EPaperResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse ePaperResponse) {
                // The response is kept even when no view is attached, so it outlives a detach.
                EPaperPresenter.this.ePaperResponse = ePaperResponse;
                if (view != null) {
                    view.showLoading(false);
                    // The index is read from the field, not the argument. If loadEPaper is called
                    // again before this reply arrives, the reply is shown with the newer index.
                    view.showEPaper(ePaperResponse, EPaperPresenter.this.pageIndex);
                }
            }

            @Override
            public void onError(EPaperResponse ePaperResponse) {
                if (view != null) {
                    view.showLoading(false);
                    // On error the view gets null, so showEPaper must handle a null response.
                    view.showEPaper(null, EPaperPresenter.this.pageIndex);
                }
            }
        });
    }


    @Override
    public void attachView(EPaperView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


}
