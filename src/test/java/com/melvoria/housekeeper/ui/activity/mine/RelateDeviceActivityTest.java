/*
 * Tests the screen for picking free devices to attach to a shop. The screen receives a map from
 * category name to devices in its intent and returns the picks by posting a DeviceEvent on
 * EventBus when confirm is clicked. The map is built by running the real RelateDevicePresenter
 * against the stub server with a view that collects its result. The test class captures the event
 * in picked; each test registers itself and the After hook unregisters it, so the default bus
 * keeps no stale subscriber between tests.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.AppTest;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.DeviceEvent;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.RelateDevicePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import contract.RelateDeviceContract;

@RunWith(RobolectricTestRunner.class)
public class RelateDeviceActivityTest extends AppTest {
    /**
     * Stays null unless an event is posted, which the empty-list test relies on.
     */
    private DeviceEvent picked;

    @Subscribe
    public void onDevicesPicked(DeviceEvent event) {
        // With EventBus's default posting thread mode, this runs during post itself, so picked is
        // set before the posting call returns.
        picked = event;
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** The merchant's free devices by category, as CreateShopActivity keeps them from RelateDevicePresenter. */
    private static HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>> freeDevices() {
        // The map is keyed by category name. HashMap iteration order is not insertion order, so
        // the test later computes a group's position instead of assuming it.
        HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>> map = new HashMap<>();
        RelateDevicePresenter presenter = new RelateDevicePresenter();
        presenter.attachView(new RelateDeviceContract.View2() {
            @Override
            public void showDevices(ArrayList<RelateDeviceEntity.DataBean> list) {
                for (RelateDeviceEntity.DataBean bean : list) map.put(bean.getProduct_category_name(), bean.getSnList());
            }

            @Override public void showRelateDeviceMessage(String message) {}
            @Override public void showLoading() {}
            @Override public void hideLoading() {}
            @Override public void showEmpty() {}
            @Override public void showMessage(String msg) {}
        });
        // Loading is asynchronous, and the following wait polls until showDevices has filled the
        // map.
        presenter.loadDevices();
        await(() -> !map.isEmpty());
        return map;
    }

    /** The text of the latest toast (ToastUtils may show it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // When the shadow recorded no text, as for a toast built with its own view, the text is
        // read from that view's android.R.id.message instead.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aFreeDeviceIsPickedForAShopAndHandedBackToIt() {
        loginAs("boss01");
        EventBus.getDefault().register(this);
        HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>> devices = freeDevices();
        // P880009 is the merchant's one device bound to no shop.
        assertEquals("P880009", devices.get("收银POS").get(0).getSn());

        Intent intent = new Intent().putExtra("relate_device", devices);
        try (ActivityController<RelateDeviceActivity> c = Robolectric.buildActivity(RelateDeviceActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.rcv_relate_device);
            // Measuring and laying out at a fixed 1080 by 6000 makes the RecyclerView bind its
            // view holders. Without this, findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 6000);
            // The group's position is the category's index in the key order of the map passed in,
            // and the outer list is expected to follow that order.
            int group = new ArrayList<>(devices.keySet()).indexOf("收银POS");
            // Each group row holds a nested RecyclerView of serial numbers, which is bound when
            // the outer list is laid out.
            RecyclerView sns = list.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rcv_smart);
            CheckBox box = sns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_device);
            box.performClick();
            c.get().findViewById(R.id.tv_confirm).performClick();

            // The event is read right after confirm without waiting, so confirm must post it
            // synchronously before finishing.
            assertTrue(c.get().isFinishing());
            // mDatas holds every category, and the POS one is found by name. get() throws if that
            // category is missing.
            RelateDeviceEntity.DataBean pos = picked.mDatas.stream().filter(d -> "收银POS".equals(d.getProduct_category_name())).findFirst().get();
            assertEquals("P880009", pos.getSnList().get(0).getSn());
            assertTrue(pos.getSnList().get(0).isChecked());
        }
    }

    @Test
    public void withNoDevicesTheScreenSaysSoAndHandsNothingBack() {
        // No login is needed here: the empty map alone leads to the no-data toast.
        EventBus.getDefault().register(this);
        Intent intent = new Intent().putExtra("relate_device", new HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>>());
        try (ActivityController<RelateDeviceActivity> c = Robolectric.buildActivity(RelateDeviceActivity.class, intent).setup()) {
            await(() -> "暂无数据".equals(latestToast()));
            c.get().findViewById(R.id.tv_confirm).performClick();
            assertTrue(c.get().isFinishing());
            // With nothing picked, confirm finishes without posting, so picked stays null.
            assertNull(picked);
        }
    }
}
