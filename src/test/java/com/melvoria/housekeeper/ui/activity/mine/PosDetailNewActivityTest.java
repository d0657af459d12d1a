/*
 * Two tests on PosDetailNewActivity for device P880201, which each test adds to the stub store
 * under shop S2002. The @After method removes it again. The first test renames the device: it taps
 * the edit pen at the end of the name, saves and confirms in EditEtActivity, and sees the new name
 * both in the store and on the detail after a pause and resume. The second test logs in as shop02
 * with AdminMainActivity already open and taps the unlink button. It checks that the stored
 * shopCode is cleared, the toast is shown, the request carries the old code, and only the detail
 * screen finishes.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.AdminMainActivity;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PosDetailNewActivityTest extends AppTest {
    private final JsonObject pos = JsonParser.parseString("{\"deviceNo\":\"P880201\",\"deviceName\":\"吧台POS\",\"deviceType\":\"POS\","
            + "\"shopId\":\"2\",\"shopCode\":\"S2002\",\"status\":1,\"deviceMode\":\"P8\",\"iccNo\":\"8986001\"}").getAsJsonObject();

    @After
    public void removeDevice() {
        server.store.devices().remove(pos);
    }

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise it reads the message view inside the
        // toast's own layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** As PosSetActivity's ll_pos_detail starts it for the list row of the device. */
    private static Intent detailOf(String sn) {
        // Builds the list row the way the list would hold it, from JSON with the sn and
        // device_type 0, and passes it under BUNDLE_KEY1 together with deviceNo.
        DeviceEntity.DataBean row = GsonUtils.fromJson2("{\"sn\":\"" + sn + "\",\"device_type\":0}", DeviceEntity.DataBean.class);
        return new Intent().putExtra("deviceNo", sn).putExtra("BUNDLE_KEY1", row);
    }

    @Test
    public void aDeviceRenamedThroughTheEditScreenIsReadBackRenamed() {
        loginAs("boss01");
        server.store.devices().add(pos);
        try (ActivityController<PosDetailNewActivity> c = Robolectric.buildActivity(PosDetailNewActivity.class, detailOf("P880201")).setup()) {
            TextView name = c.get().findViewById(R.id.tv_device_dt);
            await(() -> "吧台POS".equals(name.getText().toString()));
            assertEquals("美沃茶舍南京路店", ((TextView) c.get().findViewById(R.id.tv_device_shop)).getText().toString());

            // A tap on the edit pen at the end of the name.
            name.measure(0, 0);
            // Laying the view out at its measured size gives getWidth() a real value; without it
            // the width is 0 and the touch would miss the pen.
            name.layout(0, 0, name.getMeasuredWidth(), name.getMeasuredHeight());
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same time and place make a tap; x = width - 1 and y = 1 land
            // inside the right end of the text, where the pen is.
            name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, name.getWidth() - 1, 1, 0));
            name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, name.getWidth() - 1, 1, 0));
            Intent edit = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(EditEtActivity.class.getName(), edit.getComponent().getClassName());

            try (ActivityController<EditEtActivity> e = Robolectric.buildActivity(EditEtActivity.class, edit).setup()) {
                ((EditText) e.get().findViewById(R.id.et_device_name)).setText("吧台收银一号");
                e.get().findViewById(R.id.tv_ok_change).performClick();
                // Saving in EditEtActivity first asks for confirmation in a dialog, and only the
                // positive button sends the new name.
                await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                await(() -> e.get().isFinishing());
            }
            assertEquals("吧台收银一号", Store.str(pos, "deviceName"));
            // Back on the detail, it loads the device again.
            c.pause().resume();
            await(() -> "吧台收银一号".equals(name.getText().toString()));
        }
    }

    @Test
    public void unlinkingTheDeviceFromItsShopIsStoredAndGoesBackToTheAdminsMainScreen() {
        // shop02 is a shop administrator, so the button offers the unlink label instead of
        // allotting a shop.
        loginAs("shop02");
        server.store.devices().add(pos);
        // A shop administrator's main screen is AdminMainActivity.
        try (ActivityController<AdminMainActivity> main = Robolectric.buildActivity(AdminMainActivity.class).setup();
             ActivityController<PosDetailNewActivity> c = Robolectric.buildActivity(PosDetailNewActivity.class, detailOf("P880201")).setup()) {
            TextView button = c.get().findViewById(R.id.btn_allot_shop);
            await(() -> "取消关联".equals(button.getText().toString()));
            button.performClick();
            // Unlinking stores an empty shopCode, not a missing one, since
            // Store.str(...).isEmpty() must hold.
            await(() -> Store.str(pos, "shopCode").isEmpty());
            await(() -> "取消关联成功".equals(latestToast()));
            // The unlink request carries the code of the shop the device was bound to before.
            assertEquals("S2002", server.requests("mer/device/deviceUnbindShop.do").get(0).param("shop_code"));
            assertTrue(c.get().isFinishing());
            assertFalse(main.get().isFinishing());
        }
    }
}
