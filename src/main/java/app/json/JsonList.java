/*
 * Holds the list it is given without copying it, so size follows later changes to that list.
 */
package app.json;

import java.util.List;

/**
 * A JSON array as a list.
 */
public class JsonList {
    public final List<Object> list;

    public JsonList(List<Object> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }
}
