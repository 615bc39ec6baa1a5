/*
 * Callback that receives an Account once it has been loaded.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.Account;

public interface AccountCallback {
    void onAccountLoaded(Account account);
}
