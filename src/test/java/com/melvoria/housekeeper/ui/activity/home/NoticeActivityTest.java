/*
 * Robolectric tests of the message-centre screens, checked against records in the server's store.
 * The first test follows a platform notice from the home notice screen, through the system-notice
 * list, into its detail view, and checks that the store marks it read on the way. The second
 * checks that the admin's notice list holds every stored platform notice. Each screen lives in its
 * own try-with-resources ActivityController and is closed before the next one is built from the
 * intent it recorded. The layout helper forces a measure and layout pass so a RecyclerView creates
 * child views that can be clicked.
 */
package com.melvoria.housekeeper.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.servercenter.NoticeInfoActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.SysInfoActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.SysInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Comparator;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends AppTest {

    @Test
    public void aPlatformNoticeOpenedFromTheMessageCentreShowsItsTextAndIsMarkedRead() {
        loginAs("boss01");
        // The read-flag check below only works because this is the same JsonObject the server
        // updates, so changes the app's requests cause show up here.
        JsonObject notice = server.store.find("platformNotices", "noticeId", "N5101");
        Intent list;
        try (ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class).setup()) {
            TextView sys = c.get().findViewById(R.id.tv_content_sys);
            TextView trade = c.get().findViewById(R.id.tv_content_service);
            // The trade row: the newest trade of the merchant.
            JsonObject newest = server.store.trades("M100200300").stream().max(Comparator.comparing((JsonObject t) -> Store.str(t, "time"))).get();
            // Only a status of exactly REFUND picks the refund word; any other status, or none,
            // picks the collection word.
            String kind = "REFUND".equals(Store.str(newest, "status")) ? "退款" : "收款";
            // setScale(2) pads the amount to two decimals, so 88.5 becomes "88.50" and the
            // expected row reads kind + "88.50元". With no rounding mode given, an amount with more
            // than two decimals would make setScale throw ArithmeticException.
            String tradeText = kind + Store.decimal(newest, "amount").setScale(2) + "元";
            // Both rows fill in after their loads finish, so the test waits until both texts match
            // before it clicks.
            await(() -> Store.str(notice, "content").equals(sys.getText().toString()) && tradeText.equals(trade.getText().toString()));
            c.get().findViewById(R.id.rl_sys).performClick();
            // getNextStartedActivity takes the recorded intent off the queue; the intent is kept
            // for building the list screen after this controller closes.
            list = shadowOf(c.get()).getNextStartedActivity();
        }
        // The -1 default means a missing type extra fails the comparison instead of passing by
        // accident.
        assertEquals(SysInfoActivity.TYPE_SYSTEM_NOTICE, list.getIntExtra("type", -1));

        Intent detail;
        try (ActivityController<SysInfoActivity> c = Robolectric.buildActivity(SysInfoActivity.class, list).setup()) {
            RecyclerView rows = c.get().findViewById(R.id.rcv_content);
            // An item count alone is not enough, because rows become child views only after a
            // layout pass. layout() runs only once items exist, and it returns true so it never
            // ends the condition early.
            await(() -> rows.getAdapter().getItemCount() > 0 && layout(c.get().getWindow().getDecorView()) && rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            // peek leaves the intent queued, so the getNextStartedActivity call below still
            // receives it.
            await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        // Opening the notice from the list is what sets readFlag to "1" in the store; the check
        // runs after the list controller has closed.
        assertEquals("1", Store.str(notice, "readFlag"));
        // Puts the flag back to "0" on the shared store object, so the read state this test caused
        // does not remain.
        notice.addProperty("readFlag", "0");

        try (ActivityController<SysInfoDetailActivity> c = Robolectric.buildActivity(SysInfoDetailActivity.class, detail).setup()) {
            // Title and content must both come unchanged from the stored notice.
            assertEquals(Store.str(notice, "title"), ((TextView) c.get().findViewById(R.id.tv_sub_title)).getText().toString());
            assertEquals(Store.str(notice, "content"), ((TextView) c.get().findViewById(R.id.tv_content)).getText().toString());
        }
    }

    @Test
    public void theAdminsNoticeListShowsThePlatformNotices() {
        loginAs("admin01");
        // The expected count is taken from the store before the screen starts loading.
        int total = server.store.list("platformNotices").size();
        // The admin's service tab starts it with no extras.
        try (ActivityController<NoticeInfoActivity> c = Robolectric.buildActivity(NoticeInfoActivity.class).setup()) {
            RecyclerView rows = c.get().findViewById(R.id.rcv_notice_info);
            // The wait holds only at exactly the stored total; a list with more or fewer rows
            // never satisfies it.
            await(() -> rows.getAdapter().getItemCount() == total);
            assertEquals(View.VISIBLE, rows.getVisibility());
        }
    }

    /** Lays the window out, so the list makes its rows. */
    static boolean layout(View root) {
        // EXACTLY specs fix the root at 1080 by 4000 pixels whatever its content asks for, leaving
        // plenty of height for the first rows to be laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return true;
    }
}
