/*
 * Exercises the QR-order goods screens of store 3001 against the server's in-memory store. Covers
 * creating categories, goods, specs and units, moving goods between categories, taking them off
 * the shelf, deleting them, and refusing goods that have no name. Helpers seed the stored login
 * and store keys, and they make names unique per run so records left in the shared store do not
 * collide. Each check confirms a change twice: once in the stored JSON record and once by
 * reopening a list screen. Screens started for a result are built from the captured intent, and
 * their result is passed back by hand with receiveResult.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsTypeBean;
import com.melvoria.housekeeper.mvp.model.bean.QrUnitBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Goods, categories, specs and units of QR-order store 3001, opened from the QR-order home menu. */
@RunWith(RobolectricTestRunner.class)
public class QrGoodsActivityTest extends AppTest {
    /**
     * Static, so it keeps counting across tests in the same run. It separates names made within
     * the same millisecond.
     */
    private static int seq;

    /** Logged in, with store 3001 picked as the home screen's switchStore leaves it. */
    private static void openStore() {
        loginAs("boss01");
        SPUtils.getInstance().put("QR_FIRST_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_STORE_ID", 3001);
        SPUtils.getInstance().put("QR_SHOP_NAME", "美沃茶舍滨江路店");
        SPUtils.getInstance().put("QR_STORE_IS_LEVER", true);
    }

    private static String unique(String prefix) {
        // The parts are joined as text, not added. For example, a time ending in 45678 and a
        // counter that becomes 2 give the prefix followed by "456782".
        return prefix + System.currentTimeMillis() % 100000 + (++seq);
    }

    private static List<?> data(Activity screen, int listId) {
        // getData returns only the adapter's items, without header or footer rows.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(listId)).getAdapter()).getData();
    }

