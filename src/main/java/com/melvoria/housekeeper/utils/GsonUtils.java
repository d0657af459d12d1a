package com.melvoria.housekeeper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvoria.housekeeper.gson.IntDefaultAdapter;
import com.melvoria.housekeeper.gson.ObjDefaultAdapter;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON for the app's own data. Integers read leniently: "" or text becomes 0.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new IntDefaultAdapter())
            .registerTypeAdapter(int.class, new ObjDefaultAdapter())
            .create();

    /**
     * "" when the object can't be written.
     */
    public static String toJson2(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like toJson2, but a failure reaches the caller.
     */
    public static String toJsonOrThrow(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson2(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** The JSON object as a map (numbers as Double, nested objects as maps). */
    public static Map<String, Object> toMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static <T> T fromJson2(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** A JSON array as a list of cls. */
    public static <T> java.util.List<T> fromJsonArray(String json, Class<T> cls) {
        return GSON.fromJson(json, TypeToken.getParameterized(java.util.List.class, cls).getType());
    }

    /**
     * Reads an already parsed object (e.g. a ResponseDatagram or a map) as cls, by way of its JSON
     * tree.
     */
    public static <T> T fromObject(Object object, Class<T> cls) {
        return GSON.fromJson(GSON.toJsonTree(object), cls);
    }

    /** A page's JSON {rows, total} as a ListPageData of cls rows. */
    public static <T> ListPageData<T> fromJsonToPageData(String json, Class<T> cls) {
        return GSON.fromJson(json, TypeToken.getParameterized(ListPageData.class, cls).getType());
    }
}
