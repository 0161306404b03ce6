/*
 * Collects fields in insertion order and turns them into a form body, joining pairs with & and
 * each name to its value with =. For example, user "a b" and pw "x&y" give user=a+b&pw=x%26y.
 */
package params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.http.RequestBody;

/**
 * Form fields, sent as application/x-www-form-urlencoded.
 */
public class RequestParams {
    public final Map<String, String> fields = new LinkedHashMap<>();

    /** Names and values are URL-encoded as UTF-8; a null value is sent empty. */
    public RequestBody build() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(entry.getKey())).append('=').append(encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return RequestBody.create("application/x-www-form-urlencoded", form.toString());
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime supports, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
