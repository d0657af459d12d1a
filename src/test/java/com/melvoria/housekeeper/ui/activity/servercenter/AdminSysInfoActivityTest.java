/*
 * Checks that a shop login sees its merchant's system notices in the list screen, newest first,
 * with another shop's notices left out. The expected list is built straight from the stub server's
 * store with the same filter and order. It is then compared with the first row the screen shows
 * and with the shop number the screen sent.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AdminSysInfoActivityTest extends AppTest {

    @Test
    public void theShopsSystemNoticesAreListedNewestFirstWithoutOtherShops() {
        loginAs("shop01");
        // Expected rows are the merchant's "sys" notices not tagged with shop S2002, sorted by
        // createTime as text in descending order; fixed-width timestamps sort the same way as the
        // times they hold.
        List<JsonObject> sys = server.store.findAll("notices", "merchantNo", "M100200300").stream()
                .filter(n -> "sys".equals(Store.str(n, "noticeType")) && !"S2002".equals(Store.str(n, "shopCode")))
                .sorted(Comparator.comparing((JsonObject n) -> Store.str(n, "createTime")).reversed())
                .collect(Collectors.toList());
        // As AdminServiceCenterFragment's and AdminHomeFragment's message entries start it.
        try (ActivityController<AdminSysInfoActivity> c = Robolectric.buildActivity(AdminSysInfoActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_sys_info);
            // The first page holds at most 10 rows, so with 13 matching notices the adapter should
            // show 10. The row at position 0 must also be laid out before its title can be read.
            await(() -> list.getAdapter().getItemCount() == Math.min(10, sys.size()) && list.findViewHolderForAdapterPosition(0) != null);
            TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
            assertEquals(Store.str(sys.get(0), "title"), title.getText().toString());
            // The list request must name shop S2001, which is why notices of S2002 are not
            // expected on screen.
            assertEquals("S2001", server.requests("mer/shopManager/getShopNoticeList.do").get(0).param("shop_no"));
        }
    }
}
