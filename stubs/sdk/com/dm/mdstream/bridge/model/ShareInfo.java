// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): what a
// stream page asks the app to share, and on which channel.
package com.dm.mdstream.bridge.model;

public class ShareInfo {
    public String sChannel;
    public String shareTitle;
    public String shareImageUrl;
    public String shareWebUrl;
}
