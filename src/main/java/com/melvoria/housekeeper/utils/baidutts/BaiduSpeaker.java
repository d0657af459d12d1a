/*
 * Speaks text through the Baidu speech synthesizer and manages audio focus around each utterance.
 * Construction first copies the bundled model files from assets into a cache subdirectory. It then
 * configures the shared synthesizer with credentials, those model paths and voice settings, and
 * runs online authorization before initializing it. speak requests transient, duckable audio focus
 * and hands the text to the synthesizer. This object is the synthesizer's listener, and its error
 * and speech-finished callbacks give that focus back; a permanent focus loss stops playback.
 */
package com.melvoria.housekeeper.utils.baidutts;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaiduSpeaker implements SpeechSynthesizerListener {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String LOG_TAG = "LOG_TAG";
    public static final String EMPTY = "";

    private SpeechSynthesizer synthesizer;
    /**
     * Directory holding the copied models. prepareModels sets it to "baiduTTS" under the app cache
     * directory when it is still null, and both the copy targets and the synthesizer's model-file
     * parameters are built from it.
     */
    public String cacheDir;

    private static final String SPEECH_MODEL_F7_FILE = "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    private static final String SPEECH_MODEL_YYJW_FILE = "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    private static final String TEXT_MODEL_FILE = "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190710.dat";

    private AudioManager audioManager;

    public BaiduSpeaker(Context context) {

        // Models must be copied and cacheDir set before initSynthesizer runs, because that method
        // builds its model-file paths from cacheDir; in the reverse order those paths would begin
        // with "null".
        prepareModels(context);
        initSynthesizer(context);

        // focusChangeListener is already assigned at this point, because field initializers run
        // before the constructor body.
        audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

    }

    /**
     * Copies an asset to saveFile, skipping the copy when overwrite is false and the target
     * already exists. I/O exceptions are printed and not rethrown, so construction carries on
     * either way.
     */
    private void copyAssetToFile(Context context, boolean overwrite, String assetFileName, String saveFile) {
        File file = new File(saveFile);
        if (!overwrite && file.exists()) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetFileName);
            fos = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024];
            int size;
            while (true) {
                // read returns -1 at end of stream, which ends the loop; a short read writes only
                // the size bytes actually read.
                size = is.read(buffer, 0, 1024);
                if (size < 0) {
                    break;
                }
                fos.write(buffer, 0, size);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input be closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * With overwrite false, a model file is copied only while its target is absent; later
     * instances reuse the cached copies.
     */
    private void prepareModels(Context context) {
        if (cacheDir == null) {
            cacheDir = context.getCacheDir().toString() + "/baiduTTS";
        }
        ensureDirectory(cacheDir);
        copyAssetToFile(context, false, SPEECH_MODEL_F7_FILE, cacheDir+"/"+SPEECH_MODEL_F7_FILE);
        copyAssetToFile(context, false, TEXT_MODEL_FILE, cacheDir+"/"+TEXT_MODEL_FILE);
    }

    private void ensureDirectory(String cacheDir) {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * Configures the process-wide synthesizer from getInstance and registers this object for its
     * callbacks. initTts runs only if online authorization succeeds; on failure the parameters
     * stay set, initialization is skipped and only a log line is written.
     */
    private void initSynthesizer(Context context) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);

        // 设置语音合成状态监听器
        synthesizer.setSpeechSynthesizerListener(this);

        // 设置在线鉴权 参数appKey，secretKey
        synthesizer.setApiKey(API_KEY, SECRET_KEY);
        // 设置在线app_id
        synthesizer.setAppId(APP_ID);

        // Both model paths point at the files that prepareModels copied into cacheDir.
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,cacheDir + "/" + TEXT_MODEL_FILE);
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,cacheDir + "/" + SPEECH_MODEL_F7_FILE);
        // 设置合成音色
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 合成参数，可以设置音量，语速，音调
        // 音量
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 语速
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6.2");
        // 音调
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        synthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, "");
        if (synthesizer.auth(TtsMode.ONLINE).isSuccess()) {
            LogUtils.e("授权成功");
            int result = synthesizer.initTts(TtsMode.ONLINE);
            LogUtils.e("initTts code = " + result);
            // Starts at full volume on both channels; the public setStereoVolume can change this
            // later.
            synthesizer.setStereoVolume(1f, 1f);
        } else {
            LogUtils.e("授权失败");
        }

    }


    /**
     * Releases the focus taken in speak. onError and onSpeechFinish call it, so focus is given
     * back once the synthesizer reports failure or the end of speech.
     */
    public void abandonAudioFocus() {
        if (audioManager != null && focusChangeListener != null) {
            LogUtils.e("主动释放焦点");
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    /**
     * Only a permanent loss stops the synthesizer. A regain or a transient loss is just logged,
     * and other changes, such as a duckable loss, match no case and are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.e("重新获得焦点");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.e("失去焦点");
                    // 彻底失去焦点
                    synthesizer.stop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.e("暂时失去焦点");
                    break;
            }
        }
    };

    /**
     * Forwards per-channel volume to the synthesizer, replacing the 1/1 set during initialization.
     */
    public void setStereoVolume(float leftVolume,float rightVolume){
        synthesizer.setStereoVolume(leftVolume,rightVolume);
    }

    /**
     * text must be non-null, because contains is called on it. Each occurrence of the term checked
     * below gets "(pu4)" appended before synthesis. Before each utterance, focus is requested on
     * the music stream as transient with ducking allowed; the synthesizer's return code is only
     * logged.
     */
    public void speak(String text) {
        if (synthesizer != null) {
            if (text.contains("旺铺")) text = text.replaceAll("旺铺", "旺铺(pu4)");
            if (audioManager != null) {
                audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            int result = synthesizer.speak(text);
            LogUtils.e("speak = " + result);
        }
    }


    /**
     合成错误

     @param s
     @param speechError
     */
    @Override
    public void onError(String s, SpeechError speechError) {
        LogUtils.e("合成失败:" + speechError.toString());
        abandonAudioFocus();
    }

    /**
     朗读结束

     @param s
     */
    @Override
    public void onSpeechFinish(String s) {
        LogUtils.e("合成结束:" + s);
        abandonAudioFocus();
    }

    /**
     朗读进度改变

     @param s
     @param i
     */
    @Override
    public void onSpeechProgressChanged(String s, int i) {
        LogUtils.e("合成播放进度变化:" + s + i);
    }

    /**
     开始合成并播放

     @param s
     */
    @Override
    public void onSpeechStart(String s) {
        LogUtils.e("合成并播放开始:" + s);

    }

    /**
     接受合成音频数据

     @param s
     @param bytes
     @param i
     @param i1
     */
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
        // Only the third argument is logged; the audio bytes are not used here.
        LogUtils.e("合成到达:" + i);

    }

    /**
     合成结束

     @param s
     */
    @Override
    public void onSynthesizeFinish(String s) {
        LogUtils.e("合成结束:" + s);

    }

    /**
     合成开始

     @param s
     */
    @Override
    public void onSynthesizeStart(String s) {
        LogUtils.e("合成开始:" + s);
    }
}
