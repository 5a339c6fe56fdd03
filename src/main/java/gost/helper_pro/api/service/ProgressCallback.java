/*
 * Main-thread listener for byte progress, total first, and for the final outcome.
 */
package gost.helper_pro.api.service;

public interface ProgressCallback {

    void onFinished(boolean success);

    void onProgress(int total, int downloaded);

}
