/*
 * Checks the repair-history screen. It lists the merchant's repairs; marking one solved updates
 * the stored repair and shows a toast, and the call button opens a dialog whose neutral button
 * starts a phone call to the service number. A POS and a repair for it are added to the store
 * before the screen starts and removed after the test. CALL_PHONE is granted up front so the call
 * intent is started without a permission request.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RepairHistoryActivityTest extends AppTest {
    /**
     * Supplies the device name that the list shows beside the serial.
     */
    private final JsonObject pos = JsonParser.parseString("{\"deviceNo\":\"P880504\",\"deviceName\":\"收银四号\",\"deviceType\":\"POS\","
            + "\"shopId\":\"1\",\"shopCode\":\"S2001\",\"status\":1}").getAsJsonObject();
    private final JsonObject repair = JsonParser.parseString("{\"repairId\":\"WX0504\",\"merchantNo\":\"M100200300\",\"sn\":\"P880504\","
            + "\"reasonIds\":\"WR01\",\"reasonNames\":\"无法开机\",\"remark\":\"按电源键没有任何反应\",\"imageUrls\":\"\","
            + "\"time\":\"2099-01-01 09:00:00\",\"status\":\"已报修\",\"solvedTime\":\"\"}").getAsJsonObject();

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message TextView of the toast's own view, and gives null only when no toast
        // has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void removeRepair() {
        server.store.devices().remove(pos);
        // The test reads the new status from this field, so the store holds this very object, and
        // removal still finds it after its status changed.
        server.store.list("repairs").remove(repair);
    }

    @Test
    public void aRepairConfirmedDoneIsStoredAndTheCallDialsTheServiceNumber() {
        loginAs("boss01");
        server.store.devices().add(pos);
        server.store.list("repairs").add(repair);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // MoreSettingsPopup's repair-history row starts it.
        try (ActivityController<RepairHistoryActivity> c = Robolectric.buildActivity(RepairHistoryActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_repair_history);
            // Waits for both data and a bound holder at position 0, since the row is read right
            // away.
            await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
            // Its time is the newest.
            assertEquals("收银四号  P880504", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_device_name)).getText().toString());

            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_repair_solved).performClick();
            await(() -> "设备维修已经解决".equals(latestToast()));
            // Marking the repair solved changed the stored object in place, which is why the field
            // shows the new status.
            assertEquals("已解决", Store.str(repair, "status"));

            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_call_phone).performClick();
            // Advances the main looper by 700 ms so that delayed work queued by the click runs
            // before the dialog is looked up.
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // Runs the work queued by the neutral button before the started intent is read.
            ShadowLooper.idleMainLooper();
            Intent call = shadowOf(c.get()).getNextStartedActivity();
            // ACTION_CALL dials directly, which is why CALL_PHONE was granted beforehand.
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:400-820-8820", call.getDataString());
        }
    }
}
