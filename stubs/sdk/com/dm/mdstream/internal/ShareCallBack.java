// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): the app's
// handler of a share asked for on a stream page.
package com.dm.mdstream.internal;

import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.ui.ActivityContext;

public interface ShareCallBack {

    void onShare(ActivityContext context, ShareInfo shareInfo);
}
