package com.telvizo.founder.product.widget.hipraiseanimationlib;

/** Told when one praise mark has finished floating up and is gone. */
public interface OnDrawListener {
    void onDrawComplete();
}
