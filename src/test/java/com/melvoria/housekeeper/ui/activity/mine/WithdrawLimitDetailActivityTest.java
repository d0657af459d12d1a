/*
 * Opens the limit-request detail screen with a request id and checks that it asks the stub server
 * for that id and shows the stored status, limits and remark. The texts are read only after the
 * status has been filled, since they all come with the same answer.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WithdrawLimitDetailActivityTest extends AppTest {

    private static String text(ActivityController<?> c, int id) {
        // Casts the found view to TextView, so an id of another view type throws here.
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailShowsTheRequestTheServerHoldsForTheId() {
        loginAs("boss01");
        Intent intent = new Intent().putExtra("req_id", "RQ0002");
        try (ActivityController<WithdrawLimitDetailActivity> c = Robolectric.buildActivity(WithdrawLimitDetailActivity.class, intent).setup()) {
            // The status text is empty until the detail answer arrives, so it serves as the signal
            // that all fields are filled.
            await(() -> text(c, R.id.tv_apply_status).length() > 0);
            assertEquals("提额失败", text(c, R.id.tv_apply_status));
            // The limits show with one decimal, e.g. "100000.0", unlike the plain "100000" the log
            // list shows for the same request.
            assertEquals("100000.0", text(c, R.id.tv_once_limit));
            assertEquals("500000.0", text(c, R.id.tv_day_limit));
            assertEquals("近期交易量不足，暂不支持提额", text(c, R.id.tv_remark));
            // Confirms that the id from the intent is the one sent in the detail request.
            assertEquals("RQ0002", server.requests("mer/withdraw/quotaChangeRecordDetail").get(0).param("reqId"));
        }
    }
}
