/*
 * Keeps one lazily created instance per process, holding the application context of the first
 * caller; later callers' contexts are ignored.
 */
package com.melvoria.housekeeper.utils.baidutts;

import android.content.Context;

public class SpeechSingleton {
    private static SpeechSingleton instance;

    private Context appContext;

    private SpeechSingleton(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static SpeechSingleton getInstance(Context context) {
        if (instance == null) {
            // Locks on SystemTtsSpeaker.class, the same monitor that SystemTtsSpeaker's own
            // getInstance uses.
            synchronized (SystemTtsSpeaker.class) {
                if (instance == null) {
                    instance = new SpeechSingleton(context);
                }
            }
        }
        return instance;
    }


    public void speak(String text) {

    }

}
