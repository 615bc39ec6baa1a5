// Stand-in for PLDroidPlayer 2.1 (com.pili.pldroid.player, vendor jar; no registry serves it):
// told that the video played to its end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
