/*
 * Contract for an e-paper presenter: load a page for a date, and attach or detach its view.
 */
package com.telvizo.founder.product.digital.epaper.presenter;

import com.telvizo.founder.product.digital.epaper.view.EPaperView;

public interface Presenter<T> {
    /**
     * 加载报纸
     */
    void loadEPaper(int pageIndex, String date);
    void attachView(EPaperView<T> view);
    void detachView();
}
