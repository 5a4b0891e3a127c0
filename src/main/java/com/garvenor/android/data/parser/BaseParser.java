/*
 * Generic base for the JSON parsers. Subclasses supply _parse for one object, and the public
 * overloads wrap it for text, objects, arrays and keyed objects. Null input gives null. A
 * JSONException from malformed text or from _parse is printed and turned into null rather than
 * thrown.
 */
package com.garvenor.android.data.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseParser<T> {

    /**
     * Called only with a non-null object; throwing JSONException rejects that whole object.
     */
    protected abstract T _parse(JSONObject json) throws org.json.JSONException;

    public T parse(String json) {
        if (json == null) {
            return null;
        }

        try {
            return _parse(new JSONObject(json));
        } catch (org.json.JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    public T parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            return _parse(json);
        } catch (org.json.JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    public List<T> parseList(JSONArray json) {
        if (json == null) {
            return null;
        }

        List<T> list = new ArrayList<T>();
        final int length = json.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject yields null for elements that are not objects, which parse maps to
            // null and the loop skips; an empty array gives an empty list.
            T obj = parse(json.optJSONObject(i));
            if (obj != null) {
                list.add(obj);
            }
        }


        return list;
    }

    public Map<String, T> parseList(JSONObject json) {
        if (json == null) {
            return null;
        }

        Map<String, T> map = new HashMap<String, T>();
        JSONArray names = json.names();

        // An object with no keys returns null, not an empty map.
        if (names == null || names.length() <= 0) {
            return null;
        }

        final int length = names.length();
        for (int i = 0; i < length; i++) {
            String name = names.optString(i);
            // Each key maps to its parsed value; values that are not objects or fail to parse are
            // left out of the map.
            T obj = parse(json.optJSONObject(name));
            if (obj != null) {
                map.put(name, obj);
            }
        }

        return map;
    }

    public List<T> parseList(String json) {
        if (json == null) {
            return null;
        }

        try {
            return parseList(new JSONArray(json));
        } catch (org.json.JSONException e) {
            e.printStackTrace();

            return null;
        }
    }
}
