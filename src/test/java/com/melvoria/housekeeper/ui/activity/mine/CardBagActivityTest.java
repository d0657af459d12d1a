/*
 * Opens the card bag as a logged-in merchant with no extras. It checks that the first card row
 * shows the bank name, holder and masked number from the stub server, and that the empty-state
 * text is hidden.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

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
public class CardBagActivityTest extends AppTest {

    @Test
    public void theMerchantsCardsOnTheServerAreShown() {
        loginAs("boss01");
        // As the mine tab starts it: no extras.
        try (ActivityController<CardBagActivity> c = Robolectric.buildActivity(CardBagActivity.class).setup()) {
            RecyclerView cards = c.get().findViewById(R.id.rv_card_bag);
            // Rows exist only once the server reply has been bound, so waiting for a first child
            // keeps getChildAt(0) from returning null.
            await(() -> cards.getChildCount() > 0);
            View card = cards.getChildAt(0);
            assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.tv_bank_name)).getText().toString());
            assertEquals("林晓", ((TextView) card.findViewById(R.id.tv_bank_holder)).getText().toString());
            // Only the last four digits show, behind masked groups.
            assertEquals("**** **** **** 3334", ((TextView) card.findViewById(R.id.tv_bank_no)).getText().toString());
            assertEquals(View.GONE, c.get().findViewById(R.id.tv_card_empty).getVisibility());
        }
    }
}
