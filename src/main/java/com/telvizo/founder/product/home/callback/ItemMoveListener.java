/*
 * Callback told that the items at two positions were swapped.
 */
package com.telvizo.founder.product.home.callback;

public interface ItemMoveListener{
    void onItemSwapped(int fromPosition, int toPosition);
}
