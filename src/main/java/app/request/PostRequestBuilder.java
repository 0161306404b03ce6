/*
 * Builds a POST Request from the builder's stored url, headers and tag. The body's length is first
 * recorded as a Content-Length header. Valid headers are then copied into new header builders, and
 * ws: and wss: urls are rewritten to http: and https:. The url is parsed last; generateRequest
 * returns the built request or throws IllegalArgumentException when parsing fails.
 */
package app.request;

import app.format.StringFormatter;
import app.http.Headers;
import app.http.HttpUrl;
import app.http.Request;
import app.http.RequestBody;
import app.net.RequestBuilderBase;
import app.net.model.RequestHeaders;
import app.text.StringBuilderUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PostRequestBuilder<T> extends RequestBuilderBase<T, PostRequestBuilder<T>> {
    @Override // app.net.RequestBuilderBase
    public Request generateRequest(RequestBody requestBody) {
        try {
            // Recorded into this builder's own headers before they are copied, so it is sent with
            // the rest; an IOException just leaves it out.
            this.headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Request.Builder builder = new Request.Builder();
        RequestHeaders requestHeaders = this.headers;
        if (!requestHeaders.headersMap.isEmpty()) {
            Headers.Builder builder2 = new Headers.Builder();
            // The catch is inside the loop, so a bad name or value skips only its own header.
            for (Map.Entry<String, String> entry : requestHeaders.headersMap.entrySet()) {
                try {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    builder2.checkNameAndValue(key, value);
                    builder2.namesAndValues.add(key);
                    // Only the value is trimmed; the name is added exactly as given.
                    builder2.namesAndValues.add(value.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<String> list = builder2.namesAndValues;
            // The accepted name and value pairs are copied as an array into a second builder,
            // which becomes the request's headers.
            String[] strArr = (String[]) list.toArray(new String[list.size()]);
            Headers.Builder builder3 = new Headers.Builder();
            Collections.addAll(builder3.namesAndValues, strArr);
            builder.headers = builder3;
        }
        builder.method("POST", requestBody);
        String str = this.url;
        Objects.requireNonNull(str, "url == null");
        if (str.regionMatches(true, 0, "ws:", 0, 3)) {
            str = StringBuilderUtils.newBuilder("http:").append(str.substring(3)).toString();
        } else if (str.regionMatches(true, 0, "wss:", 0, 4)) {
            str = StringBuilderUtils.newBuilder("https:").append(str.substring(4)).toString();
        }
        HttpUrl.Builder builder4 = new HttpUrl.Builder();
        // Parsed with no base url; any result other than 1 leaves httpUrl null and leads to the
        // exception below.
        HttpUrl httpUrl = builder4.parse(null, str) == 1 ? builder4.build() : null;
        if (httpUrl != null) {
            builder.url(httpUrl);
            // The builder's tag is carried onto the request being built.
            builder.tag = this.tag;
            return builder.build();
        }
        throw new IllegalArgumentException(StringFormatter.concat("unexpected url: ", str));
    }

    public PostRequestBuilder(String str) {
        super(str);
    }
}
