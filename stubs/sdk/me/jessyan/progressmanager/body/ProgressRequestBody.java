// Stand-in for ProgressManager (me.jessyan:progressmanager; no served artifact): wraps an OkHttp
// request body, counts the bytes as they are written and reports each new percent (and the end)
// to the listeners on the main thread.
package me.jessyan.progressmanager.body;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBody delegate;
    private final List<ProgressListener> listeners;
    private final ProgressInfo info;

    public ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners, long id) {
        this.delegate = delegate;
        this.listeners = listeners;
        this.info = new ProgressInfo(id);
    }

    public ProgressInfo getProgressInfo() {
        return info;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        info.update(0, length, false);
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;
            private int lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                info.update(written, length, false);
                // Listeners hear of each change of whole percent, on the main thread; the
                // library's ProgressRequestBody instead reports at most once per refresh interval
                // (and at the end), and calls their onError when a write fails, which this stub
                // never does.
                if (info.getPercent() != lastPercent) {
                    lastPercent = info.getPercent();
                    report();
                }
            }
        });
        delegate.writeTo(counting);
        counting.flush();
        info.update(length, length, true);
        report();
    }

    private void report() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : listeners) {
                    listener.onProgress(info);
                }
            }
        });
    }
}
