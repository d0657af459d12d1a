/*
 * Checks the permission guide screen on a device whose brand is set by the test. It checks the
 * brand's three steps with their images and captions and the battery-optimisation exemption prompt
 * for this app. It then checks the brand's explanation dialog, whose positive button opens the
 * brand's start-up manager, and that the battery row reads as granted once the prompt comes back.
 * The guide provider caches its guide in a static field, so it is cleared after each test.
 */
package com.melvoria.housekeeper.ui.activity.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest extends AppTest {

    @After
    public void forgetTheBrandsGuide() {
        // The guide is kept for the process; the next test's device may be of another brand.
        ReflectionHelpers.setStaticField(PermissionGuideProvider.class, "cachedGuide", null);
    }

    @Test
    public void onAHuaweiPhoneTheHuaweiStepsShowAndTheExemptionAndAutoStartAreAskedFor() {
        // The brand is set before the screen is built, because the guide is chosen and cached when
        // the screen starts.
        ShadowBuild.setBrand("HUAWEI");
        // As MineFragment, SettingActivity and the H5 page start it: a plain intent.
        try (ActivityController<PermissionActivity> c = Robolectric.buildActivity(PermissionActivity.class).setup()) {
            ViewGroup steps = c.get().findViewById(R.id.ll_permission_course_step);
            // Images and captions are listed in step order and compared position by position.
            int[] images = {R.mipmap.huawei1, R.mipmap.huawei2, R.mipmap.huawei3};
            String[] captions = {"应用启动管理", "关闭旺铺管家开关", "打开允许自启动\n打开允许后台活动"};
            assertEquals(3, steps.getChildCount());
            for (int i = 0; i < 3; i++) {
                // getCreatedFromResId gives the resource the drawable was loaded from, so the
                // exact image is compared.
                assertEquals(images[i], shadowOf(((ImageView) steps.getChildAt(i).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
                assertEquals(captions[i], ((TextView) steps.getChildAt(i).findViewById(R.id.tv)).getText().toString());
            }

            // Not yet exempt from battery optimisation: the system prompt is opened for this app.
            // (Plain starts, such as an earlier test's late logged-out answer opening the login, are passed over.)
            ShadowActivity.IntentForResult prompt;
            // Robolectric records plain starts with request code -1. They are skipped until a
            // start for a result appears; if none does, the assertion below throws on the null.
            do {
                prompt = shadowOf(c.get()).getNextStartedActivityForResult();
            } while (prompt != null && prompt.requestCode == -1);
            assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.intent.getAction());
            assertEquals("package:" + c.get().getPackageName(), prompt.intent.getDataString());

            // Then the Huawei explanation; "去设置" opens Huawei's start-up manager.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请关闭自动管理，必须改成「手动管理」，允许自启动和后台活动，否则无法正常语音播报！",
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent startup = shadowOf(c.get()).getNextStartedActivity();
            // Only the package of the started component is checked, not its class.
            assertEquals("com.huawei.systemmanager", startup.getComponent().getPackageName());

            // Back from the prompt with the exemption granted: the battery row reads "已开启".
            shadowOf((PowerManager) c.get().getSystemService(Context.POWER_SERVICE))
                    .setIgnoringBatteryOptimizations(c.get().getPackageName(), true);
            shadowOf(c.get()).receiveResult(prompt.intent, Activity.RESULT_OK, null);
            TextView battery = c.get().findViewById(R.id.tv_permission_battery);
            assertEquals("已开启", battery.getText().toString());
        }
    }
}
