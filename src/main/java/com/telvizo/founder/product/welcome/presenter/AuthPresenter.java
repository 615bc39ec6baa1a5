package com.telvizo.founder.product.welcome.presenter;

/**
 * Only release() is declared; the authentication calls live on the implementation.
 */
public interface AuthPresenter {

    public void release();
}
