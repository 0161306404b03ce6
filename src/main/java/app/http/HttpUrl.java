/*
 * Wraps a java.net.URL. The Builder's parse stores a URL only on success, so after a failed parse
 * url keeps its earlier value and build wraps that.
 */
package app.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An http or https URL.
 */
public class HttpUrl {
    public final URL url;

    public HttpUrl(URL url) {
        this.url = url;
    }

    public static class Builder {
        public URL url;

        /** Returns 1 when the text is an http or https URL (resolved against base if given), else 0. */
        public int parse(HttpUrl base, String input) {
            try {
                URL parsed = base == null ? new URL(input) : new URL(base.url, input);
                if (!"http".equals(parsed.getProtocol()) && !"https".equals(parsed.getProtocol())) {
                    return 0;
                }
                this.url = parsed;
                return 1;
            } catch (MalformedURLException e) {
                return 0;
            }
        }

        public HttpUrl build() {
            return new HttpUrl(url);
        }
    }
}
