/*
 * Checks that the sale-record screen puts each application status on its own tab and pager page,
 * with the server's applications listed under it. Fragments load their lists on their own
 * schedule, so list() searches the fragment manager for the page with a given status and returns
 * null until that page has a view. name() lays out a list so its rows are bound before one is
 * read. The test reads the first page, taps the third tab, and reads that page and the request's
 * merchant parameter.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.fragment.SaleRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaleRecordActivityTest extends AppTest {

    /** The list of the page that shows the given status, once its fragment has a view. */
    private static RecyclerView list(ActivityController<SaleRecordActivity> c, int status) {
        // ViewPager pages are created lazily, so a page that is off screen may not be in the
        // fragment manager yet, or may have no view.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SaleRecordFragment && f.getView() != null
                    && f.requireArguments().getInt(SaleRecordFragment.STATUS_KEY) == status) {
                // The status comes from the fragment's arguments, so the page order in the pager
                // does not matter here.
                return f.getView().findViewById(R.id.rcv_sale_record);
            }
        }
        return null;
    }

    /**
     * Reads the name text of the row at this adapter position.
     */
    private static String name(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null before that. A 2000-pixel height leaves
        // room for the few rows these pages hold.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_apply_name)).getText().toString();
    }

    @Test
    public void eachTabListsTheApplicationsOfItsStatus() {
        loginAs("boss01");
        try (ActivityController<SaleRecordActivity> c = Robolectric.buildActivity(SaleRecordActivity.class).setup()) {
            ViewGroup tabs = c.get().findViewById(R.id.stl_sale_record_tab);
            assertEquals(3, tabs.getChildCount());
            assertEquals("审核中", ((TextView) tabs.getChildAt(0)).getText().toString());

            // Both checks sit inside the wait because the page can exist before its request
            // returns; status 0 has two applications in the store.
            await(() -> list(c, 0) != null && list(c, 0).getAdapter().getItemCount() == 2);
            assertEquals("扫码点餐年费", name(list(c, 0), 0));
            assertEquals("云音箱", name(list(c, 0), 1));

            // Tapping 已通过 moves the pager to that page, which lists its one application.
            tabs.getChildAt(2).performClick();
            // Tapping a tab must move the pager as well as select the tab.
            assertEquals(2, ((ViewPager) c.get().findViewById(R.id.vp_sale_record)).getCurrentItem());
            await(() -> list(c, 2) != null && list(c, 2).getAdapter().getItemCount() == 1);
            assertEquals("收款码牌", name(list(c, 2), 0));
            assertEquals(View.VISIBLE, list(c, 2).getVisibility());
            // The first applyList request carries the merchant number as merAppId.
            assertEquals("M100200300", server.requests("caipu/merApp/applyList").get(0).param("merAppId"));
        }
    }
}
