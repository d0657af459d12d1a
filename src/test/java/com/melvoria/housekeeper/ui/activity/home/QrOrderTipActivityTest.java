/*
 * Starts the new-order popup the way a store-order push does, with a store id and an order status.
 * It checks the prompt text, then ticks the don't-remind box and confirms. Afterwards exactly one
 * close request must reach the server, the stored store must have its push status turned off, and
 * the popup must finish.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** The new-order popup: it tells of the order, and "don't remind me" closes the store's order pushes. */
@RunWith(RobolectricTestRunner.class)
public class QrOrderTipActivityTest extends AppTest {

    @Test
    public void showsTheNewOrderAndClosingItTellsTheServer() {
        // The close request is sent for the logged-in merchant, so a login is needed before the
        // popup starts.
        loginAs("boss01");
        // As the main screens start it on a store-order push: the store and the order status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrOrderTipActivity.class)
                .putExtra("BUNDLE_KEY1", "S2001").putExtra("BUNDLE_KEY2", "1");
        try (ActivityController<QrOrderTipActivity> c = Robolectric.buildActivity(QrOrderTipActivity.class, intent).setup()) {
            QrOrderTipActivity popup = c.get();
            // The prompt text is fixed and does not depend on the order status extra.
            assertEquals("您有新的订单，请及时处理！去查看",
                    ((TextView) popup.findViewById(R.id.tv_look)).getText().toString());

            ((CheckBox) popup.findViewById(R.id.cb_choose)).setChecked(true);
            popup.findViewById(R.id.btn_confirm).performClick();

            // The popup finishes once the close call has been handled, so waiting for that first
            // keeps the server checks from running too early.
            await(popup::isFinishing);
            // Exactly one request: checking the box and confirming must not send the close twice.
            assertEquals(1, server.requests("wop/store/jpush/close").size());
            // The store record named by BUNDLE_KEY1 is the one changed, with jpushStatus set to
            // "0".
            assertEquals("0", Store.str(server.store.find("qrOrderStores", "storeId", "S2001"), "jpushStatus"));
            assertTrue(popup.isFinishing());
        }
    }
}
