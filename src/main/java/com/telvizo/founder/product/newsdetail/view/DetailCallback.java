/*
 * Declares no methods; implementing it adds only this type.
 */
package com.telvizo.founder.product.newsdetail.view;

public interface DetailCallback {
}
