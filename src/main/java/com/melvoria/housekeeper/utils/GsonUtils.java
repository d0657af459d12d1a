package com.melvoria.housekeeper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvoria.housekeeper.gson.IntDefaultAdapter;
import com.melvoria.housekeeper.gson.ObjDefaultAdapter;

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
}
