/*
 * POST sends the prepared form body; POST_JSON sends the content text as JSON.
 */
package app.http;

public enum HttpMethod {
    POST,
    POST_JSON
}
