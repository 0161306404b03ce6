/*
 * Stores headers as one flat array: each name at an even index is followed by its value, and
 * HttpClient walks it two entries at a time. build copies the builder's list into that array, so
 * later changes to the builder do not reach a built Headers.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Header names and values, one after the other.
 */
public class Headers {
    public final String[] namesAndValues;

    public Headers(Builder builder) {
        this.namesAndValues = builder.namesAndValues.toArray(new String[0]);
    }

    public static class Builder {
        public final List<String> namesAndValues = new ArrayList<>();

        /** Throws for a null or empty name, a null value, or a character not allowed in a header. */
        public void checkNameAndValue(String name, String value) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Names reject the space, control characters and anything from 127 upward; for
                // example "Content Type" fails at index 7.
                if (c <= ' ' || c >= 127) {
                    throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
                }
            }
            if (value == null) {
                throw new NullPointerException("value for name " + name + " == null");
            }
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // Values allow the space and the tab but reject other control characters and
                // anything from 127 up, so "é" (233) fails.
                if ((c < ' ' && c != '\t') || c >= 127) {
                    throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in " + name + " value: " + value);
                }
            }
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
