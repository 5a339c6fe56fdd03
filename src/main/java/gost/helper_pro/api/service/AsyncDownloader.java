/*
 * Runs an HTTP request on an AsyncTask worker thread and streams a 200 response body in 4096-byte
 * chunks to a DownloadCallback. Byte progress and the final result go to a ProgressCallback on the
 * main thread. The calls are onStart, then onBufferReady per chunk, then onFinish, or onCanceled
 * if the task is cancelled mid-stream. Any other status skips the DownloadCallback entirely.
 */
package gost.helper_pro.api.service;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncDownloader extends AsyncTask<Void, Long, Boolean> {
    private static final String TAG = "AsyncDownloader_";
    private OkHttpClient client;
    private Request request;
    private ProgressCallback callback;
    private DownloadCallback downloadCallback;

    public AsyncDownloader(OkHttpClient client, Request request, ProgressCallback callback, DownloadCallback downloadCallback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.downloadCallback = downloadCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean res = false;
        try {
            Call call = client.newCall(request);
            // Synchronous execute is acceptable because doInBackground runs off the main thread; a
            // network failure lands in the outer catch and yields false.
            Response response = call.execute();
            // Only exactly 200 counts; any other code, even another 2xx, is logged and reported as
            // failure.
            if (response.code() == 200) {
                InputStream inputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    byte[] buff = new byte[4096];
                    long downloaded = 0;
                    long target = response.body().contentLength();
                    // Publishing 0 of target first lets the listener learn the total before any
                    // chunk arrives; target is -1 when the length is unknown.
                    publishProgress(downloaded, target);
                    downloadCallback.onStart();
                    while (true) {
                        int readed = inputStream.read(buff);
                        if (readed == -1) {
                            break;
                        }
                        downloaded += readed;
                        publishProgress(downloaded, target);
                        // Cancellation is checked after counting a chunk but before passing it on,
                        // so that last chunk is never written.
                        if (isCancelled()) {
                            downloadCallback.onCanceled();
                            res = false;
                            return res;
                        }
                        downloadCallback.onBufferReady(buff, readed);
                    }
                    downloadCallback.onFinish();
                    // contentLength() is -1 when the server sends no length (chunked).
                    res = (target == -1 || downloaded == target);
                } catch (IOException ignore) {
                    Log.e(TAG, "doInBackground: inputStream: ", ignore);
                    res = false;
                } finally {
                    if (inputStream != null) {
                        // An exception from close here is not caught by the inner catch; it falls
                        // to the outer catch and sets false.
                        inputStream.close();
                    }
                }
            } else {
                Log.e(TAG, "doInBackground: response: " + response.code());
                response.body().close();
                res = false;
            }
        } catch (IOException e) {
            Log.e(TAG, "doInBackground: IOException ", e);
            res = false;
        }
        return res;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // Values arrive as (downloaded, target) and are swapped into onProgress(total,
        // downloaded), each narrowed from long to int.
        callback.onProgress(values[1].intValue(), values[0].intValue());
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // AsyncTask does not call this after cancel; it calls onCancelled instead, so a cancelled
        // download never reaches onFinished.
        callback.onFinished(success);
    }

}
