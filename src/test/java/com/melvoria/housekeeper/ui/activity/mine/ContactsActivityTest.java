/*
 * Opens the contacts screen as a merchant and checks that the salesperson's name and the two
 * service contacts come from the stub server. It then checks that tapping the salesperson row
 * offers a dialog whose positive button dials the salesperson's number. The wait covers both
 * asynchronous parts, the name text and the adapter count.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest extends AppTest {

    @Test
    public void theMerchantsSalespersonAndContactsComeFromTheServer() {
        loginAs("boss01");
        // As MineFragment opens it.
        try (ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class).setup()) {
            TextView partner = c.get().findViewById(R.id.tv_yewu_phone);
            RecyclerView contacts = c.get().findViewById(R.id.rcv_contacts);
            await(() -> partner.length() > 0 && contacts.getAdapter().getItemCount() == 2);

            assertEquals("陈立", partner.getText().toString());
            // The RecyclerView is measured and laid out by hand so it creates view holders;
            // without a layout pass findViewHolderForAdapterPosition can return null.
            contacts.measure(0, 0);
            contacts.layout(0, 0, 1080, 1000);
            View first = contacts.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("客服热线", ((TextView) first.findViewById(R.id.tv_contact_name)).getText().toString());
            assertEquals("400-820-8820", ((TextView) first.findViewById(R.id.tv_contact_phone)).getText().toString());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_agreement).getVisibility());

            // The salesperson's number from the server is the one offered to dial.
            c.get().findViewById(R.id.rl_yewu_phone).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent dial = shadowOf(c.get()).getNextStartedActivity();
            // This screen uses a dial intent rather than a call, so no CALL_PHONE permission is
            // granted here.
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:13900000009", dial.getData().toString());
        }
    }
}
