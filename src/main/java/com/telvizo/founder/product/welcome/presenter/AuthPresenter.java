package com.telvizo.founder.product.welcome.presenter;

/**
 * A presenter that a screen starts once its views are ready and releases when it goes away.
 * Presenters with nothing to load first, or nothing to let go of, keep the empty defaults.
 */
public interface AuthPresenter {

    public default void start() {
    }

    public default void release() {
    }
}
