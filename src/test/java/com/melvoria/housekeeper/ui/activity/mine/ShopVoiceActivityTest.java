/*
 * Tests the shop voice screen: each shop's voice-broadcast switch matches the push status the
 * store holds, and tapping a switch changes that status on the server. shopPushStatus reads a
 * shop's status from the store, and a shop with no record counts as "1", on. The test lays out the
 * list, checks the first two rows, then taps the first row's switch and waits for the store to
 * change.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShopVoiceActivityTest extends AppTest {

    /**
     * Returns the pushStatus of the first record for the shop code; with none, returns "1", so a
     * shop without a record counts as switched on.
     */
    private static String shopPushStatus(String shopCode) {
        for (com.google.gson.JsonObject s : server.store.findAll("shopPushStatus", "shopCode", shopCode)) {
            return Store.str(s, "pushStatus");
        }
        return "1";
    }

    @Test
    public void theShopsAreListedWithTheirVoiceAndASwitchChangesItOnTheServer() {
        loginAs("boss01");
        // Counted before the screen opens so the wait below can tell when every shop has been
        // loaded.
        int shops = server.store.shops().size();
        String before = shopPushStatus("S2001");

        // As SettingActivity and VoiceSetActivity (tv_shop_voice) start it.
        try (ActivityController<ShopVoiceActivity> c = Robolectric.buildActivity(ShopVoiceActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rv);
            // Uses at-least because the list's length is compared with the shops in the store.
            await(() -> list.getAdapter().getItemCount() >= shops);
            list.measure(0, 0);
            // Laying the list out binds its rows so they can be read. The first row is expected to
            // be shop S2001 and the second S2002, as the name check and the status reads assume.
            list.layout(0, 0, 1080, 6000);

            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            assertEquals("美沃茶舍人民路店", ((TextView) first.itemView.findViewById(R.id.tv_shop_name)).getText().toString());
            SwitchButton voice = first.itemView.findViewById(R.id.sb_shop_voice);
            // A switch is on exactly when the shop's status is "1": with no record, on; with a
            // record of "0", off.
            assertEquals("1".equals(before), voice.isChecked());
            assertEquals("1".equals(shopPushStatus("S2002")),
                    ((SwitchButton) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sb_shop_voice)).isChecked());

            voice.performClick();

            // The tap sends modifyShopPushStatus, and the store's record moves away from the
            // status it had before.
            await(() -> !before.equals(shopPushStatus("S2001")));
            assertEquals("S2001", server.requests("mer/push/modifyShopPushStatus").get(0).param("shopCode"));
            // After a successful change the switch shows the opposite of the starting state.
            assertEquals(!"1".equals(before), voice.isChecked());
        }
    }
}
