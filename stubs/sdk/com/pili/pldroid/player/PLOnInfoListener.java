// Stand-in for PLDroidPlayer 2.1 (com.pili.pldroid.player, vendor jar; no registry serves it):
// told of playback events (3 rendering started, 701/702 buffering started/ended).
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
