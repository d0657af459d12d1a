/*
 * Checks that the bank picker filters its banks by the initials typed and that tapping a bank
 * posts a BankInfoEvent on the default EventBus and closes the screen. A subscriber registered
 * before the screen opens catches the event. It is unregistered in the finally, because the
 * default bus outlives the test.
 */
package com.melvoria.housekeeper.ui.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.BankInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BankNameActivityTest extends AppTest {

    /** Gets the bank picked, as AccountActivity and AddBankCardActivity do. */
    public static class Picker {
        /**
         * Holds the last event posted, and stays null if the tap posts nothing.
         */
        BankInfoEvent picked;

        @Subscribe
        public void onBankInfoEvent(BankInfoEvent event) {
            picked = event;
        }
    }

    @Test
    public void aBankIsFoundByItsInitialsAndPicked() {
        loginAs("boss01");
        Picker picker = new Picker();
        // Registered before opening so no event posted by the screen can be missed.
        EventBus.getDefault().register(picker);
        try (ActivityController<BankNameActivity> c = Robolectric.buildActivity(BankNameActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            int banks = server.store.list("banks").size();
            // The adapter exists only after the bank list arrives, and its count must equal the
            // banks the store holds.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == banks);

            // 招商银行: Zhao Shang ...
            ((EditText) c.get().findViewById(R.id.filter_edit)).setText("zs");
            assertEquals(1, list.getAdapter().getItemCount());
            // The list is laid out so the single remaining row has a view holder to read and
            // click.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals("招商银行", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

            row.itemView.performClick();
            assertEquals("招商银行", picker.picked.name);
            // The event must carry the bank's code as well as its name.
            assertEquals("0308", picker.picked.bankCode);
            assertTrue(c.get().isFinishing());
        } finally {
            EventBus.getDefault().unregister(picker);
        }
    }
}
