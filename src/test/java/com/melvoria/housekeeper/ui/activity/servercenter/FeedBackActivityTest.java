/*
 * Drives the feedback form end to end: it ticks two problems, types text, attaches a small photo
 * through the screen's media handler, submits, and checks what the stub server stored. The photo
 * upload goes to the server's oss path, and the feedback's imageUrls must point at that stored
 * object, whose bytes must equal the file on disk. The main screen is opened first, so that
 * finishing the form after the success dialog can be seen to leave it running. The @After hook
 * empties the feedback and upload lists that the test fills.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.ui.activity.NewMainActivity;
import com.melvoria.housekeeper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import per.goweii.actionbarex.common.ActionBarCommon;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppTest {

    @After
    public void forgetFeedback() {
        // Emptied after each test so that a later wait on feedbacks.size() == 1 is not met by this
        // test's entry.
        server.store.list("feedbacks").clear();
        server.store.list("ossObjects").clear();
    }

    private static CheckBox problem(RecyclerView list, int position) {
        // Returns the checkbox of the row at the given position. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out, so callers wait for the row first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_feed_back);
    }

    /** A small picture, as the camera or the gallery leaves it. */
    private static File photo(File dir) throws Exception {
        // An 8 by 8 bitmap filled with one opaque colour and written as PNG. PNG is lossless, so
        // the quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(dir, "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void sendsTheProblemsTextAndUploadedPhoto() throws Exception {
        loginAs("boss01");
        // As the mine tab of the open main screen starts it: no extras.
        try (ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
             ActivityController<FeedBackActivity> c = Robolectric.buildActivity(FeedBackActivity.class).setup()) {
            FeedBackActivity screen = c.get();
            RecyclerView list = screen.findViewById(R.id.rcv_feed_back);
            // Waits for all five problem rows, with row 4 laid out, before any checkbox is read or
            // clicked.
            await(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(4) != null);
            assertTrue(problem(list, 0).getText().toString().startsWith("收款问题:"));
            assertEquals("其他问题", problem(list, 4).getText().toString());

            // Rows 0 and 2 are ticked; the stored problemIds come back as "1,3", each one more
            // than its position.
            problem(list, 0).performClick();
            problem(list, 2).performClick();
            ((EditText) screen.findViewById(R.id.add_content)).setText("收款后音箱没有播报，已重启设备两次");

            // The photo as the gallery picker hands it to the screen (its compressed copy).
            File file = photo(screen.getCacheDir());
            // The path and the compressed path name the same file, so whichever one the screen
            // uploads has the bytes that are compared later.
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            screen.handleSelectedMedia(media);
            LinearLayout previews = screen.findViewById(R.id.ll_content_image);
            // One preview view and an image count of 1 show that the upload finished and the photo
            // was added once.
            await(() -> previews.getChildCount() == 1);
            assertEquals("1", ((TextView) screen.findViewById(R.id.tv_image_count)).getText().toString());
            // The busy box of the upload is gone, so the form can be used again.
            Dialog busy = ShadowDialog.getLatestDialog();
            // Passes when no dialog was ever shown or when the latest one has been dismissed.
            assertFalse(busy != null && busy.isShowing());

            ((ActionBarCommon) screen.findViewById(R.id.action_bar)).getRightTextView().performClick();
            List<JsonObject> feedbacks = server.store.list("feedbacks");
            await(() -> feedbacks.size() == 1);
            JsonObject feedback = feedbacks.get(0);
            assertEquals("1,3", feedback.get("problemIds").getAsString());
            assertEquals("收款后音箱没有播报，已重启设备两次", feedback.get("content").getAsString());
            assertEquals("M100200300", feedback.get("merchantNo").getAsString());

            // The feedback names the uploaded photo, and the photo is there at that address.
            String url = feedback.get("imageUrls").getAsString();
            // The url is the server base, then oss/, then the object key. The key is whatever
            // follows that prefix, and it is used next to look the object up.
            assertTrue(url, url.startsWith(server.baseUrl() + "oss/") && url.endsWith(".png"));
            JsonObject stored = server.store.find("ossObjects", "key", url.substring((server.baseUrl() + "oss/").length()));
            // The stored data is Base64 text; once decoded, it must match the PNG file byte for
            // byte.
            assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()),
                    Base64.getDecoder().decode(stored.get("data").getAsString())));

            // The success dialog appears only after the server replies, so the test waits for it
            // rather than reading it at once.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals("提交成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // OK goes back to the main screen, which stays open.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(screen::isFinishing);
            assertFalse(main.get().isFinishing());
        }
    }
}
