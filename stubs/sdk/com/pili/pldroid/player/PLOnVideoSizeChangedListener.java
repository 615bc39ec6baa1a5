// Stand-in for PLDroidPlayer 2.1 (com.pili.pldroid.player, vendor jar; no registry serves it):
// told the size of the video.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
