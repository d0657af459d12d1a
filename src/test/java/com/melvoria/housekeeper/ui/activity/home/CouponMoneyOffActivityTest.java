/*
 * Creates a money-off coupon through its form, checks what the stub server stored, then ends the
 * coupon from the data screen. The form sets a spend of 88, a discount of 8.8, a quota of 30 and a
 * take limit of 2, with both dates picked as today; submitting must finish with RESULT_OK. The
 * stored coupon is found by its amounts and converted to a CouponBean, as the list would pass it.
 * It is then opened in CouponDataActivity, whose end button must change the stored status from 1
 * to 2.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponMoneyOffActivityTest extends AppTest {

    /** Opens the date picker behind the view and takes the day it offers (today). */
    private static void pickDay(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback runs on the main looper, so idling it lets the chosen date reach
        // the screen before the next step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMoneyOffCouponCreatedIsStoredAndItsDataScreenEndsIt() {
        loginAs("boss01");
        try (ActivityController<CouponMoneyOffActivity> c = Robolectric.buildActivity(CouponMoneyOffActivity.class).setup()) {
            Activity screen = c.get();
            ((EditText) screen.findViewById(R.id.et_amt)).setText("88");
            ((EditText) screen.findViewById(R.id.et_off_amt)).setText("8.8");
            ((EditText) screen.findViewById(R.id.et_cou_num)).setText("30");
            ((RadioButton) screen.findViewById(R.id.rb_time_tom)).setChecked(true);
            ((RadioButton) screen.findViewById(R.id.rb_single_has)).setChecked(true);
            ((EditText) screen.findViewById(R.id.et_get_limit_num)).setText("2");
            pickDay(screen, R.id.stv_start_time);
            pickDay(screen, R.id.stv_end_time);
            screen.findViewById(R.id.btn_submit).performClick();
            // Creation goes through the server first, so the test waits for the screen to finish
            // before it checks the result code.
            await(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        }

        // Today in yyyy-MM-dd, the day both pickers offered.
        String today = DateUtils.formatDate(new java.util.Date(), "yyyy-MM-dd");
        JsonObject mate = server.store.list("couponMates").stream()
                .filter(m -> Store.str(m, "withAmount").equals("88.0") && Store.str(m, "usedAmount").equals("8.8"))
                .findFirst().get();
        assertEquals("M100200300", Store.str(mate, "merchantNo"));
        assertEquals("30", Store.str(mate, "quota"));
        // validStart reads 2 when rb_time_tom is chosen, and takeCount is the typed limit of 2.
        assertEquals("2", Store.str(mate, "validStart"));
        assertEquals("2", Store.str(mate, "takeCount"));
        // The start day begins at midnight and the end day stops at 23:59:59, so a single picked
        // day covers the whole day.
        assertEquals(today + " 00:00:00", Store.str(mate, "validStartTime"));
        assertEquals(today + " 23:59:59", Store.str(mate, "validEndTime"));
        assertEquals("1", Store.str(mate, "status"));

        // As the coupon list opens it: the coupon under "info"; ending it is stored.
        Intent data = new Intent().putExtra("info", GsonUtils.fromJson2(mate.toString(), CouponBean.class));
        try (ActivityController<CouponDataActivity> c = Robolectric.buildActivity(CouponDataActivity.class, data).setup()) {
            assertEquals("满88立减8.8", ((TextView) c.get().findViewById(R.id.tv_cou_title)).getText().toString());
            assertEquals("限制2次", ((TextView) c.get().findViewById(R.id.tv_single_limit)).getText().toString());
            c.get().findViewById(R.id.btn_over).performClick();
            await(c.get()::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        }
        // mate is the stored object itself, so the status change made by ending the coupon shows
        // here.
        assertEquals("2", Store.str(mate, "status"));
    }
}
