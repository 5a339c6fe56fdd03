/*
 * Sink for a streamed download: started, fed chunks, then finished or cancelled.
 */
package gost.helper_pro.api.service;

import java.io.IOException;

public interface DownloadCallback {
    void onStart() throws IOException;

    void onBufferReady(byte[] buffer, int readed) throws IOException;

    void onFinish();

    void onCanceled();
}
