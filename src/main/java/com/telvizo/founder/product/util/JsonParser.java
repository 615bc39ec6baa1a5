package com.telvizo.founder.product.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.welcome.beans.QaConfBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON to beans and back with Gson. The static methods answer null when the text is blank or
 * does not parse (the callers check for null); an instance parses text into Gson's tree.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    /** The JSON tree of the text (Gson's JsonParser). */
    public JsonElement parse(String json) {
        return new com.google.gson.JsonParser().parse(json);
    }

    /** The bean of a JSON text; a value that is not a String is first written as JSON. */
    public static <T> T fromJson(Object json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(Object json, Type type) {
        String text = text(json);
        if (StringUtils2.isBlank(text)) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (Exception e) {
            LogUtil.e("JSON not readable as " + type + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static QaConfBean parseQaConfig(String json) {
        return fromJson(json, QaConfBean.class);
    }

    /** Ask-gov items of a JSON array, or of the "list" array of an object. */
    public static ArrayList<AskGovBean> parseAskGovList(String json) {
        return fromJson(array(json), new TypeToken<ArrayList<AskGovBean>>() {
        }.getType());
    }

    public static ArrayList<AskGovBean> fromJsonList(Object json) {
        return parseAskGovList(text(json));
    }

    /** Followed items of a JSON array, of an object's "list", or of its "data" (array or its "list"). */
    public static ArrayList<FocusData> parseFocusList(Object json) {
        return fromJson(array(text(json)), new TypeToken<ArrayList<FocusData>>() {
        }.getType());
    }

    private static String text(Object json) {
        if (json == null) {
            return null;
        }
        return json instanceof String ? (String) json : GSON.toJson(json);
    }

    /** The list array of an answer as text, found as described above; null when there is none. */
    private static String array(String json) {
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        try {
            JsonElement root = new com.google.gson.JsonParser().parse(StringUtils2.clean(json));
            JsonArray array = findArray(root);
            if (array == null && root.isJsonObject()) {
                array = findArray(((JsonObject) root).get("data"));
            }
            return array == null ? null : array.toString();
        } catch (Exception e) {
            LogUtil.e("JSON list not readable: " + e.getMessage());
            return null;
        }
    }

    private static JsonArray findArray(JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        if (element.isJsonObject() && element.getAsJsonObject().has("list")
                && element.getAsJsonObject().get("list").isJsonArray()) {
            return element.getAsJsonObject().getAsJsonArray("list");
        }
        return null;
    }
}
