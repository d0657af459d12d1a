/*
 * Covers changing the settlement account. The first test walks from the merchant information
 * screen through SettleActivity and AccountActivity, taking the bank from BankNameActivity and the
 * area and branch from list dialogs. A permit photo is handed to handleSelectedMedia, then the
 * test checks the stub store's settle card and that a fresh SettleActivity reads it back; a
 * finally block restores the card from a deep copy. The second test opens a private-account form
 * with no card number and checks that submit is refused without a request.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.mine.info.SettleActivity;
import com.melvoria.housekeeper.ui.activity.other.BankNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends AppTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the toast shown last (the toast shows it in its view). */
    static String latestToast() {
        // Returns null if no toast has been shown, so awaits can keep polling.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Depth-first search: the first TextView found wins even when its text is empty, and a group
     * stops at the first child that yields non-null text.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // The instanceof test sits in the loop condition, so a view that is not a group never
        // reaches the cast and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** The list dialog shown last, once it is showing. */
    private static AlertDialog shownList(AlertDialog before) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog only counts if it differs from before and is showing, so a caller can wait for
        // a new list after an earlier one; passing the area dialog, for example, waits for the
        // branch dialog.
        return latest != null && latest != before && latest.isShowing() ? latest : null;
    }

    @Test
    public void thePublicAccountChangedFromTheMerchantInformationIsStoredAndShownAgain() throws Exception {
        loginAs("boss01");
        JsonObject card = server.store.find("settleCards", "merchantNo", "M100200300");
        // The screens' requests write into this same store object, so a deep copy is kept for the
        // finally block to restore.
        JsonObject before = card.deepCopy();
        try (ActivityController<BusinessInfoActivity> info = Robolectric.buildActivity(BusinessInfoActivity.class).setup()) {
            info.get().findViewById(R.id.rl_settle).performClick();
            // Each screen is built from the intent the previous one started, so extras arrive as
            // the app passes them. These controllers are not in try-with-resources and are closed
            // by hand below.
            ActivityController<SettleActivity> settle = Robolectric.buildActivity(SettleActivity.class,
                    shadowOf(info.get()).getNextStartedActivity()).setup();
            // The merchant type text stays empty until the settlement info has loaded.
            await(() -> text(settle.get(), R.id.tv_merchant_type).length() > 0);
            assertEquals("对公账户(法人)", text(settle.get(), R.id.tv_merchant_type));
            settle.get().findViewById(R.id.btn_apply_change).performClick();

            ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class,
                    shadowOf(settle.get()).getNextStartedActivity()).setup();
            AccountActivity screen = account.get();
            assertEquals("上海美沃茶舍餐饮管理有限公司", text(screen, R.id.tv_merchant_name));
            ((EditText) screen.findViewById(R.id.et_bank_no)).setText("121908880010601");

            // The bank, picked from the bank list screen.
            screen.findViewById(R.id.tv_bank_name).performClick();
            ActivityController<BankNameActivity> bankScreen = Robolectric.buildActivity(BankNameActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup();
            BankNameActivity banks = bankScreen.get();
            RecyclerView bankList = banks.findViewById(R.id.recyclerView);
            await(() -> bankList.getAdapter() != null && bankList.findViewHolderForAdapterPosition(0) != null);
            // The list is in pinyin order; the bank is found by its initials.
            ((EditText) banks.findViewById(R.id.filter_edit)).setText("zs");
            // A manual measure and a layout at a fixed size give the filtered rows view holders
            // before the click.
            bankList.measure(0, 0);
            bankList.layout(0, 0, 1080, 4000);
            bankList.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("招商银行", text(screen, R.id.tv_bank_name));
            // The bank screen is closed before the area is picked.
            bankScreen.close();

            // The area (the provinces and their cities come from the bank-information service),
            // then the branch of the bank there.
            await(() -> {
                screen.findViewById(R.id.tv_bank_address).performClick();
                return shownList(null) != null;
            });
            AlertDialog cities = shownList(null);
            // Item 0 of the area list yields the province and city text checked next.
            shadowOf(cities).clickOnItem(0);
            assertEquals("上海市/上海市", text(screen, R.id.tv_bank_address));
            screen.findViewById(R.id.tv_bank_sub_name).performClick();
            // Passing the area dialog makes the wait skip it and hold until the branch dialog
            // shows.
            await(() -> shownList(cities) != null);
            // Item 1 is the branch whose sub-code the store must hold afterwards.
            shadowOf(shownList(cities)).clickOnItem(1);
            assertEquals("招商银行上海张江支行", text(screen, R.id.tv_bank_sub_name));

            // The account opening permit, as the gallery picker hands it over.
            screen.findViewById(R.id.rl_upload_photo).performClick();
            // The photo goes straight to handleSelectedMedia, as the gallery picker hands it over
            // after the upload click.
            screen.handleSelectedMedia(photo(screen.getCacheDir()));
            // The wait ends when iv_image_photo turns GONE after the media has been handled.
            await(() -> screen.findViewById(R.id.iv_image_photo).getVisibility() == View.GONE);

            screen.findViewById(R.id.btn_submit_change).performClick();
            // The finish and the success toast are both polled for, since submitting completes
            // asynchronously.
            await(() -> screen.isFinishing() && "提交变更成功".equals(latestToast()));
            // Back to the merchant information.
            assertTrue(settle.get().isFinishing());
            assertFalse(info.get().isFinishing());
            account.close();
            settle.close();

            assertEquals("121908880010601", Store.str(card, "accountNo"));
            assertEquals("招商银行", Store.str(card, "bankName"));
            assertEquals("308290003375", Store.str(card, "bankSubCode"));
            // The permit must be stored as a URL under the stub server's oss/ path, so the photo
            // was uploaded before the submit.
            assertTrue(Store.str(card, "permitImage").startsWith(server.baseUrl() + "oss/"));

            // Read back from the server.
            try (ActivityController<SettleActivity> again = Robolectric.buildActivity(SettleActivity.class).setup()) {
                await(() -> text(again.get(), R.id.tv_bank_no).length() > 0);
                assertEquals("121908880010601", text(again.get(), R.id.tv_bank_no));
            }
        } finally {
            // The same JsonObject is cleared and refilled rather than replaced, because the
            // store's list holds this reference. The keys are copied first so the key set is not
            // changed while it is being iterated.
            for (String key : new ArrayList<>(card.keySet())) card.remove(key);
            for (Map.Entry<String, JsonElement> e : before.entrySet()) card.add(e.getKey(), e.getValue());
        }
    }

    @Test
    public void aPrivateAccountWithoutItsCardNumberIsNotSent() {
        loginAs("boss01");
        // The private-account form is reached through extras alone, accountType 00 and a holder
        // name, with no card number typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("accountType", "00").putExtra("bankCompanyName", "林晓");
        try (ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class, intent).setup()) {
            c.get().findViewById(R.id.btn_submit_change).performClick();
            // Drains the main looper so the validation toast is posted before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals("银行账号不能为空", latestToast());
            assertFalse(c.get().isFinishing());
            // No private-account update request may have reached the stub server.
            assertTrue(server.requests("mer/mersettle/updateMerSettleInfoToPrivate.do").isEmpty());
        }
    }

    /** A small picture, as the camera or the gallery leaves it (its compressed copy). */
    static LocalMedia photo(File dir) throws Exception {
        // A one-colour 8x8 ARGB bitmap written as PNG gives a small file that still decodes as a
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // The file is created in the caller's directory, the screen's cache dir here, and is not
        // deleted afterwards.
        File file = File.createTempFile("picked", ".png", dir);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // The path and the compress path name the same file, so code that reads either one finds
        // the picture.
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        return media;
    }
}
