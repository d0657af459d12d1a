// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served): hands speech on to Android's
// TextToSpeech; no network, so authorisation needs only a context.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide synthesizer. initTts starts a TextToSpeech engine; speak queues the text on it
 * and reports progress to the listener (start, finish, or onError when the engine is missing or
 * refuses the text). PARAM_SPEED and PARAM_PITCH (Baidu's 0-15 scale, 5 normal) set the rate and
 * pitch; the larger of the stereo volumes sets the volume. The model-file, speaker, volume and
 * key parameters are only recorded.
 */
public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_AUTH_SN = "auth_sn";

    private static final int SUCCESS = 0;
    private static final int ERROR_NOT_INITIALISED = -1;
    private static final int ERROR_SPEAK_FAILED = -2;

    private static final float NORMAL_LEVEL = 5f;
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String apiKey;
    private String secretKey;
    private String appId;
    private float volume = 1f;
    private TextToSpeech tts;
    private int utteranceCount;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return SUCCESS;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return SUCCESS;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return SUCCESS;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return SUCCESS;
    }

    /**
     * Succeeds whenever a context is set, without checking the app id or keys, which the Baidu SDK
     * validates.
     */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(context != null);
    }

    /** Starts a new TextToSpeech engine, shutting down the previous one. */
    public int initTts(TtsMode mode) {
        if (context == null) {
            return ERROR_NOT_INITIALISED;
        }
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null) {
                    listener.onSynthesizeStart(utteranceId);
                    listener.onSpeechStart(utteranceId);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) {
                    listener.onSynthesizeFinish(utteranceId);
                    listener.onSpeechFinish(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId) {
                reportError(utteranceId, ERROR_SPEAK_FAILED, "TextToSpeech failed to speak");
            }
        });
        return SUCCESS;
    }

    public int setStereoVolume(float leftVolume, float rightVolume) {
        volume = Math.max(0f, Math.min(1f, Math.max(leftVolume, rightVolume)));
        return SUCCESS;
    }

    public int speak(String text) {
        String utteranceId = String.valueOf(utteranceCount++);
        if (tts == null) {
            reportError(utteranceId, ERROR_NOT_INITIALISED, "synthesizer not initialised");
            return ERROR_NOT_INITIALISED;
        }
        tts.setSpeechRate(level(PARAM_SPEED));
        tts.setPitch(level(PARAM_PITCH));
        Bundle speakParams = new Bundle();
        speakParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, speakParams, utteranceId) != TextToSpeech.SUCCESS) {
            reportError(utteranceId, ERROR_SPEAK_FAILED, "TextToSpeech refused the text");
            return ERROR_SPEAK_FAILED;
        }
        return SUCCESS;
    }

    public int stop() {
        if (tts != null) {
            tts.stop();
        }
        return SUCCESS;
    }

    /** A Baidu level (0-15, 5 normal) as a TextToSpeech factor (1.0 normal). */
    private float level(String key) {
        String value = params.get(key);
        if (value == null) {
            return 1f;
        }
        try {
            return Math.max(0.1f, Float.parseFloat(value) / NORMAL_LEVEL);
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    private void reportError(String utteranceId, int code, String description) {
        if (listener != null) {
            listener.onError(utteranceId, new SpeechError(code, description));
        }
    }
}
