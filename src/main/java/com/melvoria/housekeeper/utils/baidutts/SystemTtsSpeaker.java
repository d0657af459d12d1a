/*
 * Wraps Android's TextToSpeech in a lazily created, process-wide instance. Construction starts the
 * engine asynchronously, and its init callback sets the Chinese locale, pitch and rate, registers
 * this object for progress callbacks and marks it ready unless the language is missing or
 * unsupported. speak refuses with a toast until then. shutdown releases the engine and clears the
 * instance, so the next getInstance builds a new one.
 */
package com.melvoria.housekeeper.utils.baidutts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;

import java.util.Locale;

public class SystemTtsSpeaker extends UtteranceProgressListener {
    private TextToSpeech tts;
    private Context appContext;

    private static SystemTtsSpeaker instance;
    /**
     * Set only from the init callback, so speak calls made right after getInstance, before the
     * engine has started, are refused.
     */
    private boolean isInitialized = false;

    private SystemTtsSpeaker(Context context) {
        // The application context keeps this long-lived instance from holding the caller's
        // Activity.
        appContext = context.getApplicationContext();

        tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than SUCCESS leaves isInitialized false.
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.CHINA);
                    tts.setPitch(1.0f);          //设置音调
                    tts.setSpeechRate(1.0f);    //设置说话的速度
                    tts.setOnUtteranceProgressListener(SystemTtsSpeaker.this);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) { //这里的第一个条件是缺少语言包，第二个是不支持中文
                        isInitialized = false;
                    } else {
                        isInitialized = true;
                    }

                }
                LogUtils.i("TextToSpeech 初始化完成 status："+status+",isSuccess = "+isInitialized);
            }
        });
    }


    public static SystemTtsSpeaker getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemTtsSpeaker.class) {
                if (instance == null) {
                    instance = new SystemTtsSpeaker(context);
                }
            }
        }
        return instance;
    }


    public boolean isReady() {
        return isInitialized;
    }

    /**
     * The four-argument speak overload used below needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void speak(String text) {
        if (!isInitialized) {
            Toast.makeText(appContext, "系统不支持中文播报,请在系统设置中选择或安装支持中文的语音引擎.", Toast.LENGTH_SHORT).show();
            LogUtils.i("系统不支持中文播报,请在系统设置中选择或安装支持中文的语音引擎.");
            return;
        }
        if (tts != null) {
            // QUEUE_ADD appends after pending speech instead of interrupting it.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            Toast.makeText(appContext, "语音引擎未初始化成功，请关闭app重试.", Toast.LENGTH_SHORT).show();
            LogUtils.i("语音引擎未初始化成功，请关闭app重试.");
        }
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        isInitialized = false;
        // Clears the shared reference under the getInstance lock, and only if it still points
        // here, so a newer instance is kept.
        synchronized (SystemTtsSpeaker.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId) {

    }
}
