/*
 * Seeds a clerk for shop S2002, lists boss01's staff, and deletes that clerk through the row's
 * confirm dialog. The list must show the seeded manager and clerk and then the new clerk, with the
 * name, role and shop name of the third row checked. After the delete, the clerk must be gone from
 * the store, the request must carry its adminId, ResultActivity must be started, and the list must
 * reload with two rows. The @After method removes the same object again so that a failed run
 * leaves no extra user.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.ResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MineShopAdminNewActivityTest extends AppTest {
    private JsonObject clerk;

    @After
    public void removeClerk() {
        server.store.users().remove(clerk);
    }

    @Test
    public void theShopsStaffAreListedAndDeletingOneRemovesItOnTheServer() {
        loginAs("boss01");
        clerk = new JsonObject();
        clerk.addProperty("userId", "U1901");
        clerk.addProperty("username", "clerk901");
        clerk.addProperty("phone", "13900000901");
        clerk.addProperty("userType", "5");
        clerk.addProperty("merchantNo", "M100200300");
        clerk.addProperty("shopCodes", "S2002");
        // The adminId is stored as a number, but the delete request must carry it as the text
        // "3901".
        clerk.addProperty("adminId", 3901);
        clerk.addProperty("adminName", "陈静");
        // A shopAdminType of 1 is what the row must show with the clerk role label.
        clerk.addProperty("shopAdminType", 1);
        server.store.users().add(clerk);

        // As HomeNewFragment (tv_wddy) starts it.
        try (ActivityController<MineShopAdminNewActivity> c = Robolectric.buildActivity(MineShopAdminNewActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            // The seeded manager and clerk, then this clerk.
            await(() -> list.getAdapter().getItemCount() == 3);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 6000);
            assertEquals("3", ((TextView) c.get().findViewById(R.id.tv_num)).getText().toString());
            // Position 2 is the added clerk, because it was appended after the two seeded staff.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
            assertEquals("陈静", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("店员", ((TextView) row.itemView.findViewById(R.id.tv_role)).getText().toString());
            // The row shows the name of the shop whose code is in shopCodes (S2002), not the code
            // itself.
            assertEquals("美沃茶舍南京路店", ((TextView) row.itemView.findViewById(R.id.tv_shop_name)).getText().toString());

            row.itemView.findViewById(R.id.ll_delete).performClick();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // peekNextStartedActivity does not consume the Intent, so waiting on it signals that
            // the delete answer has come while getNextStartedActivity can still read it below.
            await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            assertNull(server.store.find("users", "username", "clerk901"));
            assertEquals("3901", server.requests("mer/shopManager/deleteShopAdmin.do").get(0).param("adminId"));
            Intent result = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            await(() -> list.getAdapter().getItemCount() == 2);
            // Looks the clerk up again by adminId, given as the text "3901".
            assertNull(server.store.find("users", "adminId", "3901"));
        }
    }
}
