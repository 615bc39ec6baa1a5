// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): the
// share channels the app offers on the stream's pages.
package com.dm.mdstream.bridge.model;

public enum ShareChannel {
    QQ, SINA_WEIBO, WECHAT_FRIEND
}
