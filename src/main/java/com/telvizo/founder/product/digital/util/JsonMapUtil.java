package com.telvizo.founder.product.digital.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtil {
    private static final Gson gson = new Gson();

    /**
     * Reads the first flat object inside a JSON array, e.g. [{"1":"a","2":"b"}], into a map.
     */
    public static final HashMap<String, String> parseSimpleMap(String decodeStr) {
        HashMap<String, String> map;
        String json;
        map = new HashMap<>();
        // The input must contain "[" and "]"; only the text between the first "[" and the last "]"
        // is kept.
        json = decodeStr.substring(decodeStr.indexOf("[") + 1, decodeStr.lastIndexOf("]"));
        String jsonTmp = json.substring(json.indexOf("{") + 1, json.lastIndexOf("}"));
        if (jsonTmp.trim().isEmpty()) {
            return map;
        }
        // Pairs are split on every comma, so values must not contain commas.
        String[] strArr = jsonTmp.split(",");
        for (int i = 0; i < strArr.length; i++) {
            // only the first colon separates key and value, values may contain colons themselves
            String[] kvArray = strArr[i].split(":", 2);
            // All double quotes are removed, including any inside a key or value.
            kvArray[0] = kvArray[0].replace("\"", "");
            kvArray[1] = kvArray[1].replace("\"", "");
            map.put(kvArray[0], kvArray[1]);
        }
        return map;
    }

    /** An article's extproperty ([{"key":"value",...}]) as a map: parseSimpleMap. */
    public static HashMap<String, String> parseExtProperty(String extProperty) {
        return parseSimpleMap(extProperty);
    }

    /** An article's extproperty as a map, read as JSON: parseJsonMap. */
    public static HashMap<String, String> parseToMap(String extProperty) {
        return parseJsonMap(extProperty);
    }

    public static final HashMap<String, String> parseJsonMap(String decodeStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Drops the first and last character, e.g. "[{...}]" becomes "{...}". If parsing
            // fails, the map is returned empty.
            String targetStr = decodeStr.substring(1, decodeStr.length() - 1);
            JSONObject jsonobj = new JSONObject(targetStr);
            Iterator<String> iterator = jsonobj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Nested objects and arrays are stored as their JSON text.
                String value = jsonobj.get(key).toString();
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }
}
