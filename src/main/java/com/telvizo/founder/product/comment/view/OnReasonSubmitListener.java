/*
 * One callback that receives the reason text when a reason is submitted.
 */
package com.telvizo.founder.product.comment.view;

public interface OnReasonSubmitListener {
    void onSubmit(String reason);
}
