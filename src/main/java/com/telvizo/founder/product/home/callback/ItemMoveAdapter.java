/*
 * Implemented by an adapter; DragCallback forwards drag moves here as from/to adapter positions.
 */
package com.telvizo.founder.product.home.callback;

public interface ItemMoveAdapter {
    void onItemMoved(int fromPosition, int toPosition);
}
