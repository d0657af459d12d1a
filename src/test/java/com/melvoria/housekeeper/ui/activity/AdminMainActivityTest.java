/*
 * Opens AdminMainActivity the way a notification tap does, logged in as shop01 against the stub
 * server, and checks all three tabs. These are the home figures, tiles, banners, menu and city
 * picker; the service center's notices; and the mine tab's balance and rows. Each test first works
 * out the expected text from server.store, then opens the screen and awaits that text, because the
 * screen fills in from server answers. tab waits for a fragment of the wanted type to have a view.
 * opened and openedPage click a view and take the next started activity from the application's
 * queue.
 */
package com.melvoria.housekeeper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.ui.activity.home.CouponLogActivity;
import com.melvoria.housekeeper.ui.activity.home.CouponScanActivity;
import com.melvoria.housekeeper.ui.activity.home.EventDetailActivity;
import com.melvoria.housekeeper.ui.activity.home.MyAdminReportActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.AdminSettingActivity;
import com.melvoria.housekeeper.ui.activity.mine.CardBagActivity;
import com.melvoria.housekeeper.ui.activity.mine.CollectRecordTotalActivity;
import com.melvoria.housekeeper.ui.activity.mine.ContactsActivity;
import com.melvoria.housekeeper.ui.activity.mine.CreditAccountActivity;
import com.melvoria.housekeeper.ui.activity.mine.EarnActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineAdminPosActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineShopAdminActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineShopNewActivity;
import com.melvoria.housekeeper.ui.activity.mine.SaleRecordActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.AdminSysInfoActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.FeedBackActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.NoticeInfoActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;
import com.melvoria.housekeeper.ui.fragment.AdminHomeFragment;
import com.melvoria.housekeeper.ui.fragment.AdminMineFragment;
import com.melvoria.housekeeper.ui.fragment.AdminServiceCenterFragment;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.config.LoginCache;
import stubserver.Store;

/** The shop administrator's main screen, opened the way the push receivers open it for a user of type "5". */
@RunWith(RobolectricTestRunner.class)
public class AdminMainActivityTest extends AppTest {

