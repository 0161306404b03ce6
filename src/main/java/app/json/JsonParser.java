/*
 * Converts both ways between text or Java values and the app's JSON wrappers, keeping fastjson's
 * own objects inside them as the backing map or list.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Parses JSON text with fastjson; objects come back as RequestParams and arrays as JsonList.
 */
public class JsonParser {

    /**
     * fastjson's JSONObject is a Map<String, Object>, which is what lets it back RequestParams
     * directly.
     */
    public static RequestParams parseObject(String text) {
        return new RequestParams(JSON.parseObject(text));
    }

    public static Object parseArray(String text) {
        return new JsonList(JSON.parseArray(text));
    }

    /** Turns a Java value into its JSON form: a RequestParams, a JsonList, or the value itself. */
    public static Object toJson(Object value) {
        // Scalars come back unwrapped, so a caller must check the result's type: a String value
        // stays that String.
        Object json = JSON.toJSON(value);
        if (json instanceof JSONObject) {
            return new RequestParams((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            return new JsonList((JSONArray) json);
        }
        return json;
    }
}
