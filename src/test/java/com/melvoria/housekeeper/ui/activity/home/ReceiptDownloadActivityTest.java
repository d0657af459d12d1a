/*
 * Opens the receipt download screen with a receipt rebuilt from the store. It picks a ten-day
 * period, takes an email from the email screen's result and confirms. It then checks the download
 * record the server stored, including the number of paid orders in the period. Finally it opens
 * the download log the success dialog leads to and resends the first entry. Results from the email
 * screen are handed back with receiveResult against the intent recorded with the request code. The
 * date picking and the list reading use helpers from ReceiptOverviewActivityTest.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static com.melvoria.housekeeper.ui.activity.home.ReceiptOverviewActivityTest.pickDay;
import static com.melvoria.housekeeper.ui.activity.home.ReceiptOverviewActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptDownloadLogEntity;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ReceiptDownloadActivityTest extends AppTest {

    @Test
    public void aDownloadOfAPeriodToAPickedEmailIsStoredAndListedInTheLogWhichSendsItAgain() {
        loginAs("boss01");
        // As ReceiptSetActivity opens it: with the receipt as the server gave it.
        ReceiptBean.RowsBean receipt = GsonUtils.fromJson2(server.store.find("merReceipts", "serialNo", "RC900001").toString(), ReceiptBean.RowsBean.class);
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", receipt);
        // The start date also serves to find this run's record among earlier downloads to the same
        // email.
        LocalDate start = LocalDate.now().minusDays(10);
        Intent log;
        try (ActivityController<ReceiptDownloadActivity> c = Robolectric.buildActivity(ReceiptDownloadActivity.class, intent).setup()) {
            ReceiptDownloadActivity screen = c.get();
            assertEquals("美沃茶舍人民路店", ((TextView) screen.findViewById(R.id.tv_receipt_store)).getText().toString());
            screen.findViewById(R.id.ll_receipt_start_time).performClick();
            pickDay(start);
            screen.findViewById(R.id.ll_receipt_end_time).performClick();
            pickDay(LocalDate.now());

            // The email is picked on the email screen, which hands it back.
            screen.findViewById(R.id.ll_receive_email).performClick();
            // getNextStartedActivityForResult keeps the request code with the intent, and
            // receiveResult must be given that same intent to reach the right handler.
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            try (ActivityController<ReceiptEmailActivity> emails = Robolectric.buildActivity(ReceiptEmailActivity.class, pick.intent).setup()) {
                RecyclerView list = emails.get().findViewById(R.id.rcv_content);
                // The second email row is picked; the test waits until the list has bound a holder
                // for it.
                await(() -> list.findViewHolderForAdapterPosition(1) != null);
                list.findViewHolderForAdapterPosition(1).itemView.performClick();
                shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(emails.get()).getResultIntent());
            }
            // The picked email must appear on the download screen once the result is handed back.
            assertEquals("finance@meiwo.example", ((TextView) screen.findViewById(R.id.tv_receive_email)).getText().toString());

            screen.findViewById(R.id.btn_confirm).performClick();
            // The date pickers were dialogs too, so the wait needs the latest dialog to be an
            // AlertDialog that is showing, which is the success message.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog done = ShadowDialog.getLatestDialog();
            ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the success dialog opens the download log; its intent is kept for
            // building that screen later.
            log = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ReceiptDownloadLogActivity.class.getName(), log.getComponent().getClassName());
        // LocalDate.toString gives year-month-day, so the prefix match picks this run's record. If
        // none matches, get() throws and the test fails.
        JsonObject record = server.store.findAll("merReceiptDownloads", "email", "finance@meiwo.example").stream()
                .filter(r -> Store.str(r, "startDateTime").startsWith(start.toString())).findFirst().get();
        assertEquals("RC900001", Store.str(record, "receiptSerialNo"));
        // The two paid orders of the last ten days.
        assertEquals("2", Store.str(record, "orderCount"));

        try (ActivityController<ReceiptDownloadLogActivity> c = Robolectric.buildActivity(ReceiptDownloadLogActivity.class, log).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            await(() -> list.findViewHolderForAdapterPosition(0) != null);
            // The newest download is listed first, so its first row must carry this record's
            // number; rows needs the explicit row type to return typed beans.
            assertEquals(Store.str(record, "recordNo"), ReceiptOverviewActivityTest.<ReceiptDownloadLogEntity.RowsBean>rows(c.get()).get(0).getRecordNo());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stv_redl).performClick();
            // The resend is handled by the server, so the test waits for the record's sendCount to
            // reach "2".
            await(() -> Store.str(record, "sendCount").equals("2"));
        }
    }
}
