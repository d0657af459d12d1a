/*
 * Exercises both modes of the card editor against the stub server. The first test creates a card
 * with no extras and checks what the server stored. It then checks that the share screen starts
 * with the new card's id, reopens the same stored card in view mode and takes it off shelf. The
 * second test shows that a card without a name is refused locally with a toast and no request.
 * latestToast and textIn read a toast's text by walking its views until they reach the first
 * TextView.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardBean;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import per.goweii.actionbarex.common.ActionBarCommon;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MerCardAddActivityTest extends AppTest {

    @Test
    public void aCardCreatedIsStoredAndSharedThenTakenOffShelf() {
        loginAs("boss01");
        JsonObject card;
        // As MerCardFragment's footer button starts it: no extras, create mode.
        try (ActivityController<MerCardAddActivity> c = Robolectric.buildActivity(MerCardAddActivity.class).setup()) {
            MerCardAddActivity screen = c.get();
            ((EditText) screen.findViewById(R.id.et_card_name)).setText("美沃茶舍新卡");
            screen.findViewById(R.id.rb_yellow_white).performClick();
            screen.findViewById(R.id.ll_card_period).performClick();
            // The period dialog is a list. Item 1 is the option that shows as 120 days on screen
            // and is stored as validDays 120.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            screen.findViewById(R.id.iv_orange).performClick();
            // The on-screen texts are checked before confirming, because the screen finishes once
            // a save succeeds.
            assertEquals("白金会员", ((TextView) screen.findViewById(R.id.tv_card_lv)).getText().toString());
            assertEquals("领取后120天内有效", ((TextView) screen.findViewById(R.id.tv_card_period)).getText().toString());

            screen.findViewById(R.id.btn_confirm).performClick();
            // Once the screen is finishing, the create request has been answered and handled, so
            // the store can be read safely from here on.
            await(screen::isFinishing);

            card = server.store.find("memberCards", "brandName", "美沃茶舍新卡");
            // The merchant number comes from the logged-in boss01 account; the form has no field
            // for it.
            assertEquals("M100200300", Store.str(card, "merchantNo"));
            assertEquals("白金会员", Store.str(card, "title"));
            assertEquals("Color080", Store.str(card, "color"));
            assertEquals("120", Store.str(card, "validDays"));
            // A newly created card is stored with status 1, and taking it off shelf below changes
            // this to 2.
            assertEquals("1", Store.str(card, "status"));
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(MerCardShareActivity.class.getName(), share.getComponent().getClassName());
            // The share screen receives the id that the server assigned to the card, under the
            // card_id extra.
            assertEquals(Store.str(card, "cardId"), share.getStringExtra("card_id"));
        }

        // As MerCardFragment opens a row: type 1 with the card under "data".
        Intent view = new Intent().putExtra("type", 1)
                .putExtra("data", GsonUtils.fromJson2(card.toString(), MerCardBean.RowsBean.class));
        // The extra is built by turning the stored JSON back into a RowsBean. Because card is the
        // store's own object, the status change made later is visible through it without reading
        // the store again.
        try (ActivityController<MerCardAddActivity> c = Robolectric.buildActivity(MerCardAddActivity.class, view).setup()) {
            MerCardAddActivity screen = c.get();
            // View mode shows the stored validDays with a day suffix in tv_card_period2.
            assertEquals("120天", ((TextView) screen.findViewById(R.id.tv_card_period2)).getText().toString());
            TextView offShelf = ((ActionBarCommon) screen.findViewById(R.id.action_bar)).getRightTextView();
            // In view mode, the right text of the action bar is the off-shelf action.
            assertEquals("下架", offShelf.getText().toString());
            offShelf.performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Confirming the dialog sends the off-shelf request, and the screen finishes with
            // RESULT_OK once the request is answered.
            await(screen::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The store object held since creation now reads status 2, which shows that the server
            // updated the record in place.
            assertEquals("2", Store.str(card, "status"));
        }
    }

    @Test
    public void aCardWithoutANameIsNotSent() {
        loginAs("boss01");
        try (ActivityController<MerCardAddActivity> c = Robolectric.buildActivity(MerCardAddActivity.class).setup()) {
            c.get().findViewById(R.id.rb_yellow).performClick();
            c.get().findViewById(R.id.ll_card_period).performClick();
            // A colour and a period are chosen first, so the name is the only field missing when
            // confirm is pressed.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            c.get().findViewById(R.id.btn_confirm).performClick();

            // The wait polls until the validation toast appears. After that, the server's log for
            // createCard must still be empty.
            await(() -> "请完善资料".equals(latestToast()));
            assertTrue(server.requests("mer/member/createCard").isEmpty());
        }
    }

    private static String latestToast() {
        // This is null when no toast has been shown in the current test.
        Toast toast = ShadowToast.getLatestToast();
        // A toast's text may sit anywhere in its view tree, so the tree is searched rather than
        // cast to a TextView.
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Searches depth-first in child order and returns the text of the first TextView it finds, or
     * null if the tree has none. An empty TextView still counts and ends the search, returning an
     * empty string.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
