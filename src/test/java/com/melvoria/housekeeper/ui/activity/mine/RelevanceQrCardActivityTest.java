/*
 * Checks linking a QR voice card to a QR card of the same shop. The screen lists candidate cards
 * with a status label on each row; clicking an unlinked row's label opens a confirm dialog, and
 * confirming asks the stub server to store a relation and then reloads the list. relation() reads
 * the server store directly to see whether the link was kept, and row() and status() find a
 * device's on-screen row by SN. After each test every relation of QV550001 is removed.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.model.entities.DeviceList;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RelevanceQrCardActivityTest extends AppTest {

    @After
    public void unlink() {
        // Removes all relations of this voice card, not only the one made, so leftovers from a
        // failed run go too.
        server.store.list("qrCardVoiceRelations").removeIf(r -> "QV550001".equals(Store.str(r, "qrVoiceCardSn")));
    }

    private static JsonObject relation() {
        // Returns null until a relation between exactly these two SNs exists, which the await
        // below polls on.
        for (JsonObject r : server.store.list("qrCardVoiceRelations")) {
            if ("QV550001".equals(Store.str(r, "qrVoiceCardSn")) && "QC440001".equals(Store.str(r, "qrCardSn"))) return r;
        }
        return null;
    }

    /** The shown row of that SN, or null. */
    private static RecyclerView.ViewHolder row(RecyclerView list, String sn) {
        // Layout at a fixed size binds holders for the rows that fit. A row not laid out has no
        // holder, and the lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // The row is matched by SN in the adapter data and then mapped to the bound holder at
            // that position.
            if (sn.equals(((DeviceList.DataBean) rows.get(i)).getSn())) return list.findViewHolderForAdapterPosition(i);
        }
        return null;
    }

    private static String status(RecyclerView list, String sn) {
        RecyclerView.ViewHolder row = row(list, sn);
        // Null while the row is not yet loaded or bound, which lets await keep polling.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.stv_status)).getText().toString();
    }

    @Test
    public void aVoiceCardIsLinkedToAQrCardOfItsShopAndTheServerKeepsTheLink() {
        loginAs("boss01");
        // As PosSetActivity's ll_relevance starts it for a payment device (device_type 0).
        DeviceEntity.DataBean device = GsonUtils.fromJson2("{\"sn\":\"QV550001\",\"device_name\":\"前台收款码\",\"device_type\":0,"
                + "\"product_category\":\"QR_VOICE_CARD\",\"shop_id\":\"2\",\"shop_code\":\"S2002\"}", DeviceEntity.DataBean.class);
        Bundle bundle = new Bundle();
        bundle.putString("QRVoiceCardSn", device.getSn());
        bundle.putString("shopId", device.getShop_id() + "");
        bundle.putParcelable("BUNDLE_KEY1", device);
        try (ActivityController<RelevanceQrCardActivity> c = Robolectric.buildActivity(RelevanceQrCardActivity.class, new Intent().putExtras(bundle)).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            // Waiting for the unlinked label both waits for the first load and checks the starting
            // state.
            await(() -> "关联".equals(status(list, "QC440001")));

            // The click target is the status label, not the whole row.
            row(list, "QC440001").itemView.findViewById(R.id.stv_status).performClick();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // The server stores the relation first and the list reloads after it, so the test
            // waits for each in that order.
            await(() -> relation() != null);
            assertNotNull(relation());
            // The list is loaded again from the server and shows the link.
            await(() -> "已关联".equals(status(list, "QC440001")));
            // The relation request names the category of the card being linked.
            assertEquals("QR_CARD", server.requests("mer/device/addQRCardVoiceRelation.do").get(0).param("product_category"));
        }
    }
}
