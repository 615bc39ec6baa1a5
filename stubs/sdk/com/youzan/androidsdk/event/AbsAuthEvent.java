// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): the
// page asks the app to sign its user in to the shop.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent extends Event {

    public abstract void call(Context context, boolean needLogin);
}
