/*
 * Wraps Context.startActivity in three ways: a plain start, a start with FLAG_ACTIVITY_NEW_TASK,
 * and a start that copies a map into intent extras through putExtra, which picks the putExtra
 * overload matching each value's runtime type.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts screens: from places that have no activity of their own, such as interceptors, and with
 * a map of extras.
 */
public class ActivityNavigator {

    /** Starts cls with a plain intent. */
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivityInNewTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A context that is not an activity, such as the application, can start an activity only
        // with this flag, which runs it in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts cls with one intent extra per map entry, keeping the value's type (String, Integer,
     * Boolean, Long, Double, Float, Parcelable, Serializable) so the screen reads it with the
     * matching getXxxExtra; any other value goes as its String.valueOf.
     */
    public static void startActivityWithExtras(Context context, Class<?> cls, Map<String, ?> extras) {
        Intent intent = new Intent(context, cls);
        // A null map starts the screen with no extras.
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // The order matters: String, Integer, Boolean, Long, Double and Float are all
        // Serializable, so they are tested before the Serializable branch, which would otherwise
        // store them as plain Serializable. A null value is put as a null String, so the key
        // exists but reads back null.
        if (value == null || value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
    }
}
