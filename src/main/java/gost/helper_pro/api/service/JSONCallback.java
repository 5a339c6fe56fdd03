/*
 * Adapts OkHttp's Callback into a typed one. The body is parsed as a JSON object and converted by
 * the subclass on the OkHttp thread. onSuccess or onError is then posted to GOSTApp.appHandler. A
 * network failure, an unsuccessful status and malformed JSON each end in a single onError post.
 */
package gost.helper_pro.api.service;

import gost.helper_pro.GOSTApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONCallback<T> implements Callback {
    @Override
    public void onFailure(Call call, final IOException e) {
        GOSTApp.appHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body into memory and closes it; convert also runs here,
                // on the OkHttp thread, not on the handler.
                JSONObject obj = new JSONObject(response.body().string());
                final T convertedResult = convert(obj);
                GOSTApp.appHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(convertedResult);
                    }
                });
            } catch (final JSONException e) {
                e.printStackTrace();
                GOSTApp.appHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(e);
                    }
                });
            }
        } else {
            // The body is closed explicitly because, unlike the success branch, nothing reads it.
            response.body().close();
            GOSTApp.appHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(new IllegalStateException("Server error: code = " + response.code()));
                }
            });
        }
    }

    /**
     * Called off the main thread with the parsed body; its result is handed to onSuccess.
     */
    public abstract T convert(JSONObject object);

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable e);
}
