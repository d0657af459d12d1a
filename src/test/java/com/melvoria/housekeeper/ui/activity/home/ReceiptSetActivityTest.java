/*
 * Seeds the stub server's store with a fresh open receipt. It then opens the receipt list until
 * the seeded row appears, and opens the settings screen with that row's bean. Flipping the switch
 * must write status 1 into the same JsonObject the store holds. The bean taken from the list must
 * also come to show status 1.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ReceiptSetActivityTest extends AppTest {

    @Test
    public void aReceiptClosedInItsSettingsIsStoredAndItsRowInTheListFollows() {
        loginAs("boss01");
        // A nanoTime remainder makes the name unique across runs in the shared store, so the row
        // lookup finds this receipt; a remainder of 4821, for example, is appended as 4821.
        String name = "年卡续费" + System.nanoTime() % 100000;
        JsonObject receipt = new JsonObject();
        // For a non-negative nanoTime the id falls between 900000 and 989999.
        receipt.addProperty("id", 900000 + (int) (System.nanoTime() % 90000));
        receipt.addProperty("serialNo", "RCT" + receipt.get("id"));
        receipt.addProperty("merchantNo", "M100200300");
        receipt.addProperty("receiptName", name);
        receipt.addProperty("receiptAmount", 99);
        receipt.addProperty("createType", 0);
        receipt.addProperty("endTime", "2099-12-31 23:59:59");
        receipt.addProperty("status", 0);
        receipt.addProperty("shopCode", "S2001");
        receipt.addProperty("shopName", "美沃茶舍人民路店");
        receipt.addProperty("createTime", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // The object is added by reference, so the server's later writes to it can be read through
        // the receipt variable.
        server.store.list("merReceipts").add(receipt);

        try (ActivityController<ReceiptActivity> list = Robolectric.buildActivity(ReceiptActivity.class).setup()) {
            await(() -> ReceiptActivityTest.row(list.get(), name) >= 0);
            // The bean is the adapter's own item, fetched by the row index the helper found for
            // the name.
            ReceiptBean.RowsBean row = (ReceiptBean.RowsBean) ReceiptActivityTest.adapter(list.get()).getItem(ReceiptActivityTest.row(list.get(), name));
            // As the receipt's overview opens its settings.
            Intent intent = new Intent().putExtra("BUNDLE_KEY1", row);
            try (ActivityController<ReceiptSetActivity> c = Robolectric.buildActivity(ReceiptSetActivity.class, intent).setup()) {
                c.get().findViewById(R.id.switch_button).performClick();
                // Polls the store's object, which changes once the server handles the settings
                // request.
                await(() -> "1".equals(Store.str(receipt, "status")));
                // Waits for the bean taken from the list to show the new status as well.
                await(() -> row.getStatus() == 1);
            }
        }
        // The seeded receipt is left in the store with status 1; it is not removed.
        assertEquals("1", Store.str(receipt, "status"));
    }
}
