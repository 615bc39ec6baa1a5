// Stand-in for PLDroidPlayer 2.1 (com.pili.pldroid.player, vendor jar; no registry serves it):
// told of a playback error; true means the app handled it.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
