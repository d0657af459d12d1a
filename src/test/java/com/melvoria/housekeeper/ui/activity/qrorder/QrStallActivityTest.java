/*
 * Adds a stall from the head store's stall list and checks what was stored and what is shown. The
 * flow runs from the list's footer button to QrStallAddActivity, then the product-link dialog,
 * then AllShopActivity as a shop picker, and finally save. Robolectric starts none of these
 * screens, so each is built from the intent captured from its caller, and results are handed back
 * by hand. After the last result the list is expected to ask the server again and show the new
 * stall.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** The stalls of head store 3001, opened from the QR-order home menu ("档口管理"). */
@RunWith(RobolectricTestRunner.class)
public class QrStallActivityTest extends AppTest {

    @Test
    public void aStallCreatedAtAShopIsListed() {
        loginAs("boss01");
        // As the home screen's switchStore leaves the keys for the head store.
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        try (ActivityController<QrStallActivity> c = Robolectric.buildActivity(QrStallActivity.class).setup()) {
            QrStallActivity stalls = c.get();
            // Read through the screen's recyclerView field, because the add button sits in the
            // adapter's footer rather than in a row.
            BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) stalls.recyclerView.getAdapter();
            await(() -> list.getData().size() > 0);
            list.getFooterLayout().findViewById(R.id.btn_confirm).performClick();
            // Captures the intent from which the add screen is built below.
            ShadowActivity.IntentForResult next = shadowOf(stalls).getNextStartedActivityForResult();
            try (ActivityController<QrStallAddActivity> ac = Robolectric.buildActivity(QrStallAddActivity.class, next.intent).setup()) {
                QrStallAddActivity add = ac.get();
                ((EditText) add.findViewById(R.id.et_stall_name)).setText("南京路咖啡档口");
                add.findViewById(R.id.ll_bind_product).performClick();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 关联

                // The shop, picked on the shop list the stall screen opens.
                add.findViewById(R.id.ll_bind_store).performClick();
                ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
                // The add screen tells the shop list which caller opened it.
                assertEquals("qrstalladd", pick.intent.getStringExtra("type"));
                try (ActivityController<AllShopActivity> sc = Robolectric.buildActivity(AllShopActivity.class, pick.intent).setup()) {
                    RecyclerView shops = sc.get().findViewById(R.id.rcv_all_shop);
                    // Waits until both shops are loaded and the second row has been bound, so the
                    // click below has a view.
                    await(() -> shops.getAdapter().getItemCount() == 2 && shops.findViewHolderForAdapterPosition(1) != null);
                    shops.findViewHolderForAdapterPosition(1).itemView.performClick(); // 美沃茶舍南京路店
                    sc.get().findViewById(R.id.btn_confirm).performClick();
                    // The shop list's own result intent is passed on, which carries the picked
                    // shop to the add screen.
                    shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sc.get()).getResultIntent());
                }
                add.findViewById(R.id.btn_save).performClick();
                await(add::isFinishing);
                // The stall list only asks again after receiving this result. The await further
                // down depends on it.
                shadowOf(stalls).receiveResult(next.intent, Activity.RESULT_OK, null);
            }
            JsonObject stored = server.store.find("qrOrderStores", "storeName", "南京路咖啡档口");
            // The stored shopCode comes from the shop picked in the list, and wopStallRelated from
            // choosing the first dialog item.
            assertEquals("S2002", Store.str(stored, "shopCode"));
            assertEquals("1", Store.str(stored, "wopStallRelated"));
            assertEquals("3001", Store.str(stored, "parentStoreId"));
            // The list asks again and shows the new stall with its shop.
            await(() -> list.getData().stream().anyMatch(s -> "南京路咖啡档口".equals(((StallBean) s).getStoreName())));
            StallBean shown = (StallBean) list.getData().stream()
                    .filter(s -> "南京路咖啡档口".equals(((StallBean) s).getStoreName())).findFirst().get();
            // The list row carries the shop's name, not just the code stored above.
            assertEquals("美沃茶舍南京路店", shown.getShopName());
        }
    }
}
