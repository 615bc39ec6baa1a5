// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): the
// screen a share was asked for on.
package com.dm.mdstream.ui;

import android.content.Context;

public class ActivityContext {

    private final Context context;

    public ActivityContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
