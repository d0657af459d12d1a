/*
 * Checks the coupon list end to end. A coupon added to the stub store appears, opens the data
 * screen, is ended there, and then moves from the first tab to the second. The @After hook shares
 * the mate field with the test and takes it out of the store, so later tests see only the seeded
 * coupons. The test carries state between screens by hand: it feeds the list's started intent to a
 * fresh CouponDataActivity and hands RESULT_OK back with receiveResult.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest extends AppTest {
    private JsonObject mate;

    @After
    public void removeCoupon() {
        server.store.list("couponMates").remove(mate);
    }

    /**
     * True when the adapter's current data holds a coupon with this id. It reads the data rather
     * than the drawn rows, so it works before layout.
     */
    private static boolean shows(CouponListActivity screen, int id) {
        for (Object row : ((BaseQuickAdapter<?, ?>) screen.recyclerView.getAdapter()).getData()) {
            if (((CouponBean) row).getId() == id) return true;
        }
        return false;
    }

    @Test
    public void theListShowsStoredCouponsAndOneEndedMovesToTheEndedTab() {
        loginAs("boss01");
        // A deep copy of the seeded coupon, so the edits below leave coupon 3001 untouched; the
        // withAmount of 77 shows up only in this copy's rule text.
        mate = server.store.find("couponMates", "id", "3001").deepCopy();
        mate.addProperty("id", 3777);
        mate.addProperty("withAmount", 77.0);
        mate.addProperty("createTime", "2099-01-01 00:00:00");
        server.store.list("couponMates").add(mate);

        // Reached from the overview's stv_coupon, with no extras.
        try (ActivityController<CouponListActivity> c = Robolectric.buildActivity(CouponListActivity.class).setup()) {
            CouponListActivity screen = c.get();
            await(() -> shows(screen, 3777));
            RecyclerView list = screen.recyclerView;
            // RecyclerView creates no view holders until it is measured and laid out; without this
            // step, findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("满77元可用", ((TextView) row.findViewById(R.id.tv_rule)).getText().toString());

            row.performClick();
            ShadowActivity.IntentForResult data = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CouponDataActivity.class.getName(), data.intent.getComponent().getClassName());
            assertEquals(10001, data.requestCode);
            assertEquals(3777, ((CouponBean) data.intent.getParcelableExtra("info")).getId());

            // The data screen ends it (stored) and answers RESULT_OK: the list loads again.
            try (ActivityController<CouponDataActivity> d = Robolectric.buildActivity(CouponDataActivity.class, data.intent).setup()) {
                d.get().findViewById(R.id.btn_over).performClick();
                await(d.get()::isFinishing);
            }
            // Ending the coupon changed the very object that was added to the store, so the copy's
            // status now reads 2.
            assertEquals("2", Store.str(mate, "status"));
            shadowOf(screen).receiveResult(data.intent, Activity.RESULT_OK, null);
            // Two list requests are expected: the first load and the reload that RESULT_OK
            // triggers.
            await(() -> !shows(screen, 3777) && server.requests("mer/coupon/listCouponMateApp").size() == 2);

            TabLayout tabs = screen.findViewById(R.id.tab_type);
            tabs.getTabAt(1).select();
            await(() -> shows(screen, 3777));
            List<stubserver.RequestContext> asked = server.requests("mer/coupon/listCouponMateApp");
            // The ended tab asks for statuses 2 and 3, and none of its rows carries status 1.
            assertEquals("[2,3]", asked.get(asked.size() - 1).param("statusList"));
            assertFalse(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(r -> ((CouponBean) r).getStatus() == 1));
        }
    }
}
