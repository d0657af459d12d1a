/*
 * Checks the paging of the merchant's notice list screens against the stub server. The device
 * screen must show a first page of 10, fetch page 2 on load-more and then hold every device
 * notice. The settlement screen must ask the server once, with noticeType 2, and not again while
 * idle. Both checks read what the screen sent from server.requests.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class DeviceNoticeActivityTest extends AppTest {

    @Test
    public void deviceNoticesPagePastTheFirstPage() {
        loginAs("boss01");
        // The number of device notices in the store is the row count expected once both pages are
        // in.
        long total = server.store.findAll("notices", "merchantNo", "M100200300").stream()
                .filter(n -> "device".equals(Store.str(n, "noticeType"))).count();
        // The message centre's device row opens it with an empty bundle.
        try (ActivityController<DeviceNoticeActivity> c = Robolectric.buildActivity(DeviceNoticeActivity.class).setup()) {
            RecyclerView rows = c.get().findViewById(R.id.rcv_content);
            // Exactly 10 rows means the first page was full, so there is a second page to load.
            await(() -> rows.getAdapter().getItemCount() == 10);
            c.get().refreshLayout.autoLoadMore();
            await(() -> rows.getAdapter().getItemCount() == total);
            // Only pages 1 and 2 were asked for, so the device notices fit in two pages of 10.
            // With 14 notices, for example, the list grows from 10 rows to 14.
            assertEquals("[1, 2]", server.requests("mer/notice/getMerNoticeList.do").stream()
                    .map(r -> r.param("pageNum")).collect(Collectors.toList()).toString());
        }
    }

    @Test
    public void settlementNoticesAreAskedForOnce() {
        loginAs("boss01");
        try (ActivityController<SetltleBugNoticeActivity> c = Robolectric.buildActivity(SetltleBugNoticeActivity.class).setup()) {
            RecyclerView rows = c.get().findViewById(R.id.rcv_content);
            await(() -> rows.getAdapter().getItemCount() > 0);
            // Runs the main looper 20 times about 10 ms apart, roughly 200 ms, so any further
            // request the screen would send has time to arrive before the requests are counted.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // One page answers all: the next page is only asked for on load-more.
            assertEquals(1, server.requests("mer/notice/getMerNoticeList.do").size());
            assertEquals("2", server.requests("mer/notice/getMerNoticeList.do").get(0).param("noticeType"));
        }
    }
}
