/*
 * Checks what PushService.onNotifyMessageArrived makes the app say, using hand-built
 * NotificationMessage objects. speakerStarted must run before the service, so the speaker
 * singleton's engine has already initialised with or without Chinese. With Chinese available, the
 * notification text goes to the speech engine. A notice without payment fields is not spoken.
 * Without Chinese, the payment is played as a chain of raw clips, and rawClip maps each player's
 * data source back to its R.raw name for the assertion.
 */
package com.melvoria.housekeeper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.baidutts.SystemTtsSpeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends AppTest {

    /** A payment push as the server sends it: the payment fields are JSON text under "extendKey". */
    private static NotificationMessage paymentPush(String type, String mode, String money) {
        NotificationMessage message = new NotificationMessage();
        // For example, "微信收款" with "12.50" gives "微信收款12.50元", which the first test expects to be
        // spoken word for word.
        message.notificationContent = mode + money + "元";
        // The extendKey value is itself a JSON string, hence the doubled escaping. Once unwrapped
        // it holds voice "1" and the type, mode and money fields.
        message.notificationExtras = "{\"extendKey\":\"{\\\"voice\\\":\\\"1\\\",\\\"type\\\":\\\"" + type
                + "\\\",\\\"mode\\\":\\\"" + mode + "\\\",\\\"money\\\":\\\"" + money + "\\\"}\"}";
        return message;
    }

    /** The name of the raw resource a player was given, as android.resource://<package>/<id>. */
    private static String rawClip(DataSource source) {
        // Each R.raw field's int id is turned into the same resource address form the players use,
        // so the DataSource values can be compared.
        String prefix = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        for (Field clip : R.raw.class.getFields()) {
            try {
                // The first clip whose address equals the player's source gives the name.
                if (DataSource.toDataSource(prefix + clip.getInt(null)).equals(source)) {
                    return clip.getName();
                }
            } catch (IllegalAccessException e) {
                // A reflection failure becomes a test failure rather than a skipped clip.
                throw new AssertionError(e);
            }
        }
        // An unknown source falls back to its own text, so it shows up readably in the list
        // mismatch.
        return String.valueOf(source);
    }

    /** The app's speaker, after its engine has started with Chinese available or not. */
    private static TextToSpeech speakerStarted(boolean chineseAvailable) {
        if (chineseAvailable) {
            // Availability must be registered before onInit fires, because that is when the
            // speaker checks for Chinese.
            ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        }
        SystemTtsSpeaker speaker = SystemTtsSpeaker.getInstance(RuntimeEnvironment.getApplication());
        // The speaker's engine is read from its private field "tts".
        TextToSpeech tts = ReflectionHelpers.getField(speaker, "tts");
        // The init callback is fired by hand with SUCCESS, so the speaker finishes its setup at
        // this point.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // This confirms the premise of each test: the speaker is ready only when Chinese was made
        // available.
        assertEquals(chineseAvailable, speaker.isReady());
        return tts;
    }

    @Test
    public void aPaymentPushIsSpokenAsModeAndAmount() {
        loginAs("boss01");
        TextToSpeech tts = speakerStarted(true);

        // As the JPush SDK delivers a notification to the app's service.
        PushService service = Robolectric.setupService(PushService.class);
        service.onNotifyMessageArrived(RuntimeEnvironment.getApplication(), paymentPush("0", "微信收款", "12.50"));

        // The expected text is the notification content itself, built by paymentPush from mode,
        // money and 元.
        assertEquals("微信收款12.50元", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aNoticePushWithoutPaymentFieldsIsNotSpoken() {
        loginAs("boss01");
        TextToSpeech tts = speakerStarted(true);
        NotificationMessage notice = new NotificationMessage();
        notice.notificationContent = "系统通知";
        // Empty extras carry no extendKey, so there are no payment fields.
        notice.notificationExtras = "{}";

        Robolectric.setupService(PushService.class).onNotifyMessageArrived(RuntimeEnvironment.getApplication(), notice);

        // Null means the engine was never asked to speak at all.
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void withoutAChineseVoiceThePaymentIsPlayedFromTheRecordedClips() {
        loginAs("boss01");
        speakerStarted(false);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each new player's shadow is collected in creation order, which is also the order the
        // clips play in.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source gets a 100 ms duration and no preparation delay, so each clip finishes
        // within a few clock steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        PushService service = Robolectric.setupService(PushService.class);
        service.onNotifyMessageArrived(RuntimeEnvironment.getApplication(), paymentPush("0", "微信收款", "12.50"));

        // The payment prompt, then 十 二 点 五 and 元, one clip after the other; each is let go once
        // it has played.
        for (int i = 0; i < 100 && players.size() < 6; i++) {
            // The clock moves 50 ms at a time, for at most 100 steps or 5 s, until six players
            // exist. Each clip's player is only created after the one before it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One more second lets the last clip finish and be released, so every player can be
        // checked for END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            played.add(rawClip(player.getDataSource()));
        }
        // The trailing zero of 12.50 gets no clip of its own.
        assertEquals(Arrays.asList("tts_wpgj", "tts_ten", "tts_2", "tts_dot", "tts_5", "tts_yuan"), played);
        for (ShadowMediaPlayer player : players) {
            // END is the state a player reaches once it has been released.
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }
}
