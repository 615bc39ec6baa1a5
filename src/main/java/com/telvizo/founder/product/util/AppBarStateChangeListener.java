package com.telvizo.founder.product.util;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an AppBarLayout's offsets into three states and reports each change once: EXPANDED at
 * offset 0, COLLAPSED when fully scrolled away, IDLE in between.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        State state;
        if (offset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
