/*
 * body is not final, so a holder may replace it after construction; code() returns the same value
 * as the code field.
 */
package app.http;

/**
 * The status code and body of a reply. A request that got no reply has a null body.
 */
public class HttpResponse<T> {
    public final int code;
    public T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }
}
