/*
 * Two tests on the repair flow for POS device P880503, seeded under shop S2001. In the first, a
 * reason is picked in RepairReasonActivity, and its result is handed back to PosRepairActivity by
 * hand. A description is then submitted, after which the stored repair record, the
 * RepairResultActivity text and the newest RepairHistoryActivity row are checked. In the second,
 * submitting without a reason must show a toast and send no request. The @After method removes the
 * device and every repair stored for its sn.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PosRepairActivityTest extends AppTest {
    private final JsonObject pos = JsonParser.parseString("{\"deviceNo\":\"P880503\",\"deviceName\":\"收银三号\",\"deviceType\":\"POS\","
            + "\"shopId\":\"1\",\"shopCode\":\"S2001\",\"status\":1}").getAsJsonObject();

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise it reads the message view inside the
        // toast's own layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void removeDevice() {
        server.store.devices().remove(pos);
        // Removes by sn, so every repair record this device got is dropped, not just one.
        server.store.list("repairs").removeIf(r -> "P880503".equals(Store.str(r, "sn")));
    }

    /** As PosDetailActivity's tv_pos_repair starts it. */
    private static Intent repairOf(String sn) {
        // The sn, the category code and the type label the repair screen reads.
        return new Intent().putExtra("sn", sn).putExtra("category_code", "POS").putExtra("deviceType", "收银POS");
    }

    @Test
    public void aRepairSubmittedShowsInTheRepairHistory() {
        loginAs("boss01");
        server.store.devices().add(pos);
        Intent result;
        try (ActivityController<PosRepairActivity> c = Robolectric.buildActivity(PosRepairActivity.class, repairOf("P880503")).setup()) {
            c.get().findViewById(R.id.tv_repair_reason).performClick();
            // This Intent both starts the reason picker and is the request that receiveResult must
            // match below.
            Intent pick = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<RepairReasonActivity> r = Robolectric.buildActivity(RepairReasonActivity.class, pick).setup()) {
                RecyclerView reasons = r.get().findViewById(R.id.rcv_select_reason);
                // Waits for the reasons to load and for row 0 to have a bound view holder before
                // reading its checkbox.
                await(() -> reasons.getAdapter().getItemCount() > 0 && reasons.findViewHolderForAdapterPosition(0) != null);
                CheckBox first = reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_reason);
                assertEquals("无法开机", first.getText().toString());
                first.performClick();
                r.get().findViewById(R.id.tv_confirm).performClick();
                assertTrue(r.get().isFinishing());
                // Separately built activities do not pass results to each other, so the picker's
                // result Intent is delivered to the repair screen by hand, matched by the same
                // request Intent.
                shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(r.get()).getResultIntent());
            }
            assertEquals("无法开机", ((TextView) c.get().findViewById(R.id.tv_repair_reason)).getText().toString());
            ((EditText) c.get().findViewById(R.id.add_content)).setText("开机后屏幕一直黑屏没有反应");
            c.get().findViewById(R.id.tv_repair_submit).performClick();
            await(() -> c.get().isFinishing());
            // Read while the repair screen still exists, before its controller closes.
            result = shadowOf(c.get()).getNextStartedActivity();
        }
        JsonObject repair = server.store.find("repairs", "sn", "P880503");
        // The record stores the picked reason's id, WR01, not its text.
        assertEquals("WR01", Store.str(repair, "reasonIds"));
        assertEquals("已报修", Store.str(repair, "status"));

        assertEquals(RepairResultActivity.class.getName(), result.getComponent().getClassName());
        try (ActivityController<RepairResultActivity> c = Robolectric.buildActivity(RepairResultActivity.class, result).setup()) {
            TextView des = c.get().findViewById(R.id.tv_repair_result_des);
            // The service number of the merchant's contacts.
            await(() -> des.getText().toString().contains("400-820-8820"));
        }

        try (ActivityController<RepairHistoryActivity> c = Robolectric.buildActivity(RepairHistoryActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_repair_history);
            // Newest first.
            await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
            TextView remark = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_repair_remark);
            assertEquals("开机后屏幕一直黑屏没有反应", remark.getText().toString());
        }
    }

    @Test
    public void noReasonPickedIsRefusedBeforeAnythingIsSent() {
        loginAs("boss01");
        try (ActivityController<PosRepairActivity> c = Robolectric.buildActivity(PosRepairActivity.class, repairOf("P880503")).setup()) {
            ((EditText) c.get().findViewById(R.id.add_content)).setText("开机后屏幕一直黑屏没有反应");
            c.get().findViewById(R.id.tv_repair_submit).performClick();
            await(() -> "请至少选择一个报修原因，若非常见问题，可选其他！".equals(latestToast()));
        }
        // No repair request was sent, so the missing reason was refused in the app before any
        // call.
        assertTrue(server.requests("mer/device/merDeviceWxReq.do").isEmpty());
    }
}
