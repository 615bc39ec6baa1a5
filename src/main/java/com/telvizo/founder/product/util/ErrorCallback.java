package com.telvizo.founder.product.util;

/**
 * Told the server's answer after the device report of a login (AccountPresenter.reportDevice);
 * the account screen then announces the changed login state.
 */
public interface ErrorCallback {

    void onOutLogin(String token);
}
