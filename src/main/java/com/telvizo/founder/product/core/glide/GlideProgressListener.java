package com.telvizo.founder.product.core.glide;

/**
 * Download progress of the images Glide loads through GlideClientProvider's client.
 */
public interface GlideProgressListener {

    void onProgress(long bytesRead, long totalBytes, boolean done);
}
