/*
 * Tests the staff list: it first shows all of the merchant's shop admins, and a search then
 * narrows the list to matching login names. loginNames reads the adapter's data, not its row
 * views, so no layout pass is needed. The search is triggered through the IME search action, which
 * sends a second list request with the typed loginName. The save button then opens the add-admin
 * screen for a result.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopAdminListActivityTest extends AppTest {

    /**
     * The adapter's element type is erased at run time, so the cast cannot be checked; it assumes
     * the list's adapter holds MineShopAdminEntity.DataList items.
     */
    @SuppressWarnings("unchecked")
    private static List<String> loginNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (MineShopAdminEntity.DataList admin : ((BaseQuickAdapter<MineShopAdminEntity.DataList, ?>) list.getAdapter()).getData()) {
            names.add(admin.getLoginName());
        }
        return names;
    }

    @Test
    public void theStaffAreListedAndTheSearchKeepsThoseWhoseLoginMatches() {
        loginAs("boss01");
        // Nothing in the app starts it: started as for adding staff (no extras, TYPE_ADD).
        try (ActivityController<ShopAdminListActivity> c = Robolectric.buildActivity(ShopAdminListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rv_shop_admin);
            // Both seeded shop accounts must appear before the search, so that shop01's later
            // absence shows the filter working.
            await(() -> loginNames(list).contains("shop01") && loginNames(list).contains("shop02"));

            EditText search = c.get().findViewById(R.id.et_sn);
            search.setText("shop02");
            // Calls the editor action directly, the same way a search key on the soft keyboard
            // would reach the screen.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> !loginNames(list).contains("shop01"));
            assertEquals("shop02", loginNames(list).get(0));
            // Request 0 is the first load and request 1 is the search, which carries the typed
            // login name.
            assertEquals("shop02", server.requests("mer/shopManager/getShopAdminList.do").get(1).param("loginName"));

            c.get().findViewById(R.id.btn_save).performClick();
            // It is started for a result, so it is read from the for-result queue and not from the
            // plain started-activity queue.
            assertEquals(MineShopAddAdminActivity.class.getName(),
                    shadowOf(c.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }
}
