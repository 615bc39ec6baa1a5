/*
 * Implemented by view holders; DragCallback calls these when a drag starts and ends.
 */
package com.telvizo.founder.product.home.callback;

public interface DragItem {
    void onItemSelected();
    void onItemReleased();
}
