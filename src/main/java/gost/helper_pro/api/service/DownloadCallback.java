package gost.helper_pro.api.service;

public interface DownloadCallback {
    void onStart();

    void onBufferReady(byte[] buffer, int readed);

    void onFinish();

    void onCanceled();
}
