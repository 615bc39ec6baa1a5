package com.telvizo.founder.product.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines, ending in "…" when there is more; a tap shows it whole, and
 * another tap folds it again.
 */
public class MoreExpandTextview extends TextView {

    private static final int FOLDED_LINES = 3;

    private boolean expanded;

    public MoreExpandTextview(Context context) {
        this(context, null);
    }

    public MoreExpandTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
