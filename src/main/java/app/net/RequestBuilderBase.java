/*
 * Subclasses decide the request's shape in generateRequest. execute picks the body by method,
 * builds the request, sends it through HttpClient and passes the outcome to the callback. B is the
 * subclass type, so chained calls such as headers return the subclass.
 */
package app.net;

import android.util.Log;

import app.callback.ResponseCallback;
import app.http.HttpClient;
import app.http.HttpMethod;
import app.http.HttpResponse;
import app.http.Request;
import app.http.RequestBody;
import app.net.model.RequestHeaders;

/**
 * Holds what a request needs; execute sends it on a new thread and hands the reply to the
 * callback on that thread.
 */
public abstract class RequestBuilderBase<T, B extends RequestBuilderBase<T, B>> {
    public String url;
    public Object tag;
    public RequestHeaders headers = new RequestHeaders();
    /** JSON text, sent when method is POST_JSON. */
    public String content;
    /** Form body, sent when method is POST. */
    public RequestBody body;
    public HttpMethod method;

    public RequestBuilderBase(String url) {
        this.url = url;
    }

    /** Adds the given headers to this request's headers. */
    @SuppressWarnings("unchecked")
    public B headers(RequestHeaders headers) {
        // Copies entries into this builder's own map: an existing name takes the new value, and
        // later changes to the argument are not seen.
        this.headers.headersMap.putAll(headers.headersMap);
        return (B) this;
    }

    public abstract Request generateRequest(RequestBody requestBody);

    /**
     * Any HTTP status goes to onSuccess; a bad URL or a failure to connect goes to onError with a
     * null body and code -1.
     */
    public void execute(final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse<String> response;
                try {
                    // For POST_JSON, content must be non-null or getBytes in create throws, which
                    // ends in onError; any other method, null included, sends body.
                    RequestBody requestBody = method == HttpMethod.POST_JSON
                            ? RequestBody.create("application/json; charset=utf-8", content)
                            : body;
                    response = HttpClient.execute(generateRequest(requestBody));
                } catch (Exception e) {
                    Log.e("http", url + ": " + e, e);
                    // -1 is no HTTP status, so it marks a reply that never arrived.
                    callback.onError(new HttpResponse<String>(-1, null));
                    return;
                }
                callback.onSuccess(response);
            }
        }).start();
    }
}
