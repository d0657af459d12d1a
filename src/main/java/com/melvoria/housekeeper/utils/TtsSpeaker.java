/*
 * Speaks text through Android TextToSpeech, buffering messages until the engine finishes
 * initializing. The constructor starts the engine with this object as listener, and speak queues
 * messages while not ready. On success with Chinese available, onInit sets ready and flushes the
 * queue in order. If init or the language check fails, ready stays false and messages keep
 * queuing.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import cn.taldalix.xdroidmvp.log.AppLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TtsSpeaker implements TextToSpeech.OnInitListener {
    private final TextToSpeech tts;
    private final ConcurrentLinkedQueue pendingQueue;
    private boolean ready;
    private Context context;

    public TtsSpeaker(Context context) {
        this.context = context;
        pendingQueue = new ConcurrentLinkedQueue();
        tts = new TextToSpeech(context, this);
    }

    private void speakNow(String message) {
        AppLogger.log(message);
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));
        // QUEUE_ADD appends behind speech already playing instead of cutting it off; the params
        // map routes audio to the notification stream.
        tts.speak(message, TextToSpeech.QUEUE_ADD, map);
        tts.playSilence(100, TextToSpeech.QUEUE_ADD, map); /* 末尾留100ms的静音，与下次播放之间有一个间隔 */
    }

    public void speak(String message) {
        // ready is read and written only under this lock, so a message cannot slip between the
        // flush in onInit and ready becoming true.
        synchronized (this) {
            if (ready)
                speakNow(message);
            else
                pendingQueue.add(message);
        }
    }

    public void shutdown() {
        synchronized (this) {
            tts.shutdown();
            // After shutdown, speak queues messages instead of using the stopped engine.
            ready = false;
        }
    }

    @Override
    public void onInit(int status) {
        AppLogger.log("onInit: " + String.valueOf(status));
        if (status != TextToSpeech.SUCCESS) {
            //语音播读初始化失败
            AppLogger.log("status = " + status);
            return;
        }
        int result = tts.setLanguage(Locale.CHINA);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(context, "不支持语音朗读", Toast.LENGTH_SHORT).show();
            //不支持语音朗读
            AppLogger.log("不支持语音朗读");
            return;
        }
        synchronized (this) {
            ready = true;
            for (Object message : pendingQueue)
                speakNow(String.valueOf(message));
            pendingQueue.clear();
        }
    }
}
