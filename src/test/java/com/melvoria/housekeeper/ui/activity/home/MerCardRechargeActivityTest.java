/*
 * Drives the recharge rules screen for the seeded card. The screen loads one seeded rule and the
 * card's recharge totals. The test adds a rule through an editable row, saves it to the stub
 * server, deletes it again, and finally opens the read-only recharge settings. The adapter reports
 * the row being edited through getEditingRule until the save reloads the list from the server. The
 * layout and row helpers force a RecyclerView layout and fetch a bound row.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.adapter.MerCardRechargeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import per.goweii.actionbarex.common.ActionBarCommon;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MerCardRechargeActivityTest extends AppTest {

    @Test
    public void aRuleCreatedIsListedThenDeleted() {
        loginAs("boss01");
        // As MerCardFragment's "储值" starts it for the seeded card.
        Intent intent = new Intent().putExtra("memberCardMateId", 1).putExtra("cardId", "MC1001");
        Intent settings;
        try (ActivityController<MerCardRechargeActivity> c = Robolectric.buildActivity(MerCardRechargeActivity.class, intent).setup()) {
            MerCardRechargeActivity screen = c.get();
            RecyclerView list = screen.findViewById(R.id.rv);
            // The seeded rule; the card's two seeded recharges.
            TextView total = screen.findViewById(R.id.tv_order_money);
            // Waits until both the rule list and the totals are filled before any assertion is
            // made.
            await(() -> list.getAdapter().getItemCount() == 1 && total.length() > 0);
            assertEquals("300.00", ((TextView) screen.findViewById(R.id.tv_order_money)).getText().toString());
            // 300.00 and 2 are the sum and the count of the card's two seeded recharges.
            assertEquals("2", ((TextView) screen.findViewById(R.id.tv_order_num)).getText().toString());

            // Adding puts an editable row at position 1, after the seeded rule. Layout is then
            // forced so that this new row is bound.
            screen.findViewById(R.id.btn_add).performClick();
            layout(list);
            ((EditText) row(list, 1).findViewById(R.id.et_with_amount)).setText("321");
            ((EditText) row(list, 1).findViewById(R.id.et_gift_amount)).setText("21");
            ((CheckBox) screen.findViewById(R.id.cb)).setChecked(true);
            screen.findViewById(R.id.btn_confirm).performClick();

            // Saved, then listed again from the server: no unsaved row is left.
            MerCardRechargeAdapter rules = (MerCardRechargeAdapter) list.getAdapter();
            // Both conditions must hold: the editing rule is cleared and the list has two rows.
            // Together they show that the count comes from the reloaded list and not from the
            // local unsaved row.
            await(() -> rules.getEditingRule() == null && rules.getItemCount() == 2);
            // The new rule is found in the store by the amount typed. The store keeps it as 321,
            // while the list shows 321.00 below.
            JsonObject rule = server.store.find("rechargeRules", "withAmount", "321");
            assertEquals("21", Store.str(rule, "giftAmount"));
            assertEquals("1", Store.str(rule, "memberCardMateId"));
            layout(list);
            // The row is bound again after the reload, and the amount now appears with two
            // decimals.
            assertEquals("321.00", ((EditText) row(list, 1).findViewById(R.id.et_with_amount)).getText().toString());

            row(list, 1).findViewById(R.id.iv_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The delete is confirmed in a dialog. The list drops back to the single seeded rule
            // once the server has answered.
            await(() -> list.getAdapter().getItemCount() == 1);
            // The id that the server gave the saved rule must no longer be found in the store.
            assertNull(server.store.find("rechargeRules", "rechargeRuleId", Store.str(rule, "rechargeRuleId")));

            // The settings icon opens the card's recharge settings.
            ((ActionBarCommon) screen.findViewById(R.id.action_bar)).getRightIconView().performClick();
            settings = shadowOf(screen).getNextStartedActivity();
            assertEquals(MerCardRechargeSetActivity.class.getName(), settings.getComponent().getClassName());
            // The settings screen receives the card mate id. The 0 is only the fallback that
            // getIntExtra returns when the extra is missing.
            assertEquals(1, settings.getIntExtra("memberCardMateId", 0));
        }
        try (ActivityController<MerCardRechargeSetActivity> c = Robolectric.buildActivity(MerCardRechargeSetActivity.class, settings).setup()) {
            // Shown only: both switches are read-only.
            assertFalse(c.get().findViewById(R.id.switch_button).isEnabled());
            assertFalse(c.get().findViewById(R.id.switch_button2).isEnabled());
        }
    }

    private static void layout(RecyclerView list) {
        // Measures with an unspecified size, then lays out at 1080 by 4000 px, which gives enough
        // height for every row to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    private static android.view.View row(RecyclerView list, int position) {
        // Throws NullPointerException when the row at this position is not bound, so layout must
        // run before this is called.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
