/*
 * Handles JPush broadcast intents by switching on the intent action. It stores the registration ID
 * and turns notification extras into EventBus events and, optionally, a spoken announcement. When
 * a notification is tapped, it opens the home screen that matches the cached user type. Every
 * branch runs inside one try block, so an exception from parsing or from missing extras is printed
 * and the broadcast ends there. The speech engine is created on demand by playVoice and kept in a
 * field of this receiver instance; other actions are only logged.
 */
package com.melvoria.housekeeper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvoria.housekeeper.MyApplication;
import app.config.AppConstants;
import app.config.LoginCache;
import com.melvoria.housekeeper.event.AcctBalanceEvent;
import com.melvoria.housekeeper.event.MsgEvent;
import com.melvoria.housekeeper.mvp.model.entities.NotificationEvent;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.ui.activity.AdminMainActivity;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.TtsSpeaker;

import org.greenrobot.eventbus.EventBus;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Static, so the last registration ID can be read without a receiver instance; the same value
     * is also written through SpUtils under "reg_id".
     */
    public static String registrationId;
    /**
     * Null until the first announcement; playVoice creates it once and reuses it for later calls
     * on this receiver instance.
     */
    private TtsSpeaker voicePlayer;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                assert bundle != null;
                registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                SpUtils.put("reg_id", registrationId);
                LogHelper.debug("[MyReceiver] regId: " + registrationId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogHelper.debug("[MyReceiver] 接收到推送下来的自定义消息(内容为): " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                // EXTRA carries the JSON payload parsed below; ALERT is the notification text that
                // is forwarded unchanged into NoticeEvent.
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                String extraAlert = bundle.getString("cn.jpush.android.ALERT");
                // With empty extras nothing is posted at all, not even the two refresh events at
                // the end of this branch.
                if (!TextUtils.isEmpty(extras)) {
                    LogHelper.debug("[MyReceiver] 接收到推送下来的通知附加字段" + extras);
                    // the payload carries a nested JSON string under "extendKey"
                    JSONObject jsonObj = JSON.parseObject(extras);
                    String extendKey = jsonObj.getString("extendKey");
                    JSONObject extendObj = JSON.parseObject(extendKey);
                    String voice = extendObj.getString("voice");
                    String mode = extendObj.getString("mode");
                    String money = extendObj.getString("money");
                    String time = extendObj.getString("time");
                    // A missing time becomes "" so NoticeEvent never receives null for it.
                    if (TextUtils.isEmpty(time)) {
                        time = "";
                    }

                    // Both the event and the announcement need a stored login; without one, only
                    // NotificationEvent and AcctBalanceEvent are posted.
                    LoginEntity.DataBean user = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
                    // voice "1" enables the spoken path. The text is the mode followed by the
                    // amount and the currency suffix; for example, mode "M" with money "12.50"
                    // gives "M12.50元", and with empty money it is just "M".
                    if ("1".equals(voice) && user != null) {
                        StringBuilder voiceInfo = new StringBuilder();
                        voiceInfo.append(mode);
                        if (!TextUtils.isEmpty(money)) {
                            voiceInfo.append(money).append("元");
                        }
                        // Posted whenever the voice conditions hold, even when the speech switch
                        // below is off.
                        EventBus.getDefault().post(new NoticeEvent(extendObj.getString("type"), extraAlert, time));
                        // The switch defaults to true, so speech stays on until the setting is
                        // stored as false.
                        if ((boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true)) {
                            playVoice(voiceInfo.toString());
                        }
                    }
                    // Posted for every notification that has extras, whether or not voice was
                    // requested or a user is stored.
                    EventBus.getDefault().post(new NotificationEvent());
                    EventBus.getDefault().post(new AcctBalanceEvent());
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogHelper.debug("[MyReceiver] 用户点击打开了通知");
                // With no session, opening a notification does nothing, not even
                // MsgEvent.
                if (LoginCache.getLoginData() == null) return;
                // User type "4" opens BossMainActivity, "5" opens AdminMainActivity, and any other
                // value opens MainActivity.
                boolean isBoss = "4".equals(LoginCache.getLoginData().getUserType());
                boolean isAdmin = "5".equals(LoginCache.getLoginData().getUserType());
                Class status = MainActivity.class;
                if (isBoss) {
                    status = BossMainActivity.class;
                } else if (isAdmin) {
                    status = AdminMainActivity.class;
                }
                EventBus.getDefault().post(new MsgEvent());
                Intent intentMain = new Intent(context, status);
                // NEW_TASK is required because a receiver's context is not an Activity and cannot
                // start one into an existing task.
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMain);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogHelper.debug("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogHelper.debug("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogHelper.debug("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Speaks tip through a TtsSpeaker built from the application instance rather than the receiver
     * context, so creation does not depend on the short-lived broadcast context.
     */
    private void playVoice(String tip) {
        if (voicePlayer != null) {
            voicePlayer.speak(tip);
        } else {
            voicePlayer = new TtsSpeaker(MyApplication.getInstance());
            voicePlayer.speak(tip);
        }
    }

}
