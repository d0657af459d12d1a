/*
 * Checks the member list of a single card. Started with memberCardMateId 1, the screen must load
 * the card's two seeded members from the stub server, show the total in its header, and put the
 * newest member first with their phone number, use count and status.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MerCardMerListActivityTest extends AppTest {

    @Test
    public void theCardsMembersAreListedNewestFirst() {
        loginAs("boss01");
        // As MerCardFragment's "我的会员" starts it for the seeded card.
        Intent intent = new Intent().putExtra("memberCardMateId", 1);
        try (ActivityController<MerCardMerListActivity> c = Robolectric.buildActivity(MerCardMerListActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_content);
            // Waits for both rows so that the total and the order can be checked together.
            await(() -> list.getAdapter().getItemCount() == 2);
            // Layout is forced at 1080 by 4000 px so that the first row's view holder is bound.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);

            // The header total and each row both use the id tv_num, so each is looked up from its
            // own parent: the activity here, and the row view below.
            assertEquals("会员累计2", ((TextView) c.get().findViewById(R.id.tv_num)).getText().toString());
            View newest = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("13900005678（微信会员）", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("使用次数:1", ((TextView) newest.findViewById(R.id.tv_num)).getText().toString());
            assertEquals("已生效", ((TextView) newest.findViewById(R.id.tv_status)).getText().toString());
        }
    }
}
