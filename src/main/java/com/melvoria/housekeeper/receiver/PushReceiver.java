/*
 * Receives JPush callbacks and turns notification arrivals into voice announcements and EventBus
 * events. On arrival, the notification extras JSON is parsed, and its "extendKey" string is parsed
 * again into an inner object. If the object's "voice" is "1", a login is stored and the voice
 * switch is on, the amount is announced. On Wi-Fi the announcement uses TtsSpeaker; otherwise
 * local audio clips are played on the main thread. Unless the type is "99", a NoticeEvent and an
 * AcctBalanceEvent follow. Tapping a notification opens a main screen chosen by user type.
 * Registration stores the ID in memory and SpUtils, and the remaining callbacks only log or defer
 * to the superclass.
 */
package com.melvoria.housekeeper.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvoria.housekeeper.MyApplication;
import app.config.AppConstants;
import app.config.LoginCache;
import com.melvoria.housekeeper.event.MsgEvent;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.AcctBalanceEvent;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.ui.activity.AdminMainActivity;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.AudioPlayer;
import com.melvoria.housekeeper.utils.ChineseNumberSpeech;
import com.melvoria.housekeeper.utils.TtsSpeaker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PushReceiver extends JPushMessageReceiver {

    private static final String LOG_TAG = "x_log";

    /**
     * Null until onRegister runs in this process; the same value is also written to SpUtils under
     * "reg_id".
     */
    public static String regId;

    /**
     * Created lazily by speak and reused for later announcements from this receiver instance.
     */
    private TtsSpeaker speechPlayer;
    /**
     * Bound to the main looper, so local audio playback runs on the main thread whatever thread
     * delivered the callback.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 自定义消息
     *
     * @param context 上下文
     * @param message 推送内容
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        Log.e(LOG_TAG, "[onMessage] " + message);
        handleCustomMessage(context, message);
    }

    /**
     * 通知栏上点击事件
     *
     * @param context 上下文
     * @param message 推送内容
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(LOG_TAG, "[onNotifyMessageOpened] " + message);
        // Without login data a tap does nothing beyond the log line, and no MsgEvent is posted.
        if (LoginCache.getLoginData() == null) {
            return;
        }
        Class clazz = null;
        // User type "4" opens BossMainActivity, "5" opens AdminMainActivity, and any other value,
        // including null, opens MainActivity.
        if ("4".equals(LoginCache.getLoginData().getUserType())) {
            clazz = BossMainActivity.class;
        } else if ("5".equals(LoginCache.getLoginData().getUserType())) {
            clazz = AdminMainActivity.class;
        } else {
            clazz = MainActivity.class;
        }
        // Posted before the activity starts, so only subscribers already registered receive it.
        EventBus.getDefault().post(new MsgEvent());
        Intent intent = new Intent(context, clazz);
        // The context here is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 点击通知栏上的按钮
     *
     * @param context 上下文
     * @param intent  意图，包括了透传内容
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(LOG_TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The button's extra string is read under the JPush notification-action key.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            Log.d(LOG_TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // Each known button value only produces a log line; no action is taken.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(LOG_TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(LOG_TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(LOG_TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(LOG_TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 通知到达
     *
     * @param context 上下文
     * @param message 推送内容
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.e("[onNotifyMessageArrived] " + message);
        String extrasJson = message.notificationExtras;
        String content = message.notificationContent;
        // Empty extras skip all processing, so no voice is played and no events are posted.
        if (!TextUtils.isEmpty(extrasJson)) {
            JSONObject obj;
            try {
                // The extras are nested JSON: for example
                // {"extendKey":"{\"voice\":\"1\",\"money\":\"12.5\"}"} is parsed once for the
                // outer object and again for the inner string.
                JSONObject extrasObj = JSON.parseObject(extrasJson);
                obj = extrasObj == null ? null : JSON.parseObject(extrasObj.getString("extendKey"));
            } catch (Exception e) {
                LogUtils.e("推送附加数据解析错误#" + e.getMessage());
                return;
            }
            // If the outer object or its "extendKey" yields null, processing ends with no events.
            if (obj == null) {
                return;
            }

            String voice = obj.getString("voice");
            String prompt = obj.getString("mode");
            String money = obj.getString("money");
            String type = obj.getString("type");
            String time = obj.getString("time");
            // A missing time becomes an empty string, so NoticeEvent never receives null for it.
            if (TextUtils.isEmpty(time)) {
                time = "";
            }

            // The voice switch defaults to on when it has never been stored.
            boolean hasVoice = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
            LoginEntity.DataBean loginUser = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
            if ("1".equals(voice) && loginUser != null && hasVoice) {
                // Only a connected Wi-Fi network uses text-to-speech; mobile data or no connection
                // falls back to bundled clips.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI && NetworkUtils.isConnected()) {
                    StringBuilder voiceBuilder = new StringBuilder();
                    // The spoken text is mode, then money, then "元"; for example mode "P" and
                    // money "12.5" give "P12.5元", and an empty money leaves just "P".
                    voiceBuilder.append(prompt);
                    if (!TextUtils.isEmpty(money)) {
                        voiceBuilder.append(money).append("元");
                    }
                    speak(voiceBuilder.toString());
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Clip URIs are built from type and money; any exception is caught
                                // and logged so a bad value cannot crash the main thread.
                                List<Uri> uriList = ChineseNumberSpeech.getVoiceUris(type, money);
                                AudioPlayer.getInstance().play(MyApplication.getContext(), uriList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("本地播放错误#" + e.getMessage());
                            }
                        }
                    });
                }
            }

            // Type "99" suppresses both events but not the voice announcement above; a null type
            // still posts them.
            if (!TextUtils.equals(type, "99")) {
                // The event carries the type, the visible notification text and the normalized
                // time.
                EventBus.getDefault().post(new NoticeEvent(type, content, time));

                // 广播通知数据更新
                EventBus.getDefault().post(new AcctBalanceEvent());
            }
        }
    }

    /**
     * 删除通知回调
     *
     * @param context 上下文
     * @param message 推送内容
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(LOG_TAG, "[onNotifyMessageDismiss] " + message);
    }

    /**
     * 注册
     *
     * @param context        上下文
     * @param registrationID 注册ID
     */
    @Override
    public void onRegister(Context context, String registrationID) {
        Log.e(LOG_TAG, "[onRegister] " + registrationID);
        // Kept both in the static field and in SpUtils, so it can be read without waiting for the
        // callback again.
        regId = registrationID;
        SpUtils.put("reg_id", regId);

    }

    /**
     * 连接状态
     *
     * @param context   上下文
     * @param isConnect 是否连接
     */
    @Override
    public void onConnected(Context context, boolean isConnect) {
        Log.e(LOG_TAG, "[onConnected] " + isConnect);
    }

    /**
     * 标签，别名等的调用结果
     *
     * @param context 上下文
     * @param message 推送内容
     */
    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        Log.e(LOG_TAG, "[onCommandResult] " + message);
    }

    /**
     * These result callbacks only delegate to JPushMessageReceiver and add no handling of their
     * own.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /** 判断通知是否开启的回调 */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source){
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(LOG_TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * The speaker is built with the application context on first use and then reused for later
     * calls.
     */
    private void speak(String content) {
        if (null != speechPlayer) {
            speechPlayer.speak(content);
        } else {
            speechPlayer = new TtsSpeaker(MyApplication.getContext());
            speechPlayer.speak(content);
        }
    }

    private void handleCustomMessage(Context context, CustomMessage customMessage) {

    }
}
