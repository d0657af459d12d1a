/*
 * Shows collection records at two levels: a paged list of per-day totals and, after a day is
 * tapped, a paged list of that day's transactions in an expanded mode that takes over the action
 * bar. Both loads go through ManagePresenter and read the same shared state. That state is the
 * shop delivered as a ShopInfoBean event after the title opens AllShopActivity, and the
 * SelectInfoEvent produced by the filter popup. The popup is built in showFilter from a
 * CategoryEntity requested with loadCategories, and pendingPopupShow carries an early tap on the
 * filter icon across that request. Results come back through onTotalLoaded, onDayListLoaded and
 * finishRefresh.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.SelectInfoEvent;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.melvoria.housekeeper.mvp.presenter.ManagePresenter;
import com.melvoria.housekeeper.ui.activity.OldMainActivity;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.ui.activity.mine.TradDetailNewActivity;
import com.melvoria.housekeeper.ui.adapter.CollectRecordDayItemAdapter;
import com.melvoria.housekeeper.ui.adapter.CollectRecordTotalAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.RecycleViewDivider;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.OrderFilterPopup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import razerdp.basepopup.BasePopupWindow;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ManageFragment extends XFragment<ManagePresenter> {
    private LinearLayout contentLayout;
    private TextView timeText;
    private RecyclerView totalRecycler;
    public SmartRefreshLayout totalRefresh;
    private TextView expandTimeText;
    private TextView expandOrderNumText;
    private TextView expandMoneyText;
    private RecyclerView dayRecycler;
    private SmartRefreshLayout dayRefresh;
    private LinearLayout expandLayout;
    private View itemClickView;
    private OrderFilterPopup filterPopup;
    /**
     * Current filter from the popup. Null means no filter, and every filter argument sent to the
     * presenter then falls back to "". It is cleared in onDestroyView.
     */
    private SelectInfoEvent selectInfo;
    CollectRecordTotalAdapter totalAdapter;
    CollectRecordDayItemAdapter dayAdapter;
    /**
     * Shop picked through AllShopActivity. Null means all shops: an empty shop code is sent and
     * the title reads 所有门店.
     */
    ShopInfoBean shopInfo;
    /**
     * Day range for the transaction list, in yyyyMMdd HH:mm form, set each time a total row is
     * tapped.
     */
    String startDate;
    String endDate;
    Drawable arrowDrawable;
    // Set when the filter popup should be shown as soon as the categories arrive
    boolean pendingPopupShow = false;
    /**
     * Taken from the newInstance argument. It decides whether the left icon goes back to a back
     * arrow or is hidden once the filter popup closes.
     */
    boolean needCloseBtn = true;
    /**
     * Paging cursor for the day list: "" for the first page, otherwise the order id of the last
     * row already shown.
     */
    String lastOrderId = "";
    /**
     * True only between tapping the title and receiving a ShopInfoBean, so onSelectMsg ignores
     * shop events posted at any other time.
     */
    boolean waitingShopSelect = false;

    private void bindViews(View view) {
        this.timeText = (TextView) view.findViewById(R.id.tv_time);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.content);
        this.totalRecycler = (RecyclerView) view.findViewById(R.id.rv);
        this.totalRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        this.expandTimeText = (TextView) view.findViewById(R.id.tv_expand_time);
        this.expandOrderNumText = (TextView) view.findViewById(R.id.tv_expand_order_num);
        this.expandMoneyText = (TextView) view.findViewById(R.id.tv_expand_money);
        this.dayRecycler = (RecyclerView) view.findViewById(R.id.rv_day);
        this.dayRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh_day);

        this.expandLayout = (LinearLayout) view.findViewById(R.id.ll_expand);
        this.itemClickView = view.findViewById(R.id.ll_item_click);
        this.itemClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageFragment.this.onClickItem(v);
            }
        });
    }

    /**
     * Builds a new popup from the loaded categories, replacing any earlier one. It opens the popup
     * at once if the filter icon was tapped before the categories arrived.
     */
    private void initFilterPopup(CategoryEntity categoryEntity) {
        this.filterPopup = new OrderFilterPopup(this.context, categoryEntity);
        this.filterPopup.setPopupGravity(80);
        this.filterPopup.setFocusable(true);
        // A height of 0 means the content has not been laid out yet, and the popup then keeps its
        // own height. Otherwise it fills the content below the action bar, e.g. 1800 - 150 = 1650
        // px.
        if (this.contentLayout.getHeight() != 0) {
            this.filterPopup.setHeight(this.contentLayout.getHeight() - this.actionBar.getHeight());
        }
        // Applying a filter leaves expanded mode and fires the total list's refresh listener,
        // which reloads page 1 with the new filter.
        this.filterPopup.setFilterListener(selectInfoEvent -> {
            ManageFragment.this.selectInfo = selectInfoEvent;
            ManageFragment.this.setExpandedMode(false);
            ManageFragment.this.totalRefresh.autoRefresh(0);
        });

        // Undoes the close icon set when the popup opened.
        this.filterPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ManageFragment.this.needCloseBtn) {
                    ManageFragment.this.actionBar.getLeftIconView().setImageResource(R.mipmap.icon_back_white);
                } else {
                    ManageFragment.this.actionBar.getLeftIconView().setVisibility(8);
                }
            }
        });
        // Clears the flag so that a later category load does not open the popup without a new tap.
        if (this.pendingPopupShow) {
            this.filterPopup.showPopupWindow(this.actionBar);
            this.actionBar.getLeftIconView().setImageResource(R.mipmap.icon_device_close);
            this.actionBar.getLeftIconView().setVisibility(0);
            this.pendingPopupShow = false;
        }
    }

    /**
     * needCloseBtn is read back in initViews and defaults to true there when no arguments are set.
     */
    public static ManageFragment newInstance(boolean b) {
        ManageFragment manageFragment = new ManageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needCloseBtn", b);
        manageFragment.setArguments(bundle);
        return manageFragment;
    }

    private void onClickItem(View view) {
        switch (view.getId()) {
            case R.id.ll_item_click:
                setExpandedMode(false);
                return;
            default:
                return;
        }
    }

    public void showToast(String str) {
        ToastHelper.showShortText(str);
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Must run after both adapters exist, because it registers listeners on them. It ends by
     * loading the first page of totals.
     */
    protected void bindListeners() {
        this.actionBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageFragment.this.waitingShopSelect = true;
                ManageFragment.this.startActivity(new Intent(ManageFragment.this.context, AllShopActivity.class).putExtra("type", "collect_record"));
            }
        });
        this.actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the popup once it exists. Before that, the tap is remembered and the
                // categories are requested again, so initFilterPopup opens the popup when
                // showFilter builds it.
                if (ManageFragment.this.filterPopup != null) {
                    if (!ManageFragment.this.filterPopup.isShowing()) {
                        ManageFragment.this.filterPopup.showPopupWindow(ManageFragment.this.actionBar);
                        ManageFragment.this.actionBar.getLeftIconView().setImageResource(R.mipmap.icon_device_close);
                        ManageFragment.this.actionBar.getLeftIconView().setVisibility(0);
                        return;
                    }
                    ManageFragment.this.filterPopup.dismiss();
                    return;
                }
                ManageFragment.this.pendingPopupShow = true;
                ((ManagePresenter) ManageFragment.this.getPresenter()).loadCategories();
            }
        });

        this.totalRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1. The end footer is dropped and load-more is
                // re-enabled, because both were changed when the last page arrived.
                ManageFragment.this.totalAdapter.removeAllFooterView();
                ManageFragment.this.totalRefresh.setEnableLoadMore(true);
                ((ManagePresenter) ManageFragment.this.getPresenter()).totalPageNum = 1;
                ManageFragment.this.loadTotalList();
            }
        });
        this.totalRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ManageFragment.this.loadTotalList();
            }
        });

        this.dayRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ManageFragment.this.dayAdapter.removeAllFooterView();
                ManageFragment.this.dayRefresh.setEnableLoadMore(true);
                ((ManagePresenter) ManageFragment.this.getPresenter()).listPageNum = 1;
                // The cursor is cleared so that the first page of the day is fetched.
                ManageFragment.this.lastOrderId = "";
                ManageFragment.this.loadDayList();
            }
        });
        this.dayRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the last loaded order as the cursor. With an empty list the previous value
                // is kept, which is "" after a refresh.
                List<TransListEntity.DataBean.DataListBean> data = ManageFragment.this.dayAdapter.getData();
                if (data.size() > 0) {
                    ManageFragment.this.lastOrderId = data.get(data.size() - 1).getOrderId();
                }
                ManageFragment.this.loadDayList();
            }
        });
        this.totalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                TransTotalEntity.DataBean.DataListBean item = ManageFragment.this.totalAdapter.getItem(i);

                ManageFragment.this.timeText.setText(item.getTransDate());
                ManageFragment.this.expandTimeText.setText(item.getTransDate());
                ManageFragment.this.expandOrderNumText.setText("共" + item.getTotalCount() + "笔");
                ManageFragment.this.expandMoneyText.setText(NumberFormatter.formatWithGrouping(item.getTotalAmount()));
                // A transDate in yyyy-MM-dd form becomes yyyyMMdd, so the day spans yyyyMMdd 00:00
                // to yyyyMMdd 23:59, the same form the filter dates use.
                String replaceAll = item.getTransDate().replaceAll("-", "").replaceAll(" ", "");
                ManageFragment.this.startDate = replaceAll + " 00:00";
                ManageFragment.this.endDate = replaceAll + " 23:59";
                // Keep the filter's exact time when it falls on the selected day
                if (ManageFragment.this.selectInfo != null) {
                    // substring(0, 8) takes the yyyyMMdd part, so a non-empty filter date must
                    // have at least 8 characters. For example, a filter starting at yyyyMMdd 10:30
                    // on the tapped day starts that day's list at 10:30 instead of 00:00.
                    if (!TextUtils.isEmpty(ManageFragment.this.selectInfo.startDate) && ManageFragment.this.selectInfo.startDate.substring(0, 8).equals(replaceAll)) {
                        ManageFragment.this.startDate = ManageFragment.this.selectInfo.startDate;
                    }
                    if (!TextUtils.isEmpty(ManageFragment.this.selectInfo.endDate) && ManageFragment.this.selectInfo.endDate.substring(0, 8).equals(replaceAll)) {
                        ManageFragment.this.endDate = ManageFragment.this.selectInfo.endDate;
                    }
                }
                // Enters expanded mode, then resets day paging the same way a pull-to-refresh on
                // the day list does.
                ManageFragment.this.setExpandedMode(true);
                ManageFragment.this.dayAdapter.removeAllFooterView();
                ManageFragment.this.dayRefresh.setEnableLoadMore(true);
                ((ManagePresenter) ManageFragment.this.getPresenter()).listPageNum = 1;
                ManageFragment.this.lastOrderId = "";
                ManageFragment.this.loadDayList();
            }
        });
        this.dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                TransListEntity.DataBean.DataListBean item = ManageFragment.this.dayAdapter.getItem(i);

                Intent intent = new Intent(ManageFragment.this.context, TradDetailNewActivity.class);
                intent.putExtra("KEY_ORDER_ID", item.getOrderId());
                intent.putExtra("KEY_MER_ID", item.getMerchantNo());
                // The pay type is passed as a String, not as its numeric value.
                intent.putExtra("KEY_PAY_TYPE", String.valueOf(item.getPayType()));
                startActivity(intent);
            }
        });

        // Shows the refresh spinner without firing onRefresh, then performs the page-1 load
        // directly.
        this.totalRefresh.autoRefreshAnimationOnly();
        this.totalRefresh.setEnableLoadMore(true);
        ((ManagePresenter) getPresenter()).totalPageNum = 1;
        loadTotalList();
    }


    /**
     * Requests one page of the selected day's transactions after lastOrderId, for startDate to
     * endDate. The shop and filter fields fall back to "" when unset.
     */
    public void loadDayList() {
        ((ManagePresenter) getPresenter()).loadTransList(lastOrderId,
                startDate,
                endDate,
                shopInfo != null ? shopInfo.shopCode : "",
                selectInfo != null ? selectInfo.trade_type : "",
                selectInfo != null ? selectInfo.order_status : "",
                selectInfo != null ? selectInfo.order_pay_status : "",
                selectInfo != null ? selectInfo.select_sn : "",
                selectInfo != null ? selectInfo.settle_type : "",
                selectInfo != null ? selectInfo.operater_no : ""
        );
    }

    /**
     * Requests the per-day totals over the filter's own date range, not the tapped day's range.
     * With no filter the dates are sent as "", and so are the shop and the other fields when
     * unset.
     */
    public void loadTotalList() {
        ((ManagePresenter) getPresenter()).loadTransTotal(
                selectInfo != null ? selectInfo.startDate : "",
                selectInfo != null ? selectInfo.endDate : "",
                shopInfo != null ? shopInfo.shopCode : "",
                selectInfo != null ? selectInfo.trade_type : "",
                selectInfo != null ? selectInfo.order_status : "",
                selectInfo != null ? selectInfo.order_pay_status : "",
                selectInfo != null ? selectInfo.select_sn : "",
                selectInfo != null ? selectInfo.settle_type : "",
                selectInfo != null ? selectInfo.operater_no : ""
        );
    }

    /**
     * Stops the refresh and load-more indicators of both lists, whichever one started the request.
     */
    @Override
    public void finishRefresh() {
        super.finishRefresh();
        totalRefresh.finishRefresh();
        totalRefresh.finishLoadMore();
        dayRefresh.finishRefresh();
        dayRefresh.finishLoadMore();
    }

    @Override
    public ManagePresenter createPresenter() {
        return new ManagePresenter();
    }

    /**
     * With both filter dates set, it shows the range reformatted from yyyyMMdd HH:mm to yyyy.MM.dd
     * HH:mm, joined by a dash. A date that fails to parse leaves the previous text. Without a full
     * range it shows the current month as yyyy年MM月.
     */
    public void updateTimeText() {
        if (selectInfo != null && !TextUtils.isEmpty(selectInfo.startDate) && !TextUtils.isEmpty(selectInfo.endDate)) {
            try {
                timeText.setText(DateUtils.formatDate(DateUtils.parseDate(selectInfo.startDate, "yyyyMMdd HH:mm"), "yyyy.MM.dd HH:mm") + "-" + DateUtils.formatDate(DateUtils.parseDate(selectInfo.endDate, "yyyyMMdd HH:mm"), "yyyy.MM.dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            timeText.setText(DateUtils.formatDate(new Date(), "yyyy年MM月"));
        }
    }

    /**
     * true switches to the day view. The host's tab bar is hidden when the host is
     * OldMainActivity, the left icon becomes a back button, and the filter icon and shop title
     * stop responding. false undoes all of this, restores the shop title and time text, and
     * empties the day list so the previous day is not shown again.
     */
    public void setExpandedMode(boolean z) {
        if (z) {
            if (context instanceof OldMainActivity) {
                ((OldMainActivity) context).tabLayout.setVisibility(View.GONE);
            }
            expandLayout.setVisibility(View.VISIBLE);
            actionBar.getLeftIconView().setImageResource(R.mipmap.icon_back_white);
            actionBar.getLeftIconView().setVisibility(View.VISIBLE);
            actionBar.getLeftIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ManageFragment.this.setExpandedMode(false);
                }
            });
            actionBar.getRightIconView().setImageResource(0);
            actionBar.getRightIconView().setClickable(false);
            actionBar.getTitleTextView().setText("明细");
            actionBar.getTitleTextView().setClickable(false);
            actionBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        if (context instanceof OldMainActivity) {
            ((OldMainActivity) context).tabLayout.setVisibility(View.VISIBLE);
        }
        expandLayout.setVisibility(View.GONE);
        actionBar.getLeftIconView().setImageResource(0);
        actionBar.getLeftIconView().setVisibility(View.GONE);
        actionBar.getLeftIconView().setOnClickListener((View.OnClickListener) null);
        actionBar.getRightIconView().setImageResource(R.mipmap.btn_screen);
        actionBar.getRightIconView().setClickable(true);
        actionBar.getTitleTextView().setClickable(true);
        actionBar.getTitleTextView().setText(shopInfo == null ? "所有门店" : shopInfo.shopName);
        actionBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, arrowDrawable, (Drawable) null);
        updateTimeText();
        dayAdapter.getData().clear();
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(Bundle bundle) {
        if (getArguments() != null) {
            needCloseBtn = getArguments().getBoolean("needCloseBtn", true);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its intrinsic size first.
        arrowDrawable = getResources().getDrawable(R.mipmap.btn_down);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        actionBar.getTitleTextView().setCompoundDrawables((Drawable) null, (Drawable) null, arrowDrawable, (Drawable) null);
        actionBar.getTitleTextView().setCompoundDrawablePadding(DensityUtils2.dp2px(context, 9.0F));
        // Categories are requested up front so the filter popup can exist before the first tap on
        // the filter icon.
        getPresenter().loadCategories();
        totalRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters start empty and are created before bindListeners, which attaches listeners
        // to them.
        totalAdapter = new CollectRecordTotalAdapter(new ArrayList(0));
        totalAdapter.bindToRecyclerView(totalRecycler);
        totalAdapter.setEmptyView(R.layout.layout_data_empty);
        dayRecycler.setLayoutManager(new LinearLayoutManager(context));
        dayAdapter = new CollectRecordDayItemAdapter(new ArrayList(0));
        dayAdapter.bindToRecyclerView(dayRecycler);
        dayAdapter.setEmptyView(R.layout.layout_data_empty);
        dayRecycler.addItemDecoration(new RecycleViewDivider(context, 1, (int) DensityUtils2.dp2px(context, 0.5f), getResources().getColor(R.color.collect_item_divider_color)));

        bindListeners();
    }

    public void onMessage(String type) {
    }

    /**
     * Receives the loaded categories. Each call builds a fresh popup through initFilterPopup.
     */
    public void showFilter(CategoryEntity categoryEntity) {
        initFilterPopup(categoryEntity);
    }

    public void showTip(String str) {
        ToastHelper.showShortText(str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus, so no events reach the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        SpUtils.remove("shop_info");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the filter means a view recreated from the back stack loads unfiltered totals.
        this.selectInfo = null;
        SpUtils.remove("shop_info");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeMessage(NoticeEvent noticeEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMsg(ShopInfoBean shopInfoBean) {
        // Only a selection started from the title is applied. autoRefresh fires the total list's
        // refresh listener, which reloads page 1 for the new shop.
        if (waitingShopSelect) {
            shopInfo = shopInfoBean;
            totalRefresh.autoRefresh();
            actionBar.getTitleTextView().setText(shopInfoBean.shopName);
            waitingShopSelect = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Binds the views before super.onViewCreated, so the view fields are already set for any
        // setup the base class continues with.
        bindViews(view);
        super.onViewCreated(view, bundle);
    }

    /**
     * Page 1 replaces the list and later pages append. Once the adapter holds totalCount rows, for
     * example 25 after pages of 10, 10 and 5, a footer is added after 400 ms and load-more is
     * turned off. An empty result with totalCount 0 also matches.
     */
    public void onTotalLoaded(TransTotalEntity.DataBean dataBean) {
        updateTimeText();
        if (((ManagePresenter) getPresenter()).totalPageNum == 1) {
            totalAdapter.getData().clear();
        }
        totalAdapter.addData(dataBean.getDataList());

        // All items loaded: show the footer and stop further loading
        if (totalAdapter.getData().size() == dataBean.getTotalCount()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = ManageFragment.this.getLayoutInflater().inflate(R.layout.layout_footer, (ViewGroup) null);
                    totalAdapter.setFooterView(view);
                    totalRefresh.setEnableLoadMore(false);
                }
            }, 400);
        }
    }

    /**
     * Uses the same paging rule as onTotalLoaded, except that page 1 also removes any footer left
     * from an earlier day.
     */
    public void onDayListLoaded(TransListEntity.DataBean dataBean) {
        if (((ManagePresenter) getPresenter()).listPageNum == 1) {
            dayAdapter.getData().clear();
            dayAdapter.removeAllFooterView();
        }
        dayAdapter.addData(dataBean.getDataList());

        if (dayAdapter.getData().size() == dataBean.getTotalCount()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = ManageFragment.this.getLayoutInflater().inflate(R.layout.layout_footer, (ViewGroup) null);
                    dayAdapter.setFooterView(view);
                    dayRefresh.setEnableLoadMore(false);
                }
            }, 400);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage;
    }
}
