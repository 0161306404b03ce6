/*
 * put replaces the value of an existing name but keeps that name in its first position.
 */
package app.net.model;

import java.util.LinkedHashMap;

/**
 * Request headers by name, in the order they were put.
 */
public class RequestHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String name, String value) {
        headersMap.put(name, value);
    }
}
