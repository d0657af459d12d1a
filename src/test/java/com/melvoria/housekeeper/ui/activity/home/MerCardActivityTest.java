/*
 * Checks the two pager pages of the member card screen. Page 0 lists cards on shelf, with their
 * member and payment counts, and page 1 lists the other cards. The expected counts are computed
 * from the stub server's store before the screen starts, so they follow whatever the seed data
 * holds. The page and indexOf helpers reach into the pager's fragments and the quick adapter's
 * data to find a card by its id.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import per.goweii.actionbarex.common.ActionBarCommon;

@RunWith(RobolectricTestRunner.class)
public class MerCardActivityTest extends AppTest {

    /** The card list of the pager's page (FragmentPagerAdapter tags each page by its position). */
    private static RecyclerView page(MerCardActivity screen, int position) {
        // This relies on the tag android:switcher:<pager id>:<position> that FragmentPagerAdapter
        // gives each page. A page the pager has not created yet is not found and the chained
        // getView throws, so only pages that already exist can be read.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + position)
                .getView().findViewById(R.id.rcv_content);
    }

    /** The position of the card cardId in the list, or -1. */
    private static int indexOf(RecyclerView list, String cardId) {
        // The casts assume that the list uses a BaseQuickAdapter whose rows are
        // MerCardBean.RowsBean. A different row type would throw ClassCastException.
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (cardId.equals(((MerCardBean.RowsBean) rows.get(i)).getCardId())) return i;
        }
        return -1;
    }

    @Test
    public void cardsOnShelfShowTheirMembersAndThoseOffShelfTheOtherPage() {
        loginAs("boss01");
        // These are the members of card mate id 1, the seeded card MC1001. The expected member
        // count is the size of this list, and the expected payment count is the sum of the
        // members' consumeCount values.
        List<JsonObject> members = server.store.findAll("memberCustomers", "memberCardMateId", "1");
        int payments = members.stream().mapToInt(m -> m.get("consumeCount").getAsInt()).sum();
        // Nothing in the app starts it: started as a screen with no extras.
        try (ActivityController<MerCardActivity> c = Robolectric.buildActivity(MerCardActivity.class).setup()) {
            RecyclerView onShelf = page(c.get(), 0);
            // The wait needs both conditions: the row must be loaded, and its view holder must be
            // bound. findViewHolderForAdapterPosition returns null until the list has laid out
            // that row.
            await(() -> indexOf(onShelf, "MC1001") >= 0 && onShelf.findViewHolderForAdapterPosition(indexOf(onShelf, "MC1001")) != null);
            // MC1002 is an off-shelf card, so it must not appear on the first page.
            assertEquals(-1, indexOf(onShelf, "MC1002"));
            RecyclerView.ViewHolder row = onShelf.findViewHolderForAdapterPosition(indexOf(onShelf, "MC1001"));
            assertEquals(String.valueOf(members.size()), ((TextView) row.itemView.findViewById(R.id.tv_card_num)).getText().toString());
            assertEquals(String.valueOf(payments), ((TextView) row.itemView.findViewById(R.id.tv_order_num)).getText().toString());

            RecyclerView offShelf = page(c.get(), 1);
            await(() -> indexOf(offShelf, "MC1002") >= 0);
            for (Object card : ((BaseQuickAdapter<?, ?>) offShelf.getAdapter()).getData()) {
                // Every card on the second page must have a status other than 1.
                assertTrue(((MerCardBean.RowsBean) card).getStatus() != 1);
            }

            ((ActionBarCommon) c.get().findViewById(R.id.action_bar)).getRightIconView().performClick();
            // The right icon of the action bar must open the card settings screen.
            assertEquals(MerCardSetActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
