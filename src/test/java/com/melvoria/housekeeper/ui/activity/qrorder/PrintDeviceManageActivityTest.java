/*
 * Drives the printer list screen end to end under Robolectric. The stored login and store keys are
 * seeded first, then the list loads from the server. Taps on the add button or on a row start the
 * settings screen, and the test builds that screen itself from the captured intent. Robolectric
 * does not pass results between activities, so each test finishes the child screen, feeds
 * RESULT_OK back into the list with receiveResult, and then waits for the list to change.
 * Assertions read server records fetched before the UI runs, so they see the fields the requests
 * wrote into those same objects.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintDeviceBean;
import com.melvoria.housekeeper.ui.adapter.PrintDeviceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** The receipt printers of store 3001, opened from the QR-order home menu ("设备管理"). */
@RunWith(RobolectricTestRunner.class)
public class PrintDeviceManageActivityTest extends AppTest {

    /**
     * Scans the adapter's data, not its views, so it answers as soon as a loaded list is set, even
     * for rows that were never laid out.
     */
    private static boolean listed(PrintDeviceManageActivity screen, String sn) {
        for (PrintDeviceBean d : ((PrintDeviceAdapter) screen.recyclerView.getAdapter()).getData()) {
            if (sn.equals(d.getSn())) return true;
        }
        return false;
    }

    /** The printer list as the home screen's switchStore leaves the keys, loaded. */
    private static ActivityController<PrintDeviceManageActivity> openPrinters() {
        loginAs("boss01");
        // These keys must be in place before setup, because setup runs the create and resume
        // callbacks that start loading the list.
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
        ActivityController<PrintDeviceManageActivity> c = Robolectric.buildActivity(PrintDeviceManageActivity.class).setup();
        // SP58A0000 is listed before any test acts, so its appearance marks the first load as
        // finished.
        await(() -> listed(c.get(), "SP58A0000"));
        return c;
    }

    /** Taps the printer's row and gives the settings screen it starts. */
    private static ShadowActivity.IntentForResult open(PrintDeviceManageActivity list, String sn) {
        RecyclerView rows = list.recyclerView;
        // A RecyclerView that is not attached to a window has no size and binds no view holders.
        // Measuring it and laying it out over a tall area creates the rows, so
        // findViewHolderForAdapterPosition can return them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        int row = 0;
        while (!sn.equals(((PrintDeviceAdapter) rows.getAdapter()).getData().get(row).getSn())) row++;
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap starts settings for a result. The shadow records that intent instead of
        // launching it, and this call pops it.
        return shadowOf(list).getNextStartedActivityForResult();
    }

    @Test
    public void aPrinterAddedBySnIsListedAndUnbound() {
        // Fetched before the add, so the same record can be checked after the save and again after
        // the delete.
        JsonObject printer = server.store.find("printDevices", "sn", "SP58A0001");
        try (ActivityController<PrintDeviceManageActivity> c = openPrinters()) {
            PrintDeviceManageActivity list = c.get();

            list.findViewById(R.id.iv_add).performClick();
            ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
            try (ActivityController<PrintDeviceAddActivity> ac = Robolectric.buildActivity(PrintDeviceAddActivity.class, add.intent).setup()) {
                PrintDeviceAddActivity form = ac.get();
                // The firm name is loaded when the form starts, so waiting for it means the form
                // is ready before any typing.
                await(() -> ((TextView) form.findViewById(R.id.tv_firm_name)).getText().toString().equals("思普瑞特"));
                ((EditText) form.findViewById(R.id.et_name)).setText("吧台打印机");
                EditText sn = form.findViewById(R.id.et_sn);
                sn.setText("SP58A0001");
                // The search action makes the form look up the serial number. Waiting until
                // exactly one lookup request has reached the server means the save does not race
                // it.
                sn.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                await(() -> server.requests("wop/device/queryDeviceBySn").size() == 1);
                ((CheckBox) form.findViewById(R.id.rb_order_kitchen)).setChecked(true);
                form.findViewById(R.id.btn_save).performClick();
                await(form::isFinishing);
                shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
            }
            await(() -> listed(list, "SP58A0001"));
            // The save writes the bound store, the typed name and the route that follows from the
            // kitchen checkbox.
            assertEquals("3001", Store.str(printer, "storeId"));
            assertEquals("吧台打印机", Store.str(printer, "deviceName"));
            assertEquals("M", Store.str(printer, "sprtRoute"));

            // The new row opens its settings, whose delete unbinds it.
            ShadowActivity.IntentForResult edit = open(list, "SP58A0001");
            try (ActivityController<PrintDeviceAddActivity> ec = Robolectric.buildActivity(PrintDeviceAddActivity.class, edit.intent).setup()) {
                assertEquals("吧台打印机", ((EditText) ec.get().findViewById(R.id.et_name)).getText().toString());
                ec.get().findViewById(R.id.btn_delete).performClick();
                // Delete asks for confirmation in an alert dialog, and only its positive button
                // unbinds.
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                await(ec.get()::isFinishing);
                shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
            }
            // Checks both conditions, so a reload that came back empty cannot pass: the unbound
            // row is gone and the other printer is still there.
            await(() -> !listed(list, "SP58A0001") && listed(list, "SP58A0000"));
            // Unbinding clears storeId on the record rather than removing the record.
            assertTrue(Store.str(printer, "storeId").isEmpty());
        }
    }

    @Test
    public void aPrinterSavedWithoutANewDishRuleOpensWithItsSettings() {
        // try-with-resources closes the settings screen before the list, in reverse order of
        // opening.
        try (ActivityController<PrintDeviceManageActivity> c = openPrinters();
             ActivityController<PrintDeviceAddActivity> ec = Robolectric.buildActivity(PrintDeviceAddActivity.class,
                     open(c.get(), "SP58A0000").intent).setup()) {
            assertEquals("收银台打印机", ((EditText) ec.get().findViewById(R.id.et_name)).getText().toString());
            // The stored printer has no new-dish rule, yet its other choices are still restored to
            // the radio buttons.
            assertTrue(((RadioButton) ec.get().findViewById(R.id.rb_mer_num2)).isChecked());
            assertTrue(((RadioButton) ec.get().findViewById(R.id.rb_cart_order)).isChecked());
        }
    }
}
