/*
 * Checks the sound-check screen: its volume and silent-mode labels follow the device's audio
 * state, and they are refreshed when a VolumeEvent is posted. Before the screen opens, the music
 * volume is set to 1 and the ringer to silent. The expected notification label is worked out with
 * the same helper the screen uses. The audio state is then changed and a VolumeEvent posted, and
 * the labels and colours are read again once the main looper has run.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.VolumeEvent;
import com.melvoria.housekeeper.utils.NotificationPermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceCheckActivityTest extends AppTest {

    private static String text(VoiceCheckActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theChecksFollowTheVolumeAndTheSilentMode() {
        loginAs("boss01");
        AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The highest music volume, used later to bring the volume back up.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Set before the screen is built so its first check sees a volume of 1 and silent mode,
        // both shown as 未开启.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        // As VoiceSetActivity opens it: a plain intent.
        try (ActivityController<VoiceCheckActivity> c = Robolectric.buildActivity(VoiceCheckActivity.class).setup()) {
            // The notification check asks the system's notification service (which a test device answers as it does).
            boolean notifying = NotificationPermissionUtils.isNotificationEnabled(c.get());
            // The expected value comes from the same helper, so the check holds whether or not the
            // test device allows notifications.
            assertEquals(notifying ? "已授权" : "未开启", text(c.get(), R.id.tv_permission));
            assertEquals("未开启", text(c.get(), R.id.tv_volume));
            assertEquals("未开启", text(c.get(), R.id.tv_mute));
            // A failed check is shown in red.
            assertEquals(c.get().getResources().getColor(R.color.red), ((TextView) c.get().findViewById(R.id.tv_mute)).getCurrentTextColor());

            // The user turns the volume up and leaves silent mode; VoiceSetActivity's receiver posts the change.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            // Changing the audio settings alone does not refresh the screen; it rechecks when the
            // VolumeEvent arrives.
            EventBus.getDefault().post(new VolumeEvent());
            // Runs whatever the event posted to the main looper before the labels are read.
            ShadowLooper.idleMainLooper();

            assertEquals("已调整", text(c.get(), R.id.tv_volume));
            // The expected text starts with a space, as the screen sets it.
            assertEquals(" 已关闭", text(c.get(), R.id.tv_mute));
            // A passed volume check is shown in green.
            assertEquals(c.get().getResources().getColor(R.color.color_green_text), ((TextView) c.get().findViewById(R.id.tv_volume)).getCurrentTextColor());
        }
    }
}
