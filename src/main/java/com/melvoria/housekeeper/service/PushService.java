/*
 * Handles JPush callbacks: many only log or defer to the superclass, while notification arrival
 * drives voice announcements and EventBus events for the app's screens. onNotifyMessageArrived
 * parses the notification extras as JSON, reads a nested JSON string under extendKey, optionally
 * speaks the amount, and posts events chosen by the type field. Opening a notification sends a
 * logged-in user, other than user type 4, to MainActivity, and registration stores the push id in
 * the static regId and through SpUtils.
 */
package com.melvoria.housekeeper.service;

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
import cn.jpush.android.service.JPushMessageService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.event.AcctBalanceEvent;
import com.melvoria.housekeeper.event.MsgEvent;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.PayCodeEvent;
import com.melvoria.housekeeper.mvp.model.entities.ActivityLimitEvent;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.NotificationEvent;
import com.melvoria.housekeeper.mvp.model.entities.StoreOrder;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.utils.AudioPlayer;
import com.melvoria.housekeeper.utils.ChineseNumberSpeech;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.baidutts.BaiduSpeaker;
import com.melvoria.housekeeper.utils.baidutts.SystemTtsSpeaker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.config.AppConstants;
import app.config.LoginCache;

public class PushService extends JPushMessageService {

    private static final String TAG = "x_log";
    /**
     * Main-thread handler used by speakLocal so local audio playback is started from the main
     * looper rather than from the callback's thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaiduSpeaker baiDuSpeechDao;
    public static String regId;

    /**
     * Creates the speaker on first use with the application context and reuses it afterwards.
     */
    private void speak(String speak) {
        if (baiDuSpeechDao != null) {
            baiDuSpeechDao.speak(speak);
        } else {
            baiDuSpeechDao = new BaiduSpeaker(MyApplication.getContext());
            baiDuSpeechDao.speak(speak);
        }
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onMessage(Context context, final CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtils.e("[onNotifyMessageArrived] " + notificationMessage);
        // A NotificationEvent is posted for every arrival, before any parsing, even when extras
        // are empty or unusable.
        EventBus.getDefault().post(new NotificationEvent());
        //通知内容
        String notificationExtras = notificationMessage.notificationExtras;
        String notificationContent = notificationMessage.notificationContent;

        if (!TextUtils.isEmpty(notificationExtras)) {
            JSONObject jsonObject = JSON.parseObject(notificationExtras);
            // The payload is doubly encoded: extendKey holds a JSON string that is parsed again;
            // when that nested object comes back null the method returns after the
            // NotificationEvent, posting nothing else.
            String contentStr = jsonObject.getString("extendKey");
            JSONObject content = JSON.parseObject(contentStr);
            if (content == null) {
                return;
            }
            String voice = content.getString("voice");//是否播报
            String mode = content.getString("mode");//收款方式
            String money = content.getString("money");//收款金额
            String type = content.getString("type");//推送类型
            String storeId = content.getString("storeId");
            String time = content.getString("time");
            // A missing time becomes an empty string so NoticeEvent never receives null for it.
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            // The announcement switch defaults to on when it was never saved; announcements also
            // need stored login info.
            boolean open = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
            LoginEntity.DataBean dataBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
            // Speech happens only for voice "1"; it is independent of the event dispatch below,
            // which runs whether or not anything was spoken.
            if ("1".equals(voice)) {
                if (dataBean != null && open) {
                    LogUtils.i("推送播报开始");
                    // System TTS is preferred when ready and speaks mode followed by the amount
                    // and 元, e.g. money "12.50" gives the mode text then "12.50元"; without money
                    // only the mode is spoken. Otherwise speakLocal plays clips chosen from type
                    // and money.
                    if (SystemTtsSpeaker.getInstance(MyApplication.getContext()).isReady()) {
                        StringBuilder speakBuilder = new StringBuilder();
                        speakBuilder.append(mode);
                        if (!TextUtils.isEmpty(money)) {
                            speakBuilder.append(money);
                            speakBuilder.append("元");
                        }
                        LogUtils.i("TTSUtils播报");
                        SystemTtsSpeaker.getInstance(MyApplication.getContext()).speak(speakBuilder.toString());
                    } else {
                        LogUtils.i("speakLocal播报");
                        speakLocal(type, money);
                    }
                }
            }
            // Type routing: "80" posts a PayCodeEvent, "81" an ActivityLimitEvent, "99" posts
            // nothing here, and any other type, including a missing one, posts a NoticeEvent plus
            // an AcctBalanceEvent.
            if (TextUtils.equals(type, "80")) {
                LogUtils.i("扫码推送通知");
                int orderStatus = content.getIntValue("orderStatus");
                String tradeTime = content.getString("tradeTime");
                String pageId = content.getString("pageId");
                PayCodeEvent payCodeEvent = new PayCodeEvent(type, orderStatus, tradeTime, pageId);
                EventBus.getDefault().post(payCodeEvent);
                LogUtils.i("扫码推送通知" + payCodeEvent.toString());
            } else if (TextUtils.equals(type, "81")) {
                EventBus.getDefault().post(new ActivityLimitEvent());
            } else if (!TextUtils.equals(type, "99")) {
                NoticeEvent event = new NoticeEvent(type, notificationContent, time);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new AcctBalanceEvent());
            }
            // Checked separately from the chain above, so type "200" with a storeId posts the
            // NoticeEvent and AcctBalanceEvent and then a StoreOrder as well; its orderStatus is
            // read as a string here, unlike the int read for type 80.
            if (TextUtils.equals(type, "200") && !TextUtils.isEmpty(storeId)) {
                String orderStatus = content.getString("orderStatus");
                StoreOrder storeOrder = new StoreOrder(storeId, orderStatus);
                EventBus.getDefault().post(storeOrder);
            }
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Only logs which button was pressed, judged by the action extra; no action is taken for
        // any value.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // 开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        if (LoginCache.getLoginData() != null) {
            Class<MainActivity> targetActivity = null;
            // User type 4 leaves targetActivity null, so such users get no MsgEvent and no
            // activity start; with no login data nothing happens either.
            if (!"4".equals(LoginCache.getLoginData().getUserType())) {
                targetActivity = MainActivity.class;
            }
            if (null != targetActivity) {
                EventBus.getDefault().post(new MsgEvent());
                Intent intent = new Intent(context, targetActivity);
                // The service context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);
        // Kept in the static regId for readers in this process and saved through SpUtils under
        // reg_id; each new registration overwrites both.
        regId = s;
        SpUtils.put("reg_id", s);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }


    private void processCustomMessage(Context context, CustomMessage customMessage) {
    }


    /**
     * Resolves the clip list from type and money and plays it through the shared AudioPlayer on
     * the main thread; any failure is logged and dropped.
     */
    private void speakLocal(final String type, final String money) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Uri> voiceList = ChineseNumberSpeech.getVoiceUris(type, money);
                    AudioPlayer.getInstance().play(MyApplication.getContext(), voiceList);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("本地播放错误#" + e.getMessage());
                }
            }
        });
    }
}
