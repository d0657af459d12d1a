/*
 * Tests the receipt overview screen and holds helpers the other receipt tests reuse. pickDay
 * drives the latest date picker, and rows reads the data behind any screen's rcv_content adapter.
 * openOverview opens receipt RC900001 and waits for its three orders and its receipt. The test
 * checks the paid orders and header texts. It then sets a start date and the WeChat pay type in
 * the filter popup, and checks the refreshed list, the header count and the parameters of the last
 * page request the stub server recorded.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;

import stubserver.RequestContext;

@RunWith(RobolectricTestRunner.class)
public class ReceiptOverviewActivityTest extends AppTest {

    /** Picks a day in the date picker just opened and confirms it. */
    static void pickDay(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate's are one-based, so May, month value 5,
        // is passed as 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's callback runs through the main looper; draining it applies the
        // picked date before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The rows of a list screen (BaseRefreshActivity). */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity screen) {
        // The cast is unchecked, so T is whatever the caller asks for; a wrong T only surfaces as
        // a ClassCastException where an element is used. The adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) screen.findViewById(R.id.rcv_content)).getAdapter()).getData();
    }

    /** The overview of receipt RC900001, as a receipt row (or a new receipt) opens it. */
    static ActivityController<ReceiptOverviewActivity> openOverview() {
        // BUNDLE_KEY1 carries the receipt's serial number, the same extra a receipt row passes.
        Intent intent = new Intent().putExtra("BUNDLE_KEY1", "RC900001");
        ActivityController<ReceiptOverviewActivity> c = Robolectric.buildActivity(ReceiptOverviewActivity.class, intent).setup();
        // Waits for both the three order rows and the receipt object, since the tests read both.
        // The caller owns the returned controller and must close it.
        await(() -> rows(c.get()).size() == 3 && c.get().getReceipt() != null);
        return c;
    }

    @Test
    public void theReceiptsPaidOrdersAreListedAndTheFilterNarrowsThemToAPeriodAndPayType() {
        loginAs("boss01");
        try (ActivityController<ReceiptOverviewActivity> c = openOverview()) {
            ReceiptOverviewActivity overview = c.get();
            // The three paid orders (not the unpaid one), newest first, and the totals.
            List<ReceiptOrderBean.RowsBean> orders = rows(overview);
            // Checking indexes 0 and 2 pins both ends of the newest-first order.
            assertEquals("RO700001", orders.get(0).getOrderId());
            assertEquals("RO700003", orders.get(2).getOrderId());
            assertEquals("物业费收款", ((TextView) overview.findViewById(R.id.tv_receipt_name)).getText().toString());
            assertEquals("3人已付款", ((TextView) overview.findViewById(R.id.tv_all_num)).getText().toString());
            assertEquals("由付款方输入金额", ((TextView) overview.findViewById(R.id.tv_amt)).getText().toString());

            // Filter: from five days ago, paid by WeChat.
            overview.findViewById(R.id.iv_filter).performClick();
            // filterPopup is an activity field read directly; the iv_filter click above is what
            // shows it.
            overview.filterPopup.findViewById(R.id.stv_start_date).performClick();
            pickDay(LocalDate.now().minusDays(5));
            overview.filterPopup.findViewById(R.id.rb_wx).performClick();
            overview.filterPopup.findViewById(R.id.tv_filter_confirm).performClick();
            // The row count and the header count are both polled, since each changes only after
            // the filtered query returns.
            await(() -> rows(overview).size() == 1
                    && "1人已付款".equals(((TextView) overview.findViewById(R.id.tv_all_num)).getText().toString()));

            assertEquals("RO700001", ReceiptOverviewActivityTest.<ReceiptOrderBean.RowsBean>rows(overview).get(0).getOrderId());
            List<RequestContext> pages = server.requests("merReceiptOrder/queryMerReceiptOrderPage.do");
            // Only the most recent page request carries the filter; the earlier ones were the
            // unfiltered loads.
            RequestContext sent = pages.get(pages.size() - 1);
            assertEquals("WECHAT", sent.param("tradeType"));
            // Only the first ten characters, the yyyy-MM-dd part, are compared, so any time of day
            // after the picked date is accepted.
            assertEquals(LocalDate.now().minusDays(5).toString(), sent.param("startDateTime").substring(0, 10));
        }
    }
}
