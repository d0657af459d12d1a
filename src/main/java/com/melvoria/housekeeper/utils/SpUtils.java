/*
 * Wraps one preferences store behind type-switching put and get calls, plus putObject and
 * getObject for Serializable values. putObject turns a value into Java serialization bytes, then
 * into a one-line Base64 string stored under the key, and getObject reverses this. put picks the
 * store call from the value's runtime class, and get picks the read from its default's class. A
 * value should therefore be read with a default of the type it was written with. A null value
 * removes the key in both put and putObject.
 */
package com.melvoria.housekeeper.utils;

import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * Stored values, in the same preferences file as blankj's SPUtils.getInstance(): both are used on
 * the same keys. get returns the type of its default; objects are kept serialized as Base64.
 */
public class SpUtils {

    /**
     * Fetched on every call rather than kept in a field.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /**
     * Types not listed below are stored as their toString text and read back only as a String. For
     * example, a Double 1.5 is stored as "1.5".
     */
    public static void put(String key, Object value) {
        if (value == null) {
            sp().remove(key);
        } else if (value instanceof String) {
            sp().put(key, (String) value);
        } else if (value instanceof Integer) {
            sp().put(key, (Integer) value);
        } else if (value instanceof Boolean) {
            sp().put(key, (Boolean) value);
        } else if (value instanceof Long) {
            sp().put(key, (Long) value);
        } else if (value instanceof Float) {
            sp().put(key, (Float) value);
        } else if (value instanceof Set) {
            sp().put(key, (Set<String>) value);
        } else {
            sp().put(key, value.toString());
        }
    }

    /**
     * Example: get("k", 0) calls getInt and returns an Integer, while get("k", "x") reads a
     * String. With a null default, an absent key yields null.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp().getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp().getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp().getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp().getFloat(key, (Float) defaultValue);
        }
        // Any default not matched above, such as a String or a Double, is read through getString,
        // with its toString text as the default.
        return sp().getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        sp().remove(key);
    }

    /**
     * Write errors are printed and dropped, and any earlier value under the key stays in place.
     */
    public static void putObject(String key, Serializable value) {
        if (value == null) {
            sp().remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffered data into bytes before toByteArray
            // reads them.
            out.close();
            // NO_WRAP keeps the text on one line and matches the NO_WRAP decode in getObject.
            sp().put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing (or nothing readable) is stored; only whitelisted classes are read back.
     */
    public static Object getObject(String key) {
        // A missing key reads as the empty default, which is returned as null below.
        String text = sp().getString(key, "");
        if (text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new WhitelistObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
