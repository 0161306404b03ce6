/*
 * Formats with Locale.US, so decimals always use a dot: %.2f of 1.5 gives 1.50.
 */
package app.net;

import java.util.Locale;

public class NetUtil {

    public static String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }
}
