// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): the
// page wants a file chosen; the app starts the chooser intent for a result.
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent extends Event {

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
