package com.telvizo.founder.product.view.FlowTagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}; a tap on a tag tells the
 * OnTagClickListener which tag was chosen.
 */
public class TagFlowLayout extends FlowLayout {

    /** Told which tag the user tapped. */
    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with the adapter's. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }
}
