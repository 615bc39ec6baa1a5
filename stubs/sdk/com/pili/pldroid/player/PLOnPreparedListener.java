// Stand-in for PLDroidPlayer 2.1 (com.pili.pldroid.player, vendor jar; no registry serves it):
// told that the video is ready to play.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
