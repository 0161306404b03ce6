/*
 * Opens the connection from the request's URL, sets the method and every header pair, writes the
 * body if there is one, then reads the status and the matching stream into a String. The
 * connection is disconnected in finally whether reading succeeded or threw.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends a Request over HttpURLConnection and reads the reply as UTF-8 text. Call it off the main
 * thread.
 */
public class HttpClient {

    /** Any status comes back as a response; only a failure to connect or read throws. */
    public static HttpResponse<String> execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.url.url.openConnection();
        try {
            connection.setRequestMethod(request.method);
            String[] namesAndValues = request.headers.namesAndValues;
            // Steps by two: index i is a name and i + 1 its value; addRequestProperty keeps
            // repeated names instead of replacing them.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                connection.addRequestProperty(namesAndValues[i], namesAndValues[i + 1]);
            }
            if (request.body != null) {
                // This runs after the header loop, so this Content-Type replaces any one that came
                // from the header list.
                connection.setRequestProperty("Content-Type", request.body.contentType);
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.content);
                out.close();
            }
            int code = connection.getResponseCode();
            // Error replies (4xx, 5xx) carry their body in the error stream, which is null when
            // there is none.
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            // An error reply without a body becomes an empty string, so body is never null here.
            return new HttpResponse<>(code, in == null ? "" : readText(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Collects all chunks first and decodes once at the end, so a multi-byte UTF-8 character
        // split across two 4096-byte reads still decodes correctly.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
