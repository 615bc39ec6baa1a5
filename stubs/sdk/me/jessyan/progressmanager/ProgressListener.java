// Stand-in for ProgressManager (me.jessyan:progressmanager; no served artifact): told how far an
// upload to a watched URL has got, or that it failed.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
