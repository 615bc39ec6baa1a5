package com.telvizo.founder.product.util;

import android.view.View;

/**
 * Told when an item of a column's inserted module (recommended media, questions, activities) is
 * tapped: the kind of tap, the item's position and its view. Screens that open nothing from these
 * taps keep the default, which does nothing.
 */
public interface ColumnHelper {

    default void onItemClick(int type, int position, View view) {
    }

    /** The result of a favourite (collect) request started from such an item. */
    default void onFavoriteResult(int resultCode, int favorite, View parent) {
    }
}
