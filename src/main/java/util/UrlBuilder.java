/*
 * Appends host and then path to sb and returns all of sb's text, earlier contents included.
 */
package util;

public class UrlBuilder {

    public static String buildUrl(StringBuilder sb, String host, String path) {
        return sb.append(host).append(path).toString();
    }
}
