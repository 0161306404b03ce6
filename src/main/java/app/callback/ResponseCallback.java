/*
 * Subclasses must handle every reply in onSuccess; onError has a default that only logs the code
 * under the tag "http", so overriding it is optional.
 */
package app.callback;

import android.util.Log;

import app.http.HttpResponse;

/**
 * Receives the reply of a request, on the thread that sent it.
 */
public abstract class ResponseCallback {

    /** Called for every reply, whatever its status code. */
    public abstract void onSuccess(HttpResponse<String> response);

    /** Called when no reply came; the body is null. */
    public void onError(HttpResponse<String> response) {
        Log.e("http", "request failed, code: " + response.code());
    }
}
