/*
 * Wraps a map, by default an insertion-ordered LinkedHashMap, so toJsonString writes keys in the
 * order they were put. getString turns any value into its toString form, so a number 12.5 gives
 * "12.5".
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object as a map. Nested objects and arrays are fastjson's JSONObject and JSONArray.
 */
public class RequestParams {
    public final Map<String, Object> map;

    public RequestParams() {
        this(new LinkedHashMap<String, Object>());
    }

    public RequestParams(Map<String, Object> map) {
        this.map = map;
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public String getString(String key) {
        Object value = map.get(key);
        // A missing key and a key mapped to null both give null.
        return value == null ? null : value.toString();
    }

    /** true, "true", "1" and nonzero numbers are true; a missing key is false. */
    public boolean getBoolean(String key) {
        Boolean value = TypeUtils.castToBoolean(map.get(key));
        return value != null && value;
    }

    public String toJsonString() {
        return JSON.toJSONString(map);
    }
}
