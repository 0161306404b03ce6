/*
 * The Builder keeps URL, method, body, header builder and tag as public fields. The Request
 * constructor copies them and turns the header builder into Headers at that moment, so header
 * changes made after build are not seen.
 */
package app.http;

/**
 * One request ready to send.
 */
public class Request {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final Object tag;

    public Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.body = builder.body;
        this.tag = builder.tag;
    }

    public static class Builder {
        public HttpUrl url;
        public String method;
        public Headers.Builder headers = new Headers.Builder();
        public RequestBody body;
        public Object tag;

        /**
         * Method and body are set together; a null body means HttpClient writes nothing and sets
         * no Content-Type.
         */
        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
