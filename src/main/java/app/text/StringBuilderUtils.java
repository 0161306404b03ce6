/*
 * Starts a builder holding start; a null start throws NullPointerException.
 */
package app.text;

public class StringBuilderUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
