/*
 * View side of the e-paper contract: shows loaded data for a page and toggles a loading indicator.
 */
package com.telvizo.founder.product.digital.epaper.view;

public interface EPaperView<T> {
    void showEPaper(T t,int pageIndex);
    void showLoading(boolean on);
}
