/*
 * Exercises the store settings screen of store 3001 and the sub-screens its rows open.
 * openSettings seeds the session and keys and waits until the status row is filled. open() taps a
 * row and returns the intent captured for result, from which each test builds the sub-screen.
 * Results travel back by hand through receiveResult. Assertions read the qrStore record directly,
 * so they check what the stub server stored, not only what the screens show.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.ui.adapter.QrTimeAddAdapter;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.Store;

/** Store settings of a QR-order store, opened from the QR-order home menu. */
@RunWith(RobolectricTestRunner.class)
public class QrStoreSetActivityTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, so this lookup runs before that test logs in.
     */
    private final JsonObject qrStore = server.store.find("qrOrderStores", "storeId", "3001");

    /** The settings screen of store 3001 as the home screen's switchStore leaves it, loaded. */
    private static ActivityController<QrStoreSetActivity> openSettings() {
        loginAs("boss01");
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
        ActivityController<QrStoreSetActivity> c = Robolectric.buildActivity(QrStoreSetActivity.class).setup();
        // The status row fills only after the store query returns, so this marks the screen as
        // loaded.
        await(() -> ((TextView) c.get().findViewById(R.id.tv_yyzt)).length() > 0);
        return c;
    }

    /** Taps a row of the settings screen and gives the sub-screen it starts. */
    private static ShadowActivity.IntentForResult open(Activity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        // Robolectric records the intent without starting anything, so callers build the
        // sub-screen from it.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null while no toast has been shown, so await predicates compare with the literal
        // on the left.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSwitchTurnedOverIsStored() {
        try (ActivityController<QrStoreSetActivity> c = openSettings()) {
            int before = qrStore.get("orderType").getAsInt();
            SwitchButton together = c.get().findViewById(R.id.sb_order_mul);
            // orderType 1 corresponds to the switch being on.
            assertEquals(before == 1, together.isChecked());
            // The switches listen only half a second after the store is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            together.performClick();
            await(() -> "修改成功".equals(latestToast()));
            // 1 - before flips 0 and 1, e.g. before 1 gives 0.
            assertEquals(1 - before, qrStore.get("orderType").getAsInt());
            // The switch request must not carry checkType.
            assertFalse(server.requests("wop/store/modify").get(0).params.has("checkType"));
        }
    }

    @Test
    public void thePhoneAddressAndPhotoSavedAreReadBack() throws Exception {
        try (ActivityController<QrStoreSetActivity> c = openSettings()) {
            ShadowActivity.IntentForResult next = open(c.get(), R.id.ll_mdxx);
            try (ActivityController<QrStoreInfoActivity> ic = Robolectric.buildActivity(QrStoreInfoActivity.class, next.intent).setup()) {
                QrStoreInfoActivity info = ic.get();
                ((EditText) info.findViewById(R.id.et_phone)).setText("13911112222");
                ((EditText) info.findViewById(R.id.et_address)).setText("滨江路88号二楼");
                // The photo as the gallery picker hands it over; it is uploaded at once.
                info.onMediaSelected(photo(info.getCacheDir()));
                // Waiting for the upload toast before confirming makes the saved record carry the
                // uploaded image address.
                await(() -> "上传成功".equals(latestToast()));
                info.findViewById(R.id.btn_confirm).performClick();
                await(info::isFinishing);
                // The info screen's result intent goes back to settings, which then queries the
                // store again.
                shadowOf(c.get()).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
            }
            assertEquals("13911112222", Store.str(qrStore, "storeMobile"));
            assertEquals("滨江路88号二楼", Store.str(qrStore, "storeBusinessAddress"));
            // The stored image points at the stub server's upload path.
            assertTrue(Store.str(qrStore, "storeImage").startsWith(server.baseUrl() + "oss/"));

            // The settings screen asks the server again; its info row then opens with what was stored.
            await(() -> server.requests("wop/store/query").size() == 2 && c.get().storeBean.getStoreImage().length() > 0);
            try (ActivityController<QrStoreInfoActivity> again = Robolectric.buildActivity(QrStoreInfoActivity.class,
                    open(c.get(), R.id.ll_mdxx).intent).setup()) {
                assertEquals("13911112222", text(again.get(), R.id.et_phone));
                assertEquals("滨江路88号二楼", text(again.get(), R.id.et_address));
            }
        }
    }

    @Test
    public void anEmptyAddressIsRefusedOnTheScreenAndNothingIsSent() {
        // Resources close in reverse order, so the info screen closes before settings.
        try (ActivityController<QrStoreSetActivity> c = openSettings();
             ActivityController<QrStoreInfoActivity> ic = Robolectric.buildActivity(QrStoreInfoActivity.class,
                     open(c.get(), R.id.ll_mdxx).intent).setup()) {
            ((EditText) ic.get().findViewById(R.id.et_address)).setText("");
            ic.get().findViewById(R.id.btn_confirm).performClick();
            assertEquals("请完善信息", latestToast());
            // Refusal keeps the screen open, and the empty modify log shows that no request went
            // out.
            assertFalse(ic.get().isFinishing());
            assertTrue(server.requests("wop/store/modify").isEmpty());
        }
    }

    @Test
    public void theNoticeSavedIsStoredAndHandedBack() {
        try (ActivityController<QrStoreSetActivity> c = openSettings();
             ActivityController<QrStoreSysInfoActivity> nc = Robolectric.buildActivity(QrStoreSysInfoActivity.class,
                     open(c.get(), R.id.ll_mdgg).intent).setup()) {
            ((EditText) nc.get().findViewById(R.id.et)).setText("新品桂花乌龙，第二杯半价");
            nc.get().findViewById(R.id.btn_confirm).performClick();
            await(nc.get()::isFinishing);
            assertEquals("新品桂花乌龙，第二杯半价", Store.str(qrStore, "storeNotice"));
            // The saved notice also comes back in the result under BUNDLE_KEY1 as a
            // QrStoreAddBean.
            QrStoreAddBean back = shadowOf(nc.get()).getResultIntent().getParcelableExtra("BUNDLE_KEY1");
            assertEquals("新品桂花乌龙，第二杯半价", back.getStoreNotice());
        }
    }

    @Test
    public void fourOpeningHourRangesAreSavedAndAFifthIsRefused() {
        try (ActivityController<QrStoreSetActivity> c = openSettings();
             ActivityController<QrStoreStatusActivity> sc = Robolectric.buildActivity(QrStoreStatusActivity.class,
                     open(c.get(), R.id.ll_yyzt).intent).setup()) {
            // The status screen loads its ranges before the edit row is tapped.
            await(() -> text(sc.get(), R.id.tv_time).length() > 0);
            sc.get().findViewById(R.id.ll_yysd).performClick();
            // This screen is started plainly rather than for result, so it is read from the
            // application's queue.
            Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<QrStoreTimeSetActivity> tc = Robolectric.buildActivity(QrStoreTimeSetActivity.class, edit).setup()) {
                RecyclerView list = tc.get().findViewById(R.id.rcv_content);
                QrTimeAddAdapter adapter = (QrTimeAddAdapter) list.getAdapter();
                while (adapter.getData().size() < 4) adapter.getFooterLayout().findViewById(R.id.ll_add).performClick();
                // A fifth tap must be refused with a toast and leave the count at four.
                adapter.getFooterLayout().findViewById(R.id.ll_add).performClick();
                assertEquals("最多只能添加4个营业时间", latestToast());
                assertEquals(4, adapter.getData().size());

                // Row r gets (8+3r):00 to (10+3r):30, so row 3 is 17:00–19:30. That is why
                // hourStart is "17" and minEnd is "30".
                for (int row = 0; row < 4; row++) {
                    pick(list, row, R.id.et_time_start, 8 + 3 * row, 0);
                    pick(list, row, R.id.et_time_end, 10 + 3 * row, 30);
                }
                adapter.getFooterLayout().findViewById(R.id.btn_save).performClick();
                await(tc.get()::isFinishing);
            }
            JsonArray times = qrStore.getAsJsonArray("openTimes");
            assertEquals(4, times.size());
            assertEquals("17", Store.str(times.get(3).getAsJsonObject(), "hourStart"));
            assertEquals("30", Store.str(times.get(3).getAsJsonObject(), "minEnd"));

            // Back on the status screen, the ranges are asked for again and shown two to a line.
            sc.pause().resume();
            await(() -> text(sc.get(), R.id.tv_time).startsWith("08:00-10:30,11"));
            // Ranges are joined two per line with a comma between them and a line break between
            // pairs.
            assertEquals("08:00-10:30,11:00-13:30\n14:00-16:30,17:00-19:30", text(sc.get(), R.id.tv_time));
        }
    }

    /** Taps the start or end of a range and picks hour:minute in the time dialog. */
    private static void pick(RecyclerView list, int row, int id, int hour, int minute) {
        list.measure(0, 0);
        // The rows need a layout pass before their view holders exist.
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // The tap opens a TimePickerDialog, and the positive button applies the time set by
        // updateTime.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A small picture, as the camera or the gallery leaves it (its compressed copy). */
    private static LocalMedia photo(File dir) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The file is placed in the screen's cache dir so the app can read it.
        File file = File.createTempFile("store", ".png", dir);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // Only the compress path is set, so the upload uses that path.
        media.setCompressPath(file.getPath());
        return media;
    }
}
