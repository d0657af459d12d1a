/*
 * Exercises the QR-order table screens of store 3001 against the stub server: creating an area,
 * adding a table by scanned code, adding tables in a batch, sorting them by drag, showing and
 * saving a table's QR code, and refusing a table with no number. openTables() sets the store keys
 * and waits for the list. tapRow(), tapForResult() and pickArea() drive the lists and screens.
 * Each child screen is built from the intent its parent started. After a child saves, the test
 * feeds RESULT_OK back to the table screen, which then asks the server again before the list is
 * checked.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;
import com.melvoria.housekeeper.ui.activity.home.QrScanActivity;
import cn.taldalix.utils.CacheFileHelper;
import com.melvoria.housekeeper.view.AreaPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

import app.config.AppConstants;
import stubserver.Store;

/** The tables of store 3001, opened from the QR-order home menu ("桌台管理"). */
@RunWith(RobolectricTestRunner.class)
public class BoardManageActivityTest extends AppTest {

    /** The table screen of store 3001 as the home screen's switchStore leaves the keys, loaded. */
    private static ActivityController<BoardManageActivity> openTables() {
        // These keys tell the table screen which store to load; without them it has no store id to
        // send.
        loginAs("boss01");
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
        ActivityController<BoardManageActivity> c = Robolectric.buildActivity(BoardManageActivity.class).setup();
        // The adapter is empty until the tables arrive, so callers can tap rows right away.
        await(() -> c.get().adapter.getData().size() > 0);
        return c;
    }

