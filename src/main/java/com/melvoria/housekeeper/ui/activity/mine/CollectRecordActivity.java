/*
 * Shows a paged list of collection records grouped by their time key, newest key first, with a
 * filter popup and a shop picker. Every load goes through loadRecords, which reads the chosen shop
 * from stored preferences and the last filter selection and asks the presenter for one page of
 * ten. Results come back through showRecord, which merges them into recordsByDate and gives the
 * whole regrouped list to the adapter. Pull-to-refresh, a newly applied filter and a shop-change
 * event all reset page to 1 and clear the map before loading, so groups from an old query never
 * mix with a new one.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.SelectInfoEvent;
import com.melvoria.housekeeper.mvp.model.bean.RecordBean;
import com.melvoria.housekeeper.mvp.model.bean.RecordItemBean;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.RecordDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.CollectRecordPresenter;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.ui.adapter.RcvCollectAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.OrderFilterPopup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.RecordContract;

public class CollectRecordActivity extends BaseActivity implements RecordContract.View2 {

    private CollectRecordPresenter presenter = new CollectRecordPresenter();
    private View emptyView;
    private RcvCollectAdapter adapter;

    private XRecyclerView recyclerView;
    private View backView;
    private View selectView;
    private OrderFilterPopup filterPopup;
    private TextView shopView;
    private RelativeLayout headerl;
    /**
     * Page number sent with each request. It starts at 1, load-more increments it, and refresh,
     * filter and shop change reset it to 1.
     */
    private int page = 1;
    //获取日期id和明细
    private TreeMap<String, ArrayList<RecordItemBean>> recordsByDate = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    });
    private ViewStub emptyViewStub;
    /**
     * Last selection applied in the filter popup. It is null until the user applies one, and while
     * null every filter parameter is sent as an empty string.
     */
    private SelectInfoEvent selectInfo;

    @Override
    public void bindUI(View rootView) {
        headerl = findViewById(R.id.rl_header_bar);
        shopView = findViewById(R.id.tv_record_shop);
        emptyViewStub = findViewById(R.id.vsb_empty);
        recyclerView = findViewById(R.id.rcv_collect_record);
        backView = findViewById(R.id.iv_record_back);
        selectView = findViewById(R.id.tv_record_sel);
        backView.setOnClickListener(v -> handleClick(v));
        shopView.setOnClickListener(v -> handleClick(v));
        selectView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_record;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        presenter.attachView(this);

        // A ViewStub can be inflated only once and a second inflate call throws, so this must stay
        // in the one-time view setup.
        emptyView = emptyViewStub.inflate();

        adapter = new RcvCollectAdapter(this);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFootViewText("正在加载...", getResources().getString(R.string.collect_default_title));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Styles the default footer once the adapter is attached; see setupFootView.
        setupFootView();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onLoadMore() {
                // Requests the next page; showRecord appends its items to the existing date
                // groups.
                page += 1;
                loadRecords();
            }

            @Override
            public void onRefresh() {
                page = 1;
                // The map must be cleared here because showRecord merges into it; without this,
                // refreshed items would be appended to the stale ones.
                recordsByDate.clear();
                loadRecords();
            }
        });
        // Starts the refresh indicator, whose listener above loads page 1.
        recyclerView.refresh();
        presenter.loadRecords();
    }


    @Override
    public void showRecordMessage(String msg) {
        showFilterPopup(null);
    }

    @Override
    public void showCategories(CategoryEntity date) {
        showFilterPopup(date);
    }


    /**
     * Both indicators are stopped first because this one callback serves both refresh and
     * load-more. An empty page shows the empty view if nothing is loaded yet; otherwise it marks
     * the list as having no more pages. Items are merged by time key: if page 1 has key A with 3
     * items and page 2 has A with 2 more, A ends with 5 items in a single group.
     */
    @Override
    public void showRecord(RecordBean records) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        if (records.getDataBean() == null || records.getDataBean().size() <= 0) {
            if (recordsByDate.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            } else {
                recyclerView.setNoMore(true);
                return;
            }
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        for (RecordBean.DataBean data : records.getDataBean()) {
            ArrayList<RecordItemBean> temp = recordsByDate.get(data.getTime());
            if (temp == null) {
                temp = new ArrayList<>();
            }

            temp.addAll(data.getData());
            recordsByDate.put(data.getTime(), temp);
        }

        // The adapter receives every group loaded so far, not just the new page, in the map's
        // descending key order.
        ArrayList<RecordBean.DataBean> datas = new ArrayList<>();
        for (String key : recordsByDate.keySet()) {
            datas.add(new RecordBean.DataBean(key, recordsByDate.get(key)));
        }

        adapter.setData(datas);
    }

    private void updateRecordList(List<RecordBean.DataBean> list) {
    }

    @Override
    public void showRecordDetail(RecordDetailEntity.DataBean detail) {

    }

    /**
     * Stops both loading indicators so the list does not keep spinning after a failed request,
     * then shows the message.
     */
    @Override
    public void showRecordError(String msg) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        ToastHelper.showShort(msg);
    }

    /**
     * Builds the popup but does not show it; the filter button shows it. Until this runs,
     * filterPopup is null and the filter button does nothing. Applying a filter resets paging,
     * stores the selection and reloads. The footer text switches to the filter title only when an
     * end date is set.
     */
    private void showFilterPopup(CategoryEntity date) {

        filterPopup = new OrderFilterPopup(this, date);
        filterPopup.setPopupGravity(Gravity.BOTTOM);
        filterPopup.setFocusable(true);
        filterPopup.setFilterListener(t -> {
            page = 1;
            recordsByDate.clear();
            selectInfo = t;
            if (t != null && !TextUtils.isEmpty(t.endDate)) {
                recyclerView.setFootViewText("正在加载...", getResources().getString(R.string.collect_select_title));
            }
            showLoading();
            loadRecords();
        });
    }

    private void loadRecords() {

        // Read on every load, so a shop stored under this key takes effect on the next request.
        // With no stored shop, the label shows all shops and the shop code is sent empty.
        ShopInfoBean shop = (ShopInfoBean) SpUtils.getObject("shop_info");

        shopView.setText(shop != null ? shop.shopName : "所有门店");

        // Arguments are the page, a page size of 10, then the filter fields; any missing value is
        // sent as an empty string.
        presenter.submitRecord(String.valueOf(page), String.valueOf(10), selectInfo != null ? selectInfo.startDate : "", selectInfo != null ? selectInfo.endDate : "",
                shop != null ? shop.shopCode : "", selectInfo != null ? selectInfo.trade_type : "", selectInfo != null ? selectInfo.order_status : "",
                selectInfo != null ? selectInfo.select_sn : "", selectInfo != null ? selectInfo.settle_type : "", selectInfo != null ? selectInfo.operater_no : "");
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record_back:
                // Back closes an open filter popup first and leaves the screen only when no popup
                // is showing.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    finish();
                }
                break;
            case R.id.tv_record_sel:
                if (filterPopup != null) {
                    if (!filterPopup.isShowing()) {
                        filterPopup.showPopupWindow(headerl);
                    } else {
                        filterPopup.dismiss();
                    }
                }
                break;
            case R.id.tv_record_shop:
                Intent intent = new Intent(this, AllShopActivity.class);
                // Tells the shop picker which screen opened it.
                intent.putExtra("type", "collect_record");
                startActivity(intent);
                overridePendingTransition(R.anim.translate_open, R.anim.alpha_close);
                break;
        }
    }

    // 通过反射取出默认底部视图的文字控件并调整样式
    private void setupFootView() {
        // Reads the private text field of the library's default footer by name. If that field is
        // missing or inaccessible, the error is logged and the footer keeps its default look. The
        // layout params are cast to LinearLayout.LayoutParams and given 10 dp margins above and
        // below.
        try {
            Field field = recyclerView.getDefaultFootView().getClass().getDeclaredField("mText");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(recyclerView.getDefaultFootView());
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.topMargin = (int) DensityUtils2.dp2px(this, 10f);
            lp.bottomMargin = (int) DensityUtils2.dp2px(this, 10f);
            textView.setTextSize(12f);
        } catch (NoSuchFieldException e) {
            LogHelper.error(e.getMessage());
        } catch (IllegalAccessException e) {
            LogHelper.error(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored shop so the next time this screen opens it starts from all shops.
        SpUtils.put("shop_info", null);
        selectInfo = null;
        if (recyclerView != null) {
            // Releases the list's resources before the reference is dropped.
            recyclerView.destroy();
            recyclerView = null;
        }
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    /**
     * Runs on the main thread when a ShopInfoBean is posted. The argument itself is unused because
     * loadRecords reads the shop from stored preferences. Paging and the groups are reset before
     * the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMsg(ShopInfoBean shop) {
        showLoading();
        page = 1;
        recordsByDate.clear();
        loadRecords();
    }
}