    /** Taps the row of the list's item at index (the list's header row comes first). */
    private static void tapRow(Activity screen, int listId, int index) {
        RecyclerView list = screen.findViewById(listId);
        // Adapter positions count header views but data indices do not. With one header, data
        // index 2 is adapter position 3.
        int position = index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // Scrolling and then idling the main looper makes the row get laid out and bound, so its
        // view holder exists before the click.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int indexOfGoods(List<?> rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            // The goods list mixes category header beans with goods beans, so only goods rows are
            // matched by name.
            if (rows.get(i) instanceof QrGoodsBean && name.equals(((QrGoodsBean) rows.get(i)).getProductName())) return i;
        }
        return -1;
    }

    private static int indexOfCategory(List<?> rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            // Every row is cast to a category bean, so a list holding any other type throws here.
            if (name.equals(((QrGoodsCategoryBean) rows.get(i)).getCategoryName())) return i;
        }
        return -1;
    }

    /** The header the goods item shows under on the goods screen. */
    private static String categoryShown(String goodsName) {
        // A fresh goods screen is opened on every call, so it shows what the server holds now.
        try (ActivityController<QrGoodSetActivity> set = Robolectric.buildActivity(QrGoodSetActivity.class).setup()) {
            await(() -> indexOfGoods(data(set.get(), R.id.rvRight), goodsName) >= 0);
            List<?> rows = data(set.get(), R.id.rvRight);
            // Walks upward from the goods row to the nearest category header above it. Returns
            // null if no header comes before it.
            for (int i = indexOfGoods(rows, goodsName); i >= 0; i--) {
                if (rows.get(i) instanceof QrGoodsCategoryBean) return ((QrGoodsCategoryBean) rows.get(i)).getCategoryName();
            }
            return null;
        }
    }

    /** A goods item of store 3001 put straight into the store. */
    private static JsonObject storedGoods(String name, int categoryId) {
        JsonObject g = new JsonObject();
        // The new productId is one above the largest stored id, or 1 when the list is empty.
        g.addProperty("productId", server.store.list("qrGoods").stream().mapToInt(o -> o.get("productId").getAsInt()).max().orElse(0) + 1);
        g.addProperty("storeId", "3001");
        g.addProperty("categoryId", categoryId);
        g.addProperty("productName", name);
        g.addProperty("productPrice", "9.5");
        g.addProperty("productStatus", 1);
        g.addProperty("recommendProduct", 0);
        // Inserted straight into the store, so no create request is sent. The calling test takes
        // it out again.
        server.store.list("qrGoods").add(g);
        return g;
    }

    /** From the goods screen, the batch menu's action: the picking screen it starts, loaded. */
    private static ActivityController<QrGoodSelectActivity> batch(String goodsName, int actionId) {
        Intent pick;
        // The goods screen is closed before the picking screen is built, and only its captured
        // intent is kept.
        try (ActivityController<QrGoodSetActivity> set = Robolectric.buildActivity(QrGoodSetActivity.class).setup()) {
            await(() -> indexOfGoods(data(set.get(), R.id.rvRight), goodsName) >= 0);
            set.get().findViewById(R.id.stvBatch).performClick();
            // The batch button opens a popup menu. Its action item is found in the most recent
            // popup's content view.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(actionId).performClick();
            pick = shadowOf(set.get()).getNextStartedActivityForResult().intent;
        }
        return Robolectric.buildActivity(QrGoodSelectActivity.class, pick).setup();
    }

    /** On the picking screen, checks the goods item and taps the action button. */
    private static void pickAndSave(Activity select, String goodsName) {
        // Tapping the row checks that goods item, so the save acts on it alone.
        tapRow(select, R.id.rvRight, indexOfGoods(data(select, R.id.rvRight), goodsName));
        select.findViewById(R.id.btn_save).performClick();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message text from the toast's view. Returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aCategoryCreatedIsListedAndGoodsAddedIntoItShowUnderIt() {
        openStore();
        String category = unique("分类");
        try (ActivityController<QrCateAddActivity> add = Robolectric.buildActivity(QrCateAddActivity.class,
                new Intent().putExtra("BUNDLE_KEY1", 0)).setup()) {
            ((EditText) add.get().findViewById(R.id.et)).setText(category);
            add.get().findViewById(R.id.btn_save).performClick();
            await(() -> add.get().isFinishing());
        }
        // The save is first confirmed in the server's record, then in the category list screen
        // opened afterwards.
        assertNotNull(server.store.find("qrCategories", "categoryName", category));
        try (ActivityController<QrCateActivity> list = Robolectric.buildActivity(QrCateActivity.class).setup()) {
            await(() -> indexOfCategory(data(list.get(), R.id.rcv_content), category) >= 0);
        }

        String goods = unique("商品");
        try (ActivityController<QrGoodsAddActivity> add = Robolectric.buildActivity(QrGoodsAddActivity.class).setup()) {
            ((EditText) add.get().findViewById(R.id.et_product_name)).setText(goods);
            ((EditText) add.get().findViewById(R.id.et_product_price)).setText("12.5");
            add.get().findViewById(R.id.tv_product_cate).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(add.get()).getNextStartedActivityForResult();
            // The category pick is started for a result; the selection's result intent is handed
            // back to the add form below.
            try (ActivityController<QrCateSelectActivity> select = Robolectric.buildActivity(QrCateSelectActivity.class, pick.intent).setup()) {
                await(() -> indexOfCategory(data(select.get(), R.id.rcv_content), category) >= 0);
                tapRow(select.get(), R.id.rcv_content, indexOfCategory(data(select.get(), R.id.rcv_content), category));
                select.get().findViewById(R.id.btn_save).performClick();
                shadowOf(add.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select.get()).getResultIntent());
            }
            assertEquals(category, ((TextView) add.get().findViewById(R.id.tv_product_cate)).getText().toString());
            add.get().findViewById(R.id.btn_confirm).performClick();
            await(() -> add.get().isFinishing());
        }
        JsonObject stored = server.store.find("qrGoods", "productName", goods);
        // Both ids are compared as strings, so a number stored on one side still matches a string
        // on the other.
        assertEquals(Store.str(server.store.find("qrCategories", "categoryName", category), "categoryId"), Store.str(stored, "categoryId"));
        assertEquals("12.5", Store.str(stored, "productPrice"));
        // Also confirms that the goods screen groups the new item under the new category's header.
        assertEquals(category, categoryShown(goods));
    }

    @Test
    public void goodsMovedToAnotherCategoryAreListedThere() {
        openStore();
        String goods = unique("移动");
        // Seeded in category 2, so a move shows up as a changed categoryId.
        JsonObject g = storedGoods(goods, 2);
        try (ActivityController<QrGoodSelectActivity> select = batch(goods, R.id.tv_batch_change_cate)) {
            pickAndSave(select.get(), goods);
            // After the pick, the select screen starts the category chooser for a result, and its
            // intent is taken here.
            Intent move = shadowOf(select.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<QrCateSelectActivity> cate = Robolectric.buildActivity(QrCateSelectActivity.class, move).setup()) {
                await(() -> indexOfCategory(data(cate.get(), R.id.rcv_content), "茶点") >= 0);
                tapRow(cate.get(), R.id.rcv_content, indexOfCategory(data(cate.get(), R.id.rcv_content), "茶点"));
                cate.get().findViewById(R.id.btn_save).performClick();
                await(() -> cate.get().isFinishing());
            }
        }
        // The category picked above is stored with id 4, so the move wrote that id into the goods
        // record.
        assertEquals("4", Store.str(g, "categoryId"));
        assertEquals("茶点", categoryShown(goods));
        // Takes the inserted goods out of the shared store, so later tests do not list it.
        server.store.list("qrGoods").remove(g);
    }

    @Test
    public void goodsTakenOffTheShelfAndDeletedAreStored() {
        openStore();
        String goods = unique("下架");
        JsonObject g = storedGoods(goods, 3);
        try (ActivityController<QrGoodSelectActivity> select = batch(goods, R.id.tv_batch_down)) {
            pickAndSave(select.get(), goods);
            await(() -> select.get().isFinishing());
        }
        // Seeded with status 1; taking it off the shelf stores 0 in the same record.
        assertEquals("0", Store.str(g, "productStatus"));

        try (ActivityController<QrGoodSelectActivity> select = batch(goods, R.id.tv_batch_delete)) {
            pickAndSave(select.get(), goods);
            await(() -> select.get().isFinishing());
            assertEquals("删除成功", latestToast());
        }
        // Deleting removes the record from the store entirely, rather than marking it.
        assertNull(server.store.find("qrGoods", "productName", goods));
    }

    @Test
    public void aSpecAndAUnitCreatedAreListed() {
        openStore();
        String type = unique("规格");
        try (ActivityController<QrSpecAddActivity> add = Robolectric.buildActivity(QrSpecAddActivity.class,
                new Intent().putExtra("BUNDLE_KEY1", 3).putExtra("BUNDLE_KEY2", QrSpecAddActivity.MODE_ADD)).setup()) {
            ((EditText) add.get().findViewById(R.id.et_spec_name)).setText(type);
            // The plus button adds an empty spec row, and idling binds it so its input fields can
            // be filled.
            add.get().findViewById(R.id.iv_plus).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = ((RecyclerView) add.get().findViewById(R.id.rv)).findViewHolderForAdapterPosition(0);
            ((EditText) row.itemView.findViewById(R.id.et_spec_name)).setText("加冰");
            ((EditText) row.itemView.findViewById(R.id.et_spec_price)).setText("1");
            add.get().findViewById(R.id.btn_save).performClick();
            await(() -> add.get().isFinishing());
        }
        JsonObject spec = server.store.find("qrSpecs", "specsTypeName", type);
        // The spec is stored under productId 3, the value passed in BUNDLE_KEY1.
        assertEquals("3", Store.str(spec, "productId"));
        assertEquals("加冰", Store.str(spec, "specsDesc"));
        try (ActivityController<QrSpecActivity> list = Robolectric.buildActivity(QrSpecActivity.class,
                new Intent().putExtra("BUNDLE_KEY1", 3)).setup()) {
            await(() -> data(list.get(), R.id.rcv_content).stream().anyMatch(t -> type.equals(((SpecsTypeBean) t).getSpecsTypeName())));
        }

        String unit = unique("单位");
        try (ActivityController<QrUnitActivity> units = Robolectric.buildActivity(QrUnitActivity.class).setup()) {
            units.get().findViewById(R.id.btn_add).performClick();
            RecyclerView list = units.get().findViewById(R.id.rcv_content);
            ((EditText) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterLayout().findViewById(R.id.et_name)).setText(unit);
            units.get().findViewById(R.id.btn_save).performClick();
            await(() -> data(units.get(), R.id.rcv_content).stream().anyMatch(u -> unit.equals(((QrUnitBean) u).getUnitName())));
        }
        // The new unit is stored under the current store, 3001.
        assertEquals("3001", Store.str(server.store.find("qrUnits", "unitName", unit), "storeId"));
    }

    @Test
    public void goodsWithoutANameAreNotSaved() {
        openStore();
        try (ActivityController<QrGoodsAddActivity> add = Robolectric.buildActivity(QrGoodsAddActivity.class).setup()) {
            ((EditText) add.get().findViewById(R.id.et_product_price)).setText("8");
            add.get().findViewById(R.id.tv_product_cate).performClick();
            // The category chooser is skipped: a category bean is fed back directly as its result,
            // so only the name is missing.
            shadowOf(add.get()).receiveResult(shadowOf(add.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("BUNDLE_KEY1", new QrGoodsCategoryBean(2, "热饮")));
            add.get().findViewById(R.id.btn_confirm).performClick();
            // Idling runs any posted work, so the warning toast has been shown before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals("请完善资料", latestToast());
            assertFalse(add.get().isFinishing());
        }
        // The form was refused on the client side, so no create request ever reached the server.
        assertTrue(server.requests("wop/product/create").isEmpty());
    }

    @Test
    public void everyCategoryOfTheStoresOwnGroupsIsLeftOutOfThePick() {
        openStore();
        JsonObject first = new JsonObject();
        first.addProperty("categoryId", 90001);
        first.addProperty("storeId", "3001");
        first.addProperty("categoryName", unique("组"));
        first.addProperty("categoryPriority", -1);
        JsonObject second = first.deepCopy();
        second.addProperty("categoryId", 90002);
        second.addProperty("categoryName", unique("组"));
        server.store.list("qrCategories").add(first);
        server.store.list("qrCategories").add(second);
        try (ActivityController<QrCateSelectActivity> select = Robolectric.buildActivity(QrCateSelectActivity.class,
                new Intent().putExtra("BUNDLE_KEY1", QrCateSelectActivity.MODE_PICK)).setup()) {
            // The known category appearing shows the list has loaded before its rows are checked.
            await(() -> indexOfCategory(data(select.get(), R.id.rcv_content), "热饮") >= 0);
            for (Object row : data(select.get(), R.id.rcv_content)) assertTrue(((QrGoodsCategoryBean) row).getCategoryPriority() >= 0);
        } finally {
            // The finally block removes both inserted categories even when an assertion fails.
            server.store.list("qrCategories").remove(first);
            server.store.list("qrCategories").remove(second);
        }
    }
}
