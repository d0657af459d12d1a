/*
 * Opens the receipt share card with a receipt bean parsed from JSON. It checks the merchant,
 * receipt name, amount and deadline text. It also checks that the QR image decodes to
 * AppConstants.buildReceiptUrl of the serial number. Native graphics mode gives the generated
 * bitmap real pixels for QrImages.read. Tapping save must end in the success toast, whose text is
 * found by a recursive search of the toast's view.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConstants;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptShareActivityTest extends AppTest {

    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, which lets the await keep polling.
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Depth-first search for text. A TextView returns its text even if empty, but inside a group,
     * empty results are skipped, so a blank label ahead of the message is passed over.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) return text;
            }
        }
        // Null for views that are neither kind, and for groups holding no non-empty text.
        return null;
    }

    @Test
    public void theReceiptCardShowsTheCodeOfItsPayPageAndIsSavedToTheGallery() throws Exception {
        loginAs("boss01");
        // The receipt as the H5 page hands it to H5WebActivity, which passes it on.
        ReceiptBean.RowsBean receipt = GsonUtils.fromJson2("{\"id\":7,\"serialNo\":\"RC20240501001\","
                + "\"receiptName\":\"午市套餐\",\"receiptAmount\":38.5,\"createType\":0,"
                + "\"endTime\":\"2024-12-31 23:59:59\",\"status\":1}", ReceiptBean.RowsBean.class);
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", receipt);
        try (ActivityController<ReceiptShareActivity> c = Robolectric.buildActivity(ReceiptShareActivity.class, intent).setup()) {
            ImageView code = c.get().findViewById(R.id.iv_code);
            // The code image is set asynchronously, so decoding waits until a drawable is present.
            await(() -> code.getDrawable() != null);

            assertEquals("美沃茶舍", text(c, R.id.tv_mer_name));
            assertEquals("午市套餐", text(c, R.id.tv_receipt_name));
            assertEquals("38.5", text(c, R.id.tv_amt));
            assertEquals("收款截止时间：2024年12月31日", text(c, R.id.tv_time));
            // QrImages.read decodes the drawable's pixels, so the comparison is against the URL
            // the code actually encodes.
            assertEquals(AppConstants.buildReceiptUrl("RC20240501001"), QrImages.read(code));

            // Saving captures the card and puts it in the gallery.
            c.get().findViewById(R.id.stv_code).performClick();
            // Saving captures the card asynchronously, so polling continues until the latest toast
            // carries the success text.
            await(() -> "保存成功".equals(latestToast()));
        }
    }
}
