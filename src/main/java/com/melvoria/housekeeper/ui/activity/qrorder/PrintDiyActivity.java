/*
 * Lets the user choose which fields print on a receipt. The mode extra picks between the make
 * ticket and the checkout ticket. Items come from the BUNDLE_KEY4 extra or from the presenter, and
 * classifyItems sorts them by position code into three maps keyed by order category, one map per
 * receipt section. refreshAdapters loads the selected tab's category lists into the three grid
 * adapters, and the tab listener repeats that on every switch. Save previews only the enabled
 * items of the tab on screen, while finish returns every item of every category to the caller.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;
import com.melvoria.housekeeper.mvp.presenter.PrintDiyPresenter;
import com.melvoria.housekeeper.ui.adapter.PrintDiyAdapter;
import com.melvoria.housekeeper.view.GridItemDecoration;
import com.melvoria.housekeeper.view.PrintReceiptPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.config.AppConstants;

public class PrintDiyActivity extends XActivity<PrintDiyPresenter> {

    /**
     * Compared only against MODE_MAKE, so any other value, not just MODE_CHECKOUT, gets the
     * checkout title and preview.
     */
    int mode;
    /**
     * Items with position code H, grouped by order category. bottomItems holds B items and
     * footerItems holds F items. All three are only ever added to, never cleared.
     */
    HashMap<Integer, List<PrintItemBean>> topItems = new HashMap<>();
    HashMap<Integer, List<PrintItemBean>> bottomItems = new HashMap<>();
    HashMap<Integer, List<PrintItemBean>> footerItems = new HashMap<>();

    PrintDiyAdapter topAdapter;
    PrintDiyAdapter bottomAdapter;
    PrintDiyAdapter footerAdapter;
    private RecyclerView topRecycler;
    private RecyclerView bottomRecycler;
    private RecyclerView footerRecycler;
    private View saveButton;
    PrintReceiptPopup printDialog;
    private TabLayout tabLayout;
    int orderType;
    /**
     * Starts at 0 and is changed only by the tab listener; refreshAdapters turns it into the
     * order-category key to show.
     */
    private int selectedTab = 0;
    int orderId;
    public final static int MODE_MAKE = 1;
    public final static int MODE_CHECKOUT = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_make_net;
    }

    /**
     * Concatenates every category list of the header map, then the bottom map, then the footer
     * map. Within each map the order follows HashMap key iteration, not tab order. Items are taken
     * whether enabled or not, so the result keeps each item's own enable flag.
     */
    private ArrayList<PrintItemBean> gatherItems() {
        ArrayList<PrintItemBean> items = new ArrayList<>();
        Iterator<Integer> iterator = topItems.keySet().iterator();
        while (iterator.hasNext()) {
            items.addAll(topItems.get(iterator.next()));
        }
        iterator = bottomItems.keySet().iterator();
        while (iterator.hasNext()) {
            items.addAll(bottomItems.get(iterator.next()));
        }
        iterator = footerItems.keySet().iterator();
        while (iterator.hasNext()) {
            items.addAll(footerItems.get(iterator.next()));
        }
        return items;
    }

    private void onSaveClick() {
        // isCheckOut is true for every mode except MODE_MAKE.
        boolean isCheckOut = mode != MODE_MAKE;

        // Each adapter supplies only its enabled items, so the preview covers just the category of
        // the current tab, not the other tabs.
        printDialog.showReceipt(topAdapter.getEnabledItems(), bottomAdapter.getEnabledItems(),
                footerAdapter.getEnabledItems(), isCheckOut);
    }

    @Override
    public PrintDiyPresenter createPresenter() {
        return new PrintDiyPresenter();
    }

    /**
     * Tab 0 reads the NullableCodes.TWO lists, tab 1 the ZERO lists and any other position the ONE
     * lists. All three sections always switch together to the same key. A key with no items yields
     * null from the map, and that null is passed on to setNewData.
     */
    public void refreshAdapters() {
        List<PrintItemBean> items1 = null;
        List<PrintItemBean> items2 = null;
        List<PrintItemBean> items3 = null;
        if (selectedTab == 0) {
            items1 = topItems.get(AppConstants.NullableCodes.TWO);
            items2 = bottomItems.get(AppConstants.NullableCodes.TWO);
            items3 = footerItems.get(AppConstants.NullableCodes.TWO);
        } else if (selectedTab == 1) {
            items1 = topItems.get(AppConstants.NullableCodes.ZERO);
            items2 = bottomItems.get(AppConstants.NullableCodes.ZERO);
            items3 = footerItems.get(AppConstants.NullableCodes.ZERO);
        } else {
            items1 = topItems.get(AppConstants.NullableCodes.ONE);
            items2 = bottomItems.get(AppConstants.NullableCodes.ONE);
            items3 = footerItems.get(AppConstants.NullableCodes.ONE);
        }
        topAdapter.setNewData(items1);
        bottomAdapter.setNewData(items2);
        footerAdapter.setNewData(items3);
    }

    /**
     * Appends to the existing maps rather than replacing them, so classifying the same list twice
     * duplicates its items. Items whose position is not H, B or F are dropped.
     */
    public void classifyItems(ArrayList<PrintItemBean> allItems) {
        for (int i = 0; i < allItems.size(); i++) {
            PrintItemBean item = allItems.get(i);
            if (TextUtils.equals(item.getPosition(), "H")) { //头
                List<PrintItemBean> result = topItems.get(item.getOrderCategory());
                // The first item of a category creates its list, and put stores it under that
                // category. Later items reuse the stored list.
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
                topItems.put(item.getOrderCategory(), result);
            } else if (TextUtils.equals(item.getPosition(), "B")) { //中
                List<PrintItemBean> result = bottomItems.get(item.getOrderCategory());
                if (result == null) {
                    result = new ArrayList<>();
                }
                // In the middle section only the item named 描述 stays optional. Every other B item
                // is forced on and made mandatory. For example, a B item in category 2 with
                // another name gets enable 1 and isMust 1 before it is appended to bottomItems
                // under 2.
                if (TextUtils.equals(item.getName(), "描述")) {
                    item.setIsMust(0); //可以勾选
                } else {
                    item.setEnable(1);
                    item.setIsMust(1);
                }
                result.add(item);
                bottomItems.put(item.getOrderCategory(), result);

            } else if (TextUtils.equals(item.getPosition(), "F")) { //尾
                List<PrintItemBean> result = footerItems.get(item.getOrderCategory());
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
                footerItems.put(item.getOrderCategory(), result);
            }
        }
    }


    @Override
    public void bindUI(View rootView) {
        // These views must be bound before initViews runs, because initViews sets layout managers
        // and adapters on them.
        topRecycler = findViewById(R.id.rv_t);
        bottomRecycler = findViewById(R.id.rv_b);
        footerRecycler = findViewById(R.id.rv_f);
        tabLayout = findViewById(R.id.tab_type);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(v -> onSaveClick());
    }

    @Override
    public void finish() {
        // Overridden so that every route that closes the screen through finish returns RESULT_OK
        // with all gathered items under BUNDLE_KEY1.
        ArrayList<PrintItemBean> items = gatherItems();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("BUNDLE_KEY1", items);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras: BUNDLE_KEY2 is the mode (defaults to MODE_MAKE) and BUNDLE_KEY3 the printer's id;
        // BUNDLE_KEY1 is the caller's own add/edit mode, not an order type.
        mode = getIntent().getIntExtra("BUNDLE_KEY2", 1);
        orderId = getIntent().getIntExtra("BUNDLE_KEY3", 0);
        // The title follows the same MODE_MAKE test as onSaveClick.
        if (mode == MODE_MAKE) {
            actionBar.getTitleTextView().setText("制作单小票");
        } else {
            actionBar.getTitleTextView().setText("结账单小票");
        }
        printDialog = new PrintReceiptPopup(this);
        printDialog.setPopupGravity(Gravity.CENTER);
        // The three sections get identical setups: a three-column grid, 10dp spacing, and their
        // own adapter bound to their recycler.
        topRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        topRecycler.addItemDecoration(new GridItemDecoration.Builder(activity).setSpace(SizeUtils.dp2px(10f)).build());
        topAdapter = new PrintDiyAdapter();
        topAdapter.bindToRecyclerView(topRecycler);
        bottomRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        bottomRecycler.addItemDecoration(new GridItemDecoration.Builder(activity).setSpace(SizeUtils.dp2px(10f)).build());
        bottomAdapter = new PrintDiyAdapter();
        bottomAdapter.bindToRecyclerView(bottomRecycler);
        footerRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        footerRecycler.addItemDecoration(new GridItemDecoration.Builder(activity).setSpace(SizeUtils.dp2px(10f)).build());
        footerAdapter = new PrintDiyAdapter();
        footerAdapter.bindToRecyclerView(footerRecycler);
        // A non-null list means the caller already loaded the items, so they are classified
        // locally and shown without a presenter request.
        ArrayList<PrintItemBean> allItems = getIntent().getParcelableArrayListExtra("BUNDLE_KEY4");
        if (allItems == null) {
            getPresenter().loadPrintItems(mode, orderId);
        } else { //已经加载过
            classifyItems(allItems);
            refreshAdapters();
        }

        // The listener is added after the first fill, which used tab 0. Reselecting the current
        // tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                refreshAdapters();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