    /** As PushReceiver / MessageReceiver start it when a type "5" user taps a notification. */
    private static ActivityController<AdminMainActivity> openFromPush() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminMainActivity.class);
        // This is the same flag the receiver sets when it starts the screen from outside an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup drives the activity through its lifecycle until it is visible.
        return Robolectric.buildActivity(AdminMainActivity.class, intent).setup();
    }

    @Test
    public void theHomeTabShowsTodaysTakingsOfTheAdminsShops() {
        loginAs("shop01");
        // shopCodes is a comma-separated list of the shops this user administers.
        JsonObject user = server.store.find("users", "username", "shop01");
        List<String> shops = Arrays.asList(Store.str(user, "shopCodes").split(","));
        BigDecimal takings = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject t : server.store.trades()) {
            // A trade counts only when it belongs to one of those shops, has status SUCCESS, and
            // its time starts with today's ISO date (yyyy-MM-dd).
            if (shops.contains(Store.str(t, "shopCode")) && "SUCCESS".equals(Store.str(t, "status"))
                    && Store.str(t, "time").startsWith(LocalDate.now().toString())) {
                takings = takings.add(Store.decimal(t, "amount"));
                count++;
            }
        }
        // Without trades today the expected figure would be zero, and the test would check very
        // little.
        assertTrue(count > 0);
        // The expected takings go through the same grouping formatter the screen uses.
        String shown = NumberFormatter.formatWithGrouping(takings.toPlainString());
        // count is reassigned above and so cannot be used in a lambda; trades is an unchanging
        // copy of it.
        int trades = count;

        // The try-with-resources closes the controller when the test ends.
        try (ActivityController<AdminMainActivity> c = openFromPush()) {
            View home = tab(c, AdminHomeFragment.class).getView();
            TextView money = home.findViewById(R.id.tv_today_receipt_money);
            // Takings arrive from the server asynchronously, so the test waits for the exact
            // formatted text.
            await(() -> money.getText().toString().equals(shown));
            // This view shows the number of counted trades.
            assertEquals(String.valueOf(trades), ((TextView) home.findViewById(R.id.tv_today_haibao_money)).getText().toString());
            assertEquals(Store.str(user, "shopName"), ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
            // Coupons need the XLT flag, which shop01 lacks.
            assertEquals(View.GONE, home.findViewById(R.id.ll_coupon).getVisibility());
        }
    }

    @Test
    public void theHomeTabsTilesBannersAndMenuOpenTheirScreens() {
        loginAs("shop01");
        // deepCopy keeps the store's own record unchanged while the flag is added to this copy.
        JsonObject account = server.store.find("users", "username", "shop01").deepCopy();
        account.addProperty("isXltMer", "1");
        // Saving the changed account over the login from loginAs makes the screen treat shop01 as
        // an XLT merchant, which shows the coupon tile.
        LoginCache.saveLoginData(GsonUtils.fromJson2(account.toString(), LoginEntity.DataBean.class));

        try (ActivityController<AdminMainActivity> c = openFromPush()) {
            View home = tab(c, AdminHomeFragment.class).getView();
            assertEquals(View.VISIBLE, home.findViewById(R.id.ll_coupon).getVisibility());
            // Each opened call removes the started activity from the queue, so every assertion
            // sees only the screen its own click started.
            assertEquals(CouponScanActivity.class.getName(), opened(home, R.id.ll_coupon).getComponent().getClassName());
            assertEquals(MyAdminReportActivity.class.getName(), opened(home, R.id.ll_my_report).getComponent().getClassName());
            Intent records = opened(home, R.id.ll_receive_history);
            assertEquals(CollectRecordTotalActivity.class.getName(), records.getComponent().getClassName());
            assertEquals("admin_shop", records.getStringExtra("type"));
            assertEquals(AdminSysInfoActivity.class.getName(), opened(home, R.id.ll_sys_info).getComponent().getClassName());
            // A click on the title opens the user list.
            assertEquals(UsersActivity.class.getName(), opened(home, R.id.tv_title).getComponent().getClassName());
            // The earnings tile is hidden for every account; its click still opens the earnings.
            assertEquals(View.GONE, home.findViewById(R.id.ll_xiaojinku_money).getVisibility());
            assertEquals(EarnActivity.class.getName(), opened(home, R.id.ll_xiaojinku_money).getComponent().getClassName());

            // The banners come from the server: the first opens its web page, the second the event page.
            Banner banner = home.findViewById(R.id.home_banner);
            // The banner is ready once it holds one image per lunbos record in the store.
            await(() -> banner.getImages().size() == server.store.list("lunbos").size());
            Intent web = openedPage(banner, 0);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The first banner's click passes the page address as the "url" extra.
            assertEquals(server.baseUrl() + "adminhome/event", web.getStringExtra("url"));
            // Three seconds of idle time let the banner turn, so the view at position 0 now opens
            // the second banner's page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(EventDetailActivity.class.getName(), openedPage(banner, 0).getComponent().getClassName());

            // The menu grid comes from the server; an item opens its page.
            GridView menu = home.findViewById(R.id.gv_home_shop);
            // The grid is filled once it has one item per menu record for merchant M100200300.
            await(() -> menu.getCount() == server.store.findAll("menus", "merchantNo", "M100200300").size());
            // The click is on position 0 with no item view and id 0.
            menu.performItemClick(null, 0, 0);
            Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), item.getComponent().getClassName());
            // The menu item's address has its query parameters appended as shown.
            assertEquals(server.baseUrl() + "adminhome/event?from=menu&merchantId=&soucefrom=wpgj", item.getStringExtra("url"));
        }
    }

    @Test
    public void theHomeTabShowsTheLocatedCityAndThePickedOne() {
        loginAs("shop01");
        // The location permissions are granted so the screen can ask for a fix without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("杭州市");
        fix.setProvince("浙江省");
        fix.setCityCode("0571");
        // This fix is what the location client hands the screen. It is cleared in finally so later
        // tests do not inherit it.
        AMapLocationClient.setLastKnownLocation(fix);
        try (ActivityController<AdminMainActivity> c = openFromPush()) {
            View home = tab(c, AdminHomeFragment.class).getView();
            TextView city = home.findViewById(R.id.tv_address_name);
            // The city is shown without its 市 suffix: "杭州市" becomes "杭州".
            await(() -> city.getText().toString().equals("杭州"));

            home.findViewById(R.id.ll_location).performClick();
            // The click on ll_location opens the city picker as the newest AlertDialog.
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            int beijing = -1;
            // The loop searches the picker's list for 北京. beijing stays -1 if it is missing.
            for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) {
                if ("北京".equals(picker.getListView().getAdapter().getItem(i))) beijing = i;
            }
            shadowOf(picker).clickOnItem(beijing);
            // The picked city is shown at once, with no server round trip to wait for.
            assertEquals("北京", city.getText().toString());
        } finally {
            // The location is cleared even when an assertion fails, because it is static state.
            AMapLocationClient.setLastKnownLocation(null);
        }
    }

    @Test
    public void theServiceTabShowsTheShopsAndThePlatformsNewestNoticesAndOpensTheirLists() {
        loginAs("shop01");
        JsonObject newest = null;
        // The expected notice is the newest "sys" notice for the merchant with an empty shopCode.
        // createTime strings are compared as text, which orders timestamps that share one format.
        for (JsonObject n : server.store.findAll("notices", "merchantNo", "M100200300")) {
            if ("sys".equals(Store.str(n, "noticeType")) && Store.str(n, "shopCode").isEmpty()
                    && (newest == null || Store.str(n, "createTime").compareTo(Store.str(newest, "createTime")) > 0)) newest = n;
        }
        // The summary is the first 10 characters of createTime (the date), a space, and the
        // content.
        String summary = Store.str(newest, "createTime").substring(0, 10) + " " + Store.str(newest, "content");
        // The notice row shows the platform's newest notice.
        JsonObject platform = server.store.list("platformNotices").stream().max(Comparator.comparing((JsonObject n) -> Store.str(n, "createTime"))).get();
        String platformSummary = Store.str(platform, "createTime").substring(0, 10) + " " + Store.str(platform, "content");

        try (ActivityController<AdminMainActivity> c = openFromPush()) {
            ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
            View service = tab(c, AdminServiceCenterFragment.class).getView();
            TextView sysMsg = service.findViewById(R.id.tv_sys_msg_des);
            TextView notice = service.findViewById(R.id.tv_notice_des);
            await(() -> sysMsg.getText().toString().equals(summary) && notice.getText().toString().equals(platformSummary));
            assertEquals(AdminSysInfoActivity.class.getName(), opened(service, R.id.rl_sys_msg).getComponent().getClassName());
            assertEquals(NoticeInfoActivity.class.getName(), opened(service, R.id.rl_sys_notice).getComponent().getClassName());
            assertEquals(FeedBackActivity.class.getName(), opened(service, R.id.rl_feed_back).getComponent().getClassName());
        }
    }

    @Test
    public void theMineTabShowsTheShopAndBalanceAndOpensItsScreens() {
        loginAs("shop01");
        // This wallet holds the balance the mine tab shows.
        JsonObject wallet = server.store.find("wallets", "merchantNo", "M100200300");

        try (ActivityController<AdminMainActivity> c = openFromPush()) {
            ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(2).performClick();
            View mine = tab(c, AdminMineFragment.class).getView();
            TextView credit = mine.findViewById(R.id.tv_credit_num);
            // The screen's own answer: the balance the server held when it answered.
            await(() -> credit.length() > 0);
            // The expected text is the balance as a double, turned to a string by String.valueOf,
            // then passed through the grouping formatter.
            assertEquals(NumberFormatter.formatWithGrouping(String.valueOf(wallet.get("withdrawBalance").getAsDouble())), credit.getText().toString());
            assertEquals(Store.str(server.store.find("users", "username", "shop01"), "shopName"),
                    ((TextView) mine.findViewById(R.id.tv_merchant_name)).getText().toString());

            Intent account = opened(mine, R.id.ll_credit);
            assertEquals(CreditAccountActivity.class.getName(), account.getComponent().getClassName());
            // The balance is passed on as a serializable Double under "money", compared here
            // within 0.001.
            assertEquals(wallet.get("withdrawBalance").getAsDouble(), (Double) account.getSerializableExtra("money"), 0.001);
            Intent records = opened(mine, R.id.rl_receive_record);
            assertEquals(CollectRecordTotalActivity.class.getName(), records.getComponent().getClassName());
            assertEquals("admin_shop", records.getStringExtra("type"));
            assertEquals(AdminSettingActivity.class.getName(), opened(mine, R.id.iv_setting).getComponent().getClassName());
            assertEquals(SaleRecordActivity.class.getName(), opened(mine, R.id.rl_haibao_record).getComponent().getClassName());
            assertEquals(MineShopNewActivity.class.getName(), opened(mine, R.id.rl_mine_shop).getComponent().getClassName());
            assertEquals(MineShopAdminActivity.class.getName(), opened(mine, R.id.rl_mine_shop_admin).getComponent().getClassName());
            assertEquals(MineAdminPosActivity.class.getName(), opened(mine, R.id.rl_mine_pos).getComponent().getClassName());
            assertEquals(CardBagActivity.class.getName(), opened(mine, R.id.rl_mine_card).getComponent().getClassName());
            assertEquals(ContactsActivity.class.getName(), opened(mine, R.id.rl_mine_contact).getComponent().getClassName());
            // The coupon log row shows only for user type "1"; its click opens the log.
            assertEquals(View.GONE, mine.findViewById(R.id.rl_coupon_log).getVisibility());
            // performClick still runs the listener of a view that is GONE.
            assertEquals(CouponLogActivity.class.getName(), opened(mine, R.id.rl_coupon_log).getComponent().getClassName());
        }
    }

    /** Clicks the view and returns the screen that click starts. */
    private static Intent opened(View root, int id) {
        // getNextStartedActivity removes the activity it returns from the queue, and gives null
        // when the click started nothing.
        root.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent openedPage(ViewGroup banner, int page) {
        // Clicks the banner's child view at the given position and returns the screen that click
        // starts.
        banner.getChildAt(page).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The one-element array lets the lambda store the fragment it finds. If several match, the
     * last one wins. The fragment is returned only once its view exists, so callers can look up
     * views in it.
     */
    private static Fragment tab(ActivityController<AdminMainActivity> c, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
