/*
 * Walks through cancelling a card, starting from the settings screen. The delete screen opens the
 * QR scanner and receives a scanned code. After confirmation, the stub server must zero the
 * member's balance, change the card status and record a refund flow. The member is added to the
 * shared store for this test and removed afterwards, so other tests see the seed unchanged.
 * Finally, the flow list must reload and show the refund under its count header.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MerCardDeleteActivityTest extends AppTest {
    private JsonObject member;

    @After
    public void removeMember() {
        // Runs even when the test fails. It removes the first entry in memberCustomers that equals
        // this member.
        server.store.list("memberCustomers").remove(member);
    }

    @Test
    public void aScannedCardIsRefundedAndListed() {
        loginAs("boss01");
        member = new JsonObject();
        member.addProperty("code", "880055550001");
        member.addProperty("merchantNo", "M100200300");
        member.addProperty("memberCardMateId", 2);
        member.addProperty("mobile", "13700009999");
        member.addProperty("customerName", "王五");
        // The refund must carry this whole balance. It is stored as the double 66.5, which is why
        // the flow's orderAmt reads 66.5 while the list row shows 66.50.
        member.addProperty("balance", 66.50);
        member.addProperty("memberCardStatus", 1);
        server.store.list("memberCustomers").add(member);
        // The camera permission is granted before the screen starts, so that the confirm button
        // can open the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Intent delete;
        // As MerCardActivity's settings icon starts it: no extras.
        try (ActivityController<MerCardSetActivity> set = Robolectric.buildActivity(MerCardSetActivity.class).setup()) {
            set.get().findViewById(R.id.ll_delete_card).performClick();
            delete = shadowOf(set.get()).getNextStartedActivity();
        }
        try (ActivityController<MerCardDeleteActivity> c = Robolectric.buildActivity(MerCardDeleteActivity.class, delete).setup()) {
            MerCardDeleteActivity screen = c.get();
            TextView total = screen.findViewById(R.id.tv_num);
            // Waits until the first load has filled the count, before the confirm button is used.
            await(() -> total.length() > 0);

            screen.findViewById(R.id.btn_confirm).performClick();
            // The scanner is started for a result, so the receiveResult call below reaches the
            // screen's result handling.
            ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(QrScanActivity.class.getName(), scan.intent.getComponent().getClassName());
            assertEquals("扫码销卡", scan.intent.getStringExtra("title"));
            // The scanner answers as QrScanActivity does: result 300, the code under "result".
            shadowOf(screen).receiveResult(scan.intent, 300, new Intent().putExtra("result", "880055550001"));
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // member is the store's own object, so the server's update can be polled through it
            // without reading the store again.
            await(() -> Store.str(member, "memberCardStatus").equals("4"));
            assertEquals("0", Store.str(member, "balance"));
            JsonObject flow = server.store.find("memberCardBalanceFlows", "code", "880055550001");
            // The refund is recorded as a flow of type 3 for the scanned code, with the whole
            // former balance as its amount.
            assertEquals("3", Store.str(flow, "type"));
            assertEquals("66.5", Store.str(flow, "orderAmt"));

            // The list reloads and shows the refund first.
            RecyclerView list = screen.findViewById(R.id.rcv_content);
            // Both conditions are needed: rows must be present, and a second list request must
            // have been made. Otherwise the rows from the first load would end the wait before the
            // reload arrives.
            await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0
                    && server.requests("mer/member/listMemberCardBalanceFlow").size() >= 2);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Under the list's header (the count).
            View newest = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("13700009999（王五）", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
            // The refund row formats the amount with two decimals inside its message.
            assertEquals("退还余额66.50元", ((TextView) newest.findViewById(R.id.tv_amount)).getText().toString());
        }
    }
}
