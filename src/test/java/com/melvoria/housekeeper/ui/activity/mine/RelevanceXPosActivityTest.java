/*
 * Checks unbinding a device from an XPOS that prints its tickets. The screen for XP330001 lists
 * devices with their link status; clicking a linked row opens a confirm dialog, and confirming
 * asks the server to delete the ticket binding before the list reloads. printsOnXPos reads
 * posTickets in the store to see whether QC440001 still prints on this XPOS. The After hook
 * re-adds the binding when it is missing so later tests see the seeded state.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.XPosRelateDeviceList;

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
public class RelevanceXPosActivityTest extends AppTest {

    private static boolean printsOnXPos() {
        // True when any ticket with extendSn QC440001 has masterSn XP330001.
        return server.store.findAll("posTickets", "extendSn", "QC440001").stream()
                .anyMatch(t -> "XP330001".equals(Store.str(t, "masterSn")));
    }

    /** The seeded binding is put back. */
    @After
    public void bindAgain() {
        // The binding is re-added only when absent, so a run that never unbound leaves no
        // duplicate.
        if (!printsOnXPos()) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("merchantNo", "M100200300");
            ticket.addProperty("masterSn", "XP330001");
            ticket.addProperty("extendSn", "QC440001");
            server.store.list("posTickets").add(ticket);
        }
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String sn) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Rows here are XPosRelateDeviceList.DataBean, and the fixed-size layout above binds
            // holders before the lookup by position.
            if (sn.equals(((XPosRelateDeviceList.DataBean) rows.get(i)).getSn())) return list.findViewHolderForAdapterPosition(i);
        }
        return null;
    }

    private static String status(RecyclerView list, String sn) {
        RecyclerView.ViewHolder row = row(list, sn);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.stv_status)).getText().toString();
    }

    @Test
    public void aDeviceIsUnboundFromTheXPosThatPrintsItsTickets() {
        loginAs("boss01");
        // As PosSetActivity's ll_print_set starts it for an XPOS.
        Bundle bundle = new Bundle();
        bundle.putString("xposSn", "XP330001");
        bundle.putString("shopId", "2");
        try (ActivityController<RelevanceXPosActivity> c = Robolectric.buildActivity(RelevanceXPosActivity.class, new Intent().putExtras(bundle)).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            await(() -> "已关联".equals(status(list, "QC440001")));

            // Here the whole row is clicked, not just its status label.
            row(list, "QC440001").itemView.performClick();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // The store change is awaited first, then the request parameter is checked, then the
            // reloaded label.
            await(() -> !printsOnXPos());
            assertEquals("QC440001", server.requests("mer/device/delPosTicket.do").get(0).param("extendSn"));
            await(() -> "关联".equals(status(list, "QC440001")));
            // No ticket for QC440001 remains at all, not only the one for this XPOS.
            assertTrue(server.store.findAll("posTickets", "extendSn", "QC440001").isEmpty());
        }
    }
}
