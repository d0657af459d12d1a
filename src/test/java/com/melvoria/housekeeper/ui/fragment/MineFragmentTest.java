/*
 * Robolectric test of the mine tab of OldMainActivity, launched as it would be after a login. It
 * opens the fourth tab and waits for MineFragment to attach and load. It then checks the merchant
 * name and the withdrawable balance against the server's user and wallet records.
 */
package com.melvoria.housekeeper.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.OldMainActivity;
import com.melvoria.housekeeper.utils.NumberFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTest {

    @Test
    public void mineTabShowsTheMerchantAndItsBalance() {
        loginAs("boss01");
        JsonObject user = server.store.find("users", "username", "boss01");
        // The wallet is found by the user's merchant number, not by username.
        JsonObject wallet = server.store.find("wallets", "merchantNo", Store.str(user, "merchantNo"));

        try (ActivityController<OldMainActivity> c = Robolectric.buildActivity(OldMainActivity.class, new Intent().putExtra("from", "login")).setup()) {
            // The mine tab, as the tab bar opens it.
            ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(3).performClick();
            // The click creates the tab's fragment, so the test looks it up until both it and its
            // view exist.
            await(() -> mine(c) != null && mine(c).getView() != null);
            View view = mine(c).getView();
            TextView name = view.findViewById(R.id.tv_merchant_name);
            TextView balance = view.findViewById(R.id.tv_credit_num);
            await(() -> balance.getText().length() > 0);
            assertEquals(Store.str(user, "merchantName"), name.getText().toString());
            // The expected text is the wallet's withdrawBalance passed through
            // String.valueOf(double) and then the app's grouping formatter, so a balance of 1234.5
            // must show exactly as the formatter renders "1234.5".
            assertEquals(NumberFormatter.formatWithGrouping(String.valueOf(wallet.get("withdrawBalance").getAsDouble())), balance.getText().toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll_is_open).getVisibility());
        }
    }

    private static Fragment mine(ActivityController<OldMainActivity> c) {
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f;
        }
        return null;
    }
}
