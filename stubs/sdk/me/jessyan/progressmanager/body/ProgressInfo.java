// Stand-in for ProgressManager (me.jessyan:progressmanager; no served artifact): the progress of one
// request body. The same object is updated as the body is written; a later request gets a larger id.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long id;
    private volatile long currentBytes;
    private volatile long contentLength;
    private volatile boolean finish;

    public ProgressInfo(long id) {
        this.id = id;
    }

    void update(long currentBytes, long contentLength, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    public long getId() {
        return id;
    }

    public boolean isFinish() {
        return finish;
    }

    /** Percent written, 0-100; a body of unknown length shows 0 until it is finished. */
    public int getPercent() {
        if (finish) {
            return 100;
        }
        return contentLength <= 0 ? 0 : (int) (currentBytes * 100 / contentLength);
    }
}
