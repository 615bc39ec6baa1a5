// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): a
// page has finished loading.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent extends Event {

    public abstract void call(Context context);
}
