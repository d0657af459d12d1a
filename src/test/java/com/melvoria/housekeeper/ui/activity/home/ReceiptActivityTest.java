/*
 * Covers the receipt screens end to end. A receipt is added through the add screen and its
 * sub-screen for payer information, saved to the server, shown in the list and then deleted. A
 * second test checks that a receipt missing its content is refused before any request is sent.
 * Robolectric does not pass results between activities built separately, so the tests hand each
 * result on with receiveResult. Each confirm click waits out the app-wide click throttle first.
 * chooseStoreAndTomorrow fills the store and deadline fields both tests need, and row finds a
 * receipt in the list by name.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ReceiptActivityTest extends AppTest {

    @Test
    public void aReceiptAddedShowsInTheListAndIsGoneAfterDelete() throws InterruptedException {
        loginAs("boss01");
        // nanoTime % 100000 adds a suffix of up to five digits, so the name is unlikely to match a
        // receipt already stored; the store lookup and the list search both rely on this.
        String name = "茶会门票" + System.nanoTime() % 100000;
        try (ActivityController<ReceiptActivity> list = Robolectric.buildActivity(ReceiptActivity.class).setup()) {
            ReceiptActivity screen = list.get();
            // The first list load has to finish before the add flow starts, so the later wait
            // really sees a reload.
            await(() -> !adapter(screen).getData().isEmpty());
            screen.findViewById(R.id.iv_add).performClick();
            Intent addIntent = shadowOf(screen).getNextStartedActivity();
            try (ActivityController<ReceiptAddActivity> c = Robolectric.buildActivity(ReceiptAddActivity.class, addIntent).setup()) {
                ReceiptAddActivity add = c.get();
                EditText amount = add.findViewById(R.id.et_amt);
                amount.setText("12.345");
                // The amount field cuts input to two decimals instead of rounding, so "12.345"
                // becomes "12.34".
                assertEquals("12.34", amount.getText().toString());
                ((EditText) add.findViewById(R.id.et_pay_content)).setText(name);

                // One piece of information the payer gives, from the entry screen; the title loses what the rule refuses.
                add.findViewById(R.id.tv_add_tv).performClick();
                Intent tvIntent = shadowOf(add).getNextStartedActivity();
                try (ActivityController<ReceitAddTvActivity> tv = Robolectric.buildActivity(ReceitAddTvActivity.class, tvIntent).setup()) {
                    EditText title = tv.get().findViewById(R.id.et_title);
                    title.setText("房 号!");
                    // The space and "!" are dropped as they are typed, leaving only the allowed
                    // characters.
                    assertEquals("房号", title.getText().toString());
                    tv.get().findViewById(R.id.switch_button).performClick();
                    tv.get().findViewById(R.id.btn_confirm).performClick();
                    assertTrue(tv.get().isFinishing());
                    // Passes the sub-screen's result intent to the add screen as RESULT_OK, as the
                    // framework would when the sub-screen finishes.
                    shadowOf(add).receiveResult(tvIntent, Activity.RESULT_OK, shadowOf(tv.get()).getResultIntent());
                }
                chooseStoreAndTomorrow(add);
                Thread.sleep(700); // ClickThrottle allows one confirm in 600 ms app-wide
                add.findViewById(R.id.btn_confirm).performClick();
                // The add screen finishes only after the server has accepted the receipt.
                await(add::isFinishing);

                JsonObject stored = server.store.find("merReceipts", "receiptName", name);
                assertEquals("12.34", Store.str(stored, "receiptAmount"));
                assertEquals(((TextView) add.findViewById(R.id.tv_pay_store)).getText().toString(), Store.str(stored, "shopName"));
                JsonObject item = stored.getAsJsonArray("itemVoList").get(0).getAsJsonObject();
                assertEquals("房号", Store.str(item, "name"));
                assertEquals(0, item.get("need").getAsInt()); // required
                // After saving, the add screen opens the overview of the new receipt and passes
                // its serial number as BUNDLE_KEY1.
                Intent overview = shadowOf(add).getNextStartedActivity();
                assertEquals(ReceiptOverviewActivity.class.getName(), overview.getComponent().getClassName());
                assertEquals(Store.str(stored, "serialNo"), overview.getStringExtra("BUNDLE_KEY1"));
                // Reporting RESULT_OK back to the list screen makes it reload, which the wait
                // below depends on.
                shadowOf(screen).receiveResult(addIntent, Activity.RESULT_OK, null);
            }

            // row returns -1 until the reloaded data contains the new name.
            await(() -> row(screen, name) >= 0);
            assertEquals(name, ((TextView) adapter(screen).getViewByPosition(row(screen, name), R.id.tv_name)).getText().toString());
            adapter(screen).getViewByPosition(row(screen, name), R.id.tv_delete).performClick();
            await(() -> row(screen, name) < 0);
            // Deleting keeps the record in the store and only sets isShow to "1", so the lookup by
            // name still finds it.
            assertEquals("1", Store.str(server.store.find("merReceipts", "receiptName", name), "isShow"));
        }
    }

    @Test
    public void aReceiptWithoutItsContentIsNotSent() throws InterruptedException {
        loginAs("boss01");
        // Started with no extras, directly rather than from the list.
        try (ActivityController<ReceiptAddActivity> c = Robolectric.buildActivity(ReceiptAddActivity.class).setup()) {
            ReceiptAddActivity add = c.get();
            ((EditText) add.findViewById(R.id.et_amt)).setText("20");
            chooseStoreAndTomorrow(add);
            // Waits out the same 600 ms click throttle as in the first test.
            Thread.sleep(700);
            add.findViewById(R.id.btn_confirm).performClick();
            await(() -> ShadowToast.getLatestToast() != null); // ToastUtils shows the text in a view of its own
            assertEquals("请完善资料", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
            assertFalse(add.isFinishing());
            // The check happens in the app, so no add request reaches the server.
            assertTrue(server.requests("merReceipt/addMerReceipt.do").isEmpty());
        }
    }

    /** Confirms the first device the store popup offers and picks tomorrow as the deadline. */
    private static void chooseStoreAndTomorrow(ReceiptAddActivity add) {
        TextView timeText = add.findViewById(R.id.tv_time);
        await(() -> ((TextView) add.findViewById(R.id.tv)).length() > 0); // the risk rules build the time picker
        add.findViewById(R.id.ll_store).performClick();
        // storePicker is the activity's own popup field; the test waits until it is showing before
        // confirming.
        await(() -> add.storePicker.isShowing());
        // Confirming without moving the picker accepts whatever it offers first.
        add.storePicker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(((TextView) add.findViewById(R.id.tv_pay_store)).length() > 0);

        timeText.performClick();
        // The deadline field opens a DatePickerDialog, which becomes the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar and DatePickerDialog both count months from zero, so the month is passed on
        // unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback that fills in the time text.
        ShadowLooper.idleMainLooper();
        // %tF formats the date as year-month-day with dashes; startsWith allows the text to carry
        // more after the date.
        assertTrue(timeText.getText().toString().startsWith(String.format("%tF", tomorrow)));
    }

    static BaseQuickAdapter<?, ?> adapter(ReceiptActivity screen) {
        // The wildcard adapter type lets callers read the data and row views without knowing the
        // row type.
        return (BaseQuickAdapter<?, ?>) screen.recyclerView.getAdapter();
    }

    /** The position of the receipt of that name in the list, or -1. */
    static int row(ReceiptActivity screen, String name) {
        List<?> rows = adapter(screen).getData();
        for (int i = 0; i < rows.size(); i++) {
            // The cast assumes every row is a ReceiptBean.RowsBean; the first row with a matching
            // name wins, even if there are duplicates.
            if (name.equals(((ReceiptBean.RowsBean) rows.get(i)).getReceiptName())) return i;
        }
        return -1;
    }
}
