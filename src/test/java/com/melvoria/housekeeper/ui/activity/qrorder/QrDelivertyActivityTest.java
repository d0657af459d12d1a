/*
 * Saves the delivery settings of store 3001 through three screens: the hub, the settings form and
 * the area screen. It checks the fields the save writes into the server's record, then reopens the
 * form to see them read back. Child screens are built from the intents the shadows capture. The
 * area screen's result is handed back to the form by hand with receiveResult. The finally block
 * strips the saved fields from the shared record whether the test passes or fails.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/** Delivery and pick-up of store 3001, opened from the QR-order home menu ("外送自提"). */
@RunWith(RobolectricTestRunner.class)
public class QrDelivertyActivityTest extends AppTest {

    /**
     * EditText extends TextView, so this reads typed inputs as well as labels.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void deliverySettingsSavedAreReadBack() {
        loginAs("boss01");
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
        JsonObject qrStore = server.store.find("qrOrderStores", "storeId", "3001");
        try (ActivityController<QrDelivertyActivity> c = Robolectric.buildActivity(QrDelivertyActivity.class).setup()) {
            QrDelivertyActivity hub = c.get();
            // Waits for the initial no-delivery label and a non-empty store name, so the hub has
            // loaded the store before it is tapped.
            await(() -> text(hub, R.id.tv_take_set).equals("不配送") && text(hub, R.id.tv_store_name).length() > 0);

            hub.findViewById(R.id.ll_take_out).performClick();
            // The hub uses a plain startActivity, so the intent is taken from the application's
            // shadow rather than from the activity's list of for-result starts.
            Intent set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<QrDeliverySetActivity> sc = Robolectric.buildActivity(QrDeliverySetActivity.class, set).setup()) {
                QrDeliverySetActivity form = sc.get();
                form.findViewById(R.id.ll_type_set).performClick();
                // The type dialog is held in the form's deliveryTypeDialog field. Picking the
                // merchant option updates the label at once, with no request.
                form.deliveryTypeDialog.findViewById(R.id.ll_type_mer).performClick();
                assertEquals("商家自行配送", text(form, R.id.tv_delivery_type));

                form.findViewById(R.id.ll_address).performClick();
                ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
                try (ActivityController<QrDeliveryAreaSetActivity> ac = Robolectric.buildActivity(QrDeliveryAreaSetActivity.class, area.intent).setup()) {
                    // The area screen fills in the store's address after it loads, so the text is
                    // set only once that has happened.
                    await(() -> text(ac.get(), R.id.tv_address).length() > 0);
                    ((EditText) ac.get().findViewById(R.id.et_deliver_area)).setText("门店周边3公里");
                    ac.get().findViewById(R.id.btn_save).performClick();
                    // The area screen's own result intent carries the typed area back into the
                    // form.
                    shadowOf(form).receiveResult(area.intent, Activity.RESULT_OK, shadowOf(ac.get()).getResultIntent());
                }
                ((EditText) form.findViewById(R.id.et_baling_charges)).setText("2");
                ((EditText) form.findViewById(R.id.et_delivery_cost)).setText("5.5");
                ((EditText) form.findViewById(R.id.et_min_amt)).setText("20");
                form.findViewById(R.id.btn_save).performClick();
                await(form::isFinishing);
            }
            // The merchant-delivery choice is stored as deliveryModel "1". The area and the fee
            // are stored as typed.
            assertEquals("1", Store.str(qrStore, "deliveryModel"));
            assertEquals("门店周边3公里", Store.str(qrStore, "deliveryArea"));
            assertEquals("5.5", Store.str(qrStore, "deliveryFee"));

            // Back on the hub the store is asked again, and the settings open with what was stored.
            c.pause().resume();
            await(() -> text(hub, R.id.tv_take_set).equals("商家自行配送"));
            hub.findViewById(R.id.ll_take_out).performClick();
            set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<QrDeliverySetActivity> again = Robolectric.buildActivity(QrDeliverySetActivity.class, set).setup()) {
                // Waiting on the address shows the form has loaded the stored settings before the
                // other fields are compared.
                await(() -> text(again.get(), R.id.tv_address).equals("门店周边3公里"));
                assertEquals("2", text(again.get(), R.id.et_baling_charges));
                assertEquals("5.5", text(again.get(), R.id.et_delivery_cost));
                assertEquals("20", text(again.get(), R.id.et_min_amt));
                assertEquals("商家自行配送", text(again.get(), R.id.tv_delivery_type));
            }
        } finally {
            // Removes every field the save could write, so later tests find the shared store
            // record without delivery settings again.
            for (String f : new String[]{"deliveryModel", "deliveryArea", "packingFee", "deliveryFee", "deliveryAmount"}) qrStore.remove(f);
        }
    }
}
