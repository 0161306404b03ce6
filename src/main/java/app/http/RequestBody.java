/*
 * Pairs a content type with the raw bytes that HttpClient writes as they are.
 */
package app.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A request body: its content type and its bytes.
 */
public class RequestBody {
    public final String contentType;
    public final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /** The text is sent as UTF-8. */
    public static RequestBody create(String contentType, String text) {
        return new RequestBody(contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Counts bytes, not characters: a body made by create from "é" has length 2.
     */
    public long contentLength() throws IOException {
        return content.length;
    }
}
