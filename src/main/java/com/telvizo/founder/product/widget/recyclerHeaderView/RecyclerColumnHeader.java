package com.telvizo.founder.product.widget.recyclerHeaderView;

import android.content.Context;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.widget.NewHeaderView;

/**
 * The column header of carousel style 8: the top articles of a column over its list, shown and
 * opened the way {@link NewHeaderView} does it (updateData for the top articles, setAudioList for
 * the column's articles).
 */
public class RecyclerColumnHeader extends NewHeaderView {

    public RecyclerColumnHeader(Context context, int parentColumnId, String parentColumnName, String columnId,
                                int count, Column column, String themeColor, int isGrayscale) {
        super(context, parentColumnId, parentColumnName, columnId, count, column, themeColor, isGrayscale);
    }
}