    /** Lays the list out and taps the row of the first item that matches. */
    @SuppressWarnings("unchecked")
    private static <T> void tapRow(RecyclerView list, Predicate<T> which) {
        BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>) list.getAdapter();
        // Adapter positions count header views, so the data index is the adapter position minus
        // the header count.
        int row = adapter.getHeaderLayoutCount();
        while (!which.test(adapter.getData().get(row - adapter.getHeaderLayoutCount()))) row++;
        list.measure(0, 0);
        // A tall layout binds every row, so the holder at the found position is not null.
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Taps the view of the screen and gives the screen it starts for a result. */
    private static ShadowActivity.IntentForResult tapForResult(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns null if the tap started nothing for a result.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Picks the area named so in the area popup the screen opens from its ll_area_name row. */
    private static void pickArea(Activity screen, AreaPopup popup, String name) {
        screen.findViewById(R.id.ll_area_name).performClick();
        // The popup shows only after its areas have loaded, so rows are tapped after this wait.
        await(popup::isShowing);
        tapRow(popup.findViewById(R.id.rv), (QrBoardAreaBean a) -> a.getBoardAreaName().equals(name));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown. Otherwise the text is read from the message view
        // inside the toast's view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The stored tables and areas of store 3001. */
    private static JsonObject stored(String list, String field, String value) {
        // Returns the first record in the list whose field equals the value.
        return server.store.find(list, field, value);
    }

    @Test
    public void anAreaCreatedThenATableAddedToItByAScannedCodeIsListed() {
        try (ActivityController<BoardManageActivity> c = openTables()) {
            BoardManageActivity manage = c.get();
            manage.findViewById(R.id.stv_area_manage).performClick();
            // This start is recorded on the application rather than on the table screen, so the
            // intent is taken from there.
            Intent areas = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<BoardAreaActivity> ac = Robolectric.buildActivity(BoardAreaActivity.class, areas).setup();
                 ActivityController<BoardAreaAddActivity> add = Robolectric.buildActivity(BoardAreaAddActivity.class,
                         tapForResult(ac.get(), R.id.iv_add).intent).setup()) {
                type(add.get(), R.id.et, "露台");
                add.get().findViewById(R.id.btn_save).performClick();
                // The add screen finishes only after the server has stored the area, so the store
                // is read after it closes.
                await(add.get()::isFinishing);
            }
            JsonObject area = stored("qrBoardAreas", "boardAreaName", "露台");
            // The new area must belong to store 3001, taken from the keys openTables set.
            assertEquals("3001", Store.str(area, "storeId"));

            ShadowActivity.IntentForResult next = tapForResult(manage, R.id.stv_board_add);
            try (ActivityController<BoardAddActivity> bc = Robolectric.buildActivity(BoardAddActivity.class, next.intent).setup()) {
                BoardAddActivity board = bc.get();
                // The area list in the popup comes from the server, so the area just created must
                // be listed there.
                pickArea(board, board.areaPicker, "露台");
                assertEquals("露台", text(board, R.id.tv_area_name));
                type(board, R.id.et_board_name, "T88");
                type(board, R.id.et_board_num, "6");

                // The table's code, scanned with the camera: the scanner hands back its text under result 300.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
                ShadowActivity.IntentForResult scan = tapForResult(board, R.id.ll_sn_scan);
                assertEquals(QrScanActivity.class.getName(), scan.intent.getComponent().getClassName());
                // A code whose address also has a field without a value gives its sn field.
                shadowOf(board).receiveResult(scan.intent, 300, new Intent().putExtra("result", AppConstants.getMiniAppUrl() + "TB9077?sn=TB9077&from"));
                assertEquals("TB9077", text(board, R.id.tv_code));
                // With no query, the number is the tail of the address, e.g. "…TB9088" gives
                // TB9088. The later scan replaces the earlier one.
                shadowOf(board).receiveResult(scan.intent, 300, new Intent().putExtra("result", AppConstants.getMiniAppUrl() + "TB9088"));
                assertEquals("TB9088", text(board, R.id.tv_code));

                board.findViewById(R.id.btn_save).performClick();
                await(board::isFinishing);
                // RESULT_OK to the table screen is what makes it load the tables again.
                shadowOf(manage).receiveResult(next.intent, Activity.RESULT_OK, null);
            }
            JsonObject table = stored("qrBoards", "sn", "TB9088");
            assertEquals("T88", Store.str(table, "boardNo"));
            // The table is stored under the area created above, matched by area id.
            assertEquals(Store.str(area, "boardAreaId"), Store.str(table, "boardAreaId"));
            // The table screen asks again and lists the new table under the new area.
            await(() -> manage.adapter.getData().stream().anyMatch(i -> i instanceof QrBoardBean && "T88".equals(((QrBoardBean) i).getBoardNo())));
            // The parent position of the table's row is the area header it is listed under.
            int at = manage.adapter.getParentPositionInAll(indexOfBoard(manage, "T88"));
            assertEquals("露台", ((QrBoardAreaBean) manage.adapter.getItem(at)).getBoardAreaName());
        }
    }

    private static int indexOfBoard(BoardManageActivity manage, String no) {
        // Returns the index of the first table with that number among all items, areas included,
        // or -1 if none.
        for (int i = 0; i < manage.adapter.getData().size(); i++) {
            Object item = manage.adapter.getData().get(i);
            if (item instanceof QrBoardBean && no.equals(((QrBoardBean) item).getBoardNo())) return i;
        }
        return -1;
    }

    @Test
    public void tablesAddedInABatchAndDraggedToTheTopAreStoredInThatOrder() {
        try (ActivityController<BoardManageActivity> c = openTables()) {
            BoardManageActivity manage = c.get();
            ShadowActivity.IntentForResult next = tapForResult(manage, R.id.stv_batch);
            try (ActivityController<BoardBatchAddActivity> bc = Robolectric.buildActivity(BoardBatchAddActivity.class, next.intent).setup()) {
                BoardBatchAddActivity batch = bc.get();
                // The area 包间 is stored with id 4002, which the batch tables must carry.
                pickArea(batch, batch.areaPicker, "包间");
                // Three tables starting at 1 with prefix C give C1, C2 and C3, each with 8 seats.
                type(batch, R.id.et_board_num, "3");
                type(batch, R.id.et_start_name, "1");
                type(batch, R.id.et_prefix, "C");
                type(batch, R.id.et_person_num, "8");
                batch.findViewById(R.id.btn_save).performClick();
                await(batch::isFinishing);
                shadowOf(manage).receiveResult(next.intent, Activity.RESULT_OK, null);
            }
            for (String no : new String[]{"C1", "C2", "C3"}) {
                assertEquals("4002", Store.str(stored("qrBoards", "boardNo", no), "boardAreaId"));
                assertEquals("8", Store.str(stored("qrBoards", "boardNo", no), "seats"));
            }
            // Waits for the reloaded list before sorting, so the sort screen sees the new tables.
            await(() -> indexOfBoard(manage, "C3") >= 0);

            try (ActivityController<BoardSortActivity> sc = Robolectric.buildActivity(BoardSortActivity.class,
                    tapForResult(manage, R.id.stv_board_sort).intent).setup()) {
                BoardSortActivity sort = sc.get();
                // Picking the area on the left fills the right list with that area's tables.
                tapRow(sort.findViewById(R.id.rvLeft), (QrBoardAreaBean a) -> a.getBoardAreaName().equals("包间"));
                RecyclerView right = sort.findViewById(R.id.rvRight);
                right.measure(0, 0);
                right.layout(0, 0, 1080, 10000);
                // C3 (the last row under the header) is dragged onto the first table.
                int header = sort.rightAdapter.getHeaderLayoutCount();
                // Positions include the header. The last table, C3, is moved onto the first
                // table's slot, pushing the others down by one.
                sort.rightAdapter.onItemDragMoving(right.findViewHolderForAdapterPosition(header + sort.rightAdapter.getData().size() - 1),
                        right.findViewHolderForAdapterPosition(header));
                sort.findViewById(R.id.btn_save).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                await(sort::isFinishing);
            }
            // Priorities follow the new order from 1: C3 first, then V01, the table that was first
            // before, then C1.
            assertEquals("1", Store.str(stored("qrBoards", "boardNo", "C3"), "priority"));
            assertEquals("2", Store.str(stored("qrBoards", "boardNo", "V01"), "priority"));
            assertEquals("3", Store.str(stored("qrBoards", "boardNo", "C1"), "priority"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTableCodeIsTheMiniAppAddressWithTheTablesCodeNumberAndIsSavedAsAJpg() throws Exception {
        try (ActivityController<BoardManageActivity> c = openTables()) {
            tapRow(c.get().findViewById(R.id.rv), (Object i) -> i instanceof QrBoardBean && "A01".equals(((QrBoardBean) i).getBoardNo()));
            // Tapping a table row opens the edit screen for a result, whose intent carries the
            // table.
            Intent edit = shadowOf(c.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<BoardAddActivity> bc = Robolectric.buildActivity(BoardAddActivity.class, edit).setup()) {
                // The code number is TB plus the store id plus the table number, e.g. store 3001
                // and A01 give TB3001A01.
                assertEquals("TB3001A01", text(bc.get(), R.id.tv_code));
                bc.get().findViewById(R.id.tv_look).performClick();
            }
            // The code screen's start is recorded on the application, not on the edit screen.
            Intent look = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<BoardCodeActivity> cc = Robolectric.buildActivity(BoardCodeActivity.class, look).setup()) {
                ImageView code = cc.get().findViewById(R.id.iv_code);
                await(() -> code.getDrawable() != null);
                // The QR must hold the mini-app address followed by the table's code number.
                assertEquals(AppConstants.getMiniAppUrl() + "TB3001A01", read(code));
                assertEquals("编号 A01", text(cc.get(), R.id.tv_board_name));

                // The cache directory is read before saving, so the JPGs are looked for in the
                // same place.
                File dir = CacheFileHelper.getCacheDirectory(cc.get());
                cc.get().findViewById(R.id.btn_save).performClick();
                assertEquals("保存成功", latestToast());
                // listFiles returns null if the directory does not exist, and then this check
                // throws.
                File[] jpgs = dir.listFiles((d, name) -> name.endsWith(".jpg"));
                assertTrue(jpgs.length > 0 && jpgs[0].length() > 0);
            }
        }
    }

    /** The text of the QR code the view shows, read as a camera would from a white card. */
    private static String read(ImageView view) throws Exception {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // A white border of 40 pixels on each side is added, e.g. a 400×400 code becomes 480×480.
        // The code's own edge then has the blank margin a reader needs.
        Bitmap card = Bitmap.createBitmap(shown.getWidth() + 80, shown.getHeight() + 80, Bitmap.Config.ARGB_8888);
        new Canvas(card).drawColor(Color.WHITE);
        new Canvas(card).drawBitmap(shown, 40, 40, null);
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        // ZXing throws NotFoundException when no code can be read, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)))).getText();
    }

    @Test
    public void aTableWithoutANumberIsRefusedOnTheScreenAndNothingIsSent() {
        try (ActivityController<BoardManageActivity> c = openTables()) {
            // The "add a table" cell of the area 大厅.
            BoardManageActivity manage = c.get();
            // tapRow takes the first match, so this is the add cell of the first area, checked
            // below to be 大厅.
            tapRow(manage.findViewById(R.id.rv), (Object i) -> i instanceof QrBoardBean && ((QrBoardBean) i).getItemType() == 2);
            try (ActivityController<BoardAddActivity> bc = Robolectric.buildActivity(BoardAddActivity.class,
                    shadowOf(manage).getNextStartedActivityForResult().intent).setup()) {
                assertEquals("大厅", text(bc.get(), R.id.tv_area_name));
                // Only the seat count is filled; the table number stays empty.
                type(bc.get(), R.id.et_board_num, "4");
                bc.get().findViewById(R.id.btn_save).performClick();
                assertEquals("请完善资料", latestToast());
                assertFalse(bc.get().isFinishing());
                // The refusal happens before any request, so no create call reaches the server.
                assertTrue(server.requests("wop/board/create").isEmpty());
            }
        }
    }
}
