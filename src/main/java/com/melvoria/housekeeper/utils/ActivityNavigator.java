package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts screens from places that have no activity of their own, such as interceptors.
 */
public class ActivityNavigator {

    public static void startActivityInNewTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
