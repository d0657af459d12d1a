/*
 * Walks the voice-invoice application from VoiceApplyActivity's apply picture to the payment
 * screen. The info form is typed, the province and tax package are picked from list dialogs, the
 * agreement box is ticked and confirm is pressed. The started intent must name
 * VoiceApplyPayActivity, and its channelWater must find an invoice record in the stub store. That
 * record must hold status 1 and the chosen package, province, tax number and merchant, and the
 * package bean in the data extra is checked too.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.VoiceConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class VoiceApplyInfoActivityTest extends AppTest {

    @Test
    public void theApplicationIsAddedAndOpenedOnTheServerThenGoesToPayment() {
        loginAs("boss01");
        Intent info;
        // HomeNewFragment opens VoiceApplyActivity, whose apply picture opens this screen.
        try (ActivityController<VoiceApplyActivity> apply = Robolectric.buildActivity(VoiceApplyActivity.class).setup()) {
            apply.get().findViewById(R.id.iv_apply).performClick();
            // The screen is started through the application context, so the intent is read from
            // the application's shadow rather than the activity's.
            info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try (ActivityController<VoiceApplyInfoActivity> c = Robolectric.buildActivity(VoiceApplyInfoActivity.class, info).setup()) {
            VoiceApplyInfoActivity a = c.get();
            type(a, R.id.et_mer_name, "美沃茶舍");
            type(a, R.id.et_mer_no, "91310000MA1K000001");
            type(a, R.id.et_address, "上海市浦东新区张江路100号");
            type(a, R.id.et_legal_name, "林晓");
            type(a, R.id.et_legal_id, "310101199001011234");
            type(a, R.id.et_contacts_phone, "13800000001");

            // Waits for the activity's cityPicker field to be set before the province row is
            // clicked.
            await(() -> a.cityPicker != null);
            a.findViewById(R.id.ll_province).performClick();
            pick("上海市");
            assertEquals("上海市", ((TextView) a.findViewById(R.id.tv_province)).getText().toString());

            a.findViewById(R.id.ll_tax_disc).performClick();
            // Waits until a showing dialog's list holds exactly the two packages; without this,
            // pick could search a stale or empty dialog.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                    && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
            pick("电子发票两年套餐 680元/2年");
            assertEquals("电子发票两年套餐 680元/2年", ((TextView) a.findViewById(R.id.tv_tax_disc)).getText().toString());

            ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
            a.findViewById(R.id.btn_confirm).performClick();
            // A one-element array lets the lambda keep the intent it polls for, since locals
            // captured by a lambda must be effectively final.
            Intent[] pay = new Intent[1];
            // Each getNextStartedActivity call consumes the intent, so the value is saved from the
            // same call that ended the wait.
            await(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

            assertEquals(VoiceApplyPayActivity.class.getName(), pay[0].getComponent().getClassName());
            String channelWater = pay[0].getStringExtra("channelWater");
            JsonObject record = server.store.find("invoiceRecords", "channelWater", channelWater);
            // Store.str yields values as strings, so numeric fields are compared as text such as
            // 1, 12 and the province number.
            assertEquals("1", Store.str(record, "status"));
            assertEquals("12", Store.str(record, "invoiceConfigId"));
            assertEquals("310000", Store.str(record, "provinceNo"));
            assertEquals("91310000MA1K000001", Store.str(record, "tin"));
            assertEquals("M100200300", Store.str(record, "merchantNo"));
            // The package travels as a Parcelable. Its id 12 matches the record's invoiceConfigId,
            // and its amount 680 matches the entry picked above.
            VoiceConfigBean.RowsBean combo = pay[0].getParcelableExtra("data");
            assertEquals(12, combo.getId());
            assertEquals(680f, combo.getComboAmt(), 0f);
        }
    }

    private static void type(VoiceApplyInfoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the entry of the list dialog on screen (the picker or the menu) that reads text. */
    private static void pick(String text) {
        // Entries are matched by their String.valueOf form, so list items must print as their
        // label. The first match is clicked and the method returns; no match throws an
        // AssertionError naming the text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (text.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }
}
