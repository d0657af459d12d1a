/*
 * Follows a shop photo that review refused, from the merchant information screen into the upload
 * screen. It replaces all three photos, submits, and then checks both the stub server's stored
 * image record and the refreshed status row. The image record is found by category and deep-copied
 * before anything runs. The finally block writes the copy's fields back into the live object so
 * later tests see the refused state again. The upload screen is started with the very intent the
 * information row produced, so its extras match what the app sends.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CharterActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shopPhotosRefusedByTheReviewAreUploadedAgainAndGoBackUnderReview() throws Exception {
        loginAs("boss01");
        // Stays null if no shop_image record exists; deepCopy below then throws and the test fails
        // before any screen opens.
        JsonObject shopImages = null;
        for (JsonObject i : server.store.findAll("merImages", "merchantNo", "M100200300")) {
            if ("shop_image".equals(Store.str(i, "image_category_code"))) shopImages = i;
        }
        JsonObject before = shopImages.deepCopy();
        try (ActivityController<BusinessInfoActivity> info = Robolectric.buildActivity(BusinessInfoActivity.class).setup()) {
            LinearLayout rows = info.get().findViewById(R.id.ll_images);
            // The image rows are built from the server reply. With the stub data that gives seven
            // rows, with the shop photo at index 2.
            await(() -> rows.getChildCount() == 7);
            View shop = rows.getChildAt(2);
            assertEquals("店面照", text(shop, R.id.tv_image_name));
            assertEquals("未通过", text(shop, R.id.tv_image_status));
            shop.performClick();
            Intent intent = shadowOf(info.get()).getNextStartedActivity();
            assertEquals("shop_image", intent.getStringExtra("uploadType"));

            try (ActivityController<CharterActivity> c = Robolectric.buildActivity(CharterActivity.class, intent).setup()) {
                CharterActivity screen = c.get();
                assertEquals("店面照", ((TextView) screen.findViewById(R.id.tv_tab_title)).getText().toString());
                assertEquals("门头照片不清晰，请重新上传", ((TextView) screen.findViewById(R.id.tv_tip_info)).getText().toString());
                // The three photos, each as the gallery picker hands it over.
                int[][] slots = {{R.id.rl_upload_photo, R.id.iv_image_photo}, {R.id.rl_back_photo, R.id.iv_back_photo},
                        {R.id.rl_three_photo, R.id.iv_three_photo}};
                for (int[] slot : slots) {
                    screen.findViewById(slot[0]).performClick();
                    // Calls the media callback directly in place of the gallery, after the slot
                    // click has chosen which photo it fills. The placeholder turning GONE shows
                    // the slot took the photo.
                    screen.handleSelectedMedia(AccountActivityTest.photo(screen.getCacheDir()));
                    await(() -> screen.findViewById(slot[1]).getVisibility() == View.GONE);
                }
                screen.findViewById(R.id.btn_submit_change).performClick();
                await(screen::isFinishing);
            }
            assertEquals("审核中", Store.str(shopImages, "status_desc"));
            for (int n = 1; n <= 3; n++) {
                assertTrue(Store.str(shopImages, "mer_image" + n).startsWith(server.baseUrl() + "oss/"));
            }
            // Photos one and three get different stored URLs, so each slot uploaded its own file.
            assertNotEquals(Store.str(shopImages, "mer_image1"), Store.str(shopImages, "mer_image3"));

            // Back on the merchant information, read again.
            info.pause().resume();
            // Pausing and resuming the information screen just above makes it read the images
            // again. The wait passes once the shop row shows the new status.
            await(() -> "审核中".equals(text(rows.getChildAt(2), R.id.tv_image_status)));
        } finally {
            for (Map.Entry<String, JsonElement> e : before.entrySet()) shopImages.add(e.getKey(), e.getValue());
        }
    }
}
