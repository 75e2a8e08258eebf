package com.alvalin.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import net.ellazo.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one Gson helper of the project. Reads return null for null or empty input and for text that
 * does not parse. ApiException is read from {code, message} through its constructor, since Gson
 * cannot reach Throwable's fields on JDK 17.
 */
public class GsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .disableHtmlEscaping()
            .setLenient()
            .registerTypeAdapter(ApiException.class, (JsonDeserializer<ApiException>) (json, type, context) -> {
                JsonObject object = json.getAsJsonObject();
                return new ApiException(stringOf(object.get("code")), stringOf(object.get("message")));
            })
            // Map<String, Object> reads as nested HashMaps and ArrayLists: the save and submit plugins
            // cast the form data and its parts to HashMap. Object and raw types keep Gson's own maps.
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), (JsonDeserializer<Object>) (json, type, context) -> toPlain(json, context))
            .create();

    private static Object toPlain(JsonElement json, JsonDeserializationContext context) {
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toPlain(e.getValue(), context)));
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(toPlain(e, context)));
            return list;
        }
        return context.deserialize(json, Object.class);
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static Object fromJsonWithType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * The error list of a record as the JSON text kept in its dataInfo.
     */
    public static String toDataInfo(List<Object> errorInfo) {
        return toJson(errorInfo);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
