/*
 * Shows transaction totals per day for one merchant or for all merchants, with a drill-down into
 * the single transactions of a tapped day. The top list pages through daily totals; tapping a row
 * enters detail mode, which hides the main tabs, shows the expanded header and pages through that
 * day's orders, using the last loaded order id as a cursor. The fragment resets the presenter's
 * page numbers and receives results through onTotalLoaded, onDayListLoaded, onCategoryLoaded and
 * onMerchantSelected. Shared state is the selected merchant and the filter selectInfo, which feed
 * each request built in requestTotalList and requestDayList. A filter tap first loads categories,
 * and only then does the filter popup open.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.SelectInfoEvent;
import com.melvoria.housekeeper.mvp.model.entities.AllMerEntity;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransListEntity;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.melvoria.housekeeper.mvp.presenter.BossManagePresenter;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.home.AllMerchantActivity;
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

import app.config.LoginCache;

public class BossManageFragment extends XFragment<BossManagePresenter> {

    private TextView timeText;   // 时间
    private RecyclerView totalRecycler;
    private String selectedDate;
    /**
     * Null means all merchants; requests then send an empty merchant number, and a totals refresh
     * goes through loadAllMerchants.
     */
    private AllMerEntity.DataBean selectedMerchant;
    private TextView expandTimeText;
    private TextView expandOrderNumText;
    private TextView expandMoneyText;
    private RecyclerView dayRecycler;
    private SmartRefreshLayout dayRefresh;
    public SmartRefreshLayout totalRefresh;
    private OrderFilterPopup categoryPopup;
    private View itemClickView;
    /**
     * Filter chosen in the popup; null means no filter, and every filter argument is then sent as
     * an empty string. It is cleared in onDestroyView.
     */
    private SelectInfoEvent selectInfo;
    private LinearLayout expandLayout;
    Drawable downArrow;
    CollectRecordTotalAdapter totalAdapter;      // RecyclerView 适配器
    CollectRecordDayItemAdapter dayAdapter;
    /**
     * Set when the filter icon is tapped so the next category result opens the popup;
     * showCategoryPopup clears it.
     */
    boolean waitingForFilter = false;
    /**
     * Time range for the detail list, built from the tapped day in the totals item listener.
     */
    String startTime, endTime;
    /**
     * 最后一条数据的id
     */
    String lastOrderId = "";


    @Override
    public void registerEventBus() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public BossManagePresenter createPresenter() {
        return new BossManagePresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        downArrow = getResources().getDrawable(R.mipmap.btn_down);
        // Bounds must be set because setCompoundDrawables draws a drawable within its own bounds;
        // the arrow marks the title as a merchant picker.
        downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getIntrinsicHeight());
        actionBar.getTitleTextView().setCompoundDrawables(null, null, downArrow, null);
        actionBar.getTitleTextView().setCompoundDrawablePadding(DensityUtils2.dp2px(context, 9f));
        actionBar.getTitleTextView().setText("所有商户");

        totalRecycler.setLayoutManager(new LinearLayoutManager(context));
        totalAdapter = new CollectRecordTotalAdapter(new ArrayList<>(0));
        totalAdapter.bindToRecyclerView(totalRecycler);
        //无数据 显示的view
        totalAdapter.setEmptyView(R.layout.layout_data_empty);


        dayRecycler.setLayoutManager(new LinearLayoutManager(context));
        dayAdapter = new CollectRecordDayItemAdapter(new ArrayList<>(0));
        dayAdapter.bindToRecyclerView(dayRecycler);
        //无数据 显示的view
        dayAdapter.setEmptyView(R.layout.layout_data_empty);
        dayRecycler.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, (int) DensityUtils2.dp2px(context, 0.5f), getResources().getColor(R.color.collect_item_divider_color)
        ));

        setupListeners();

    }

    protected void setupListeners() {
        //标题title点击事件
        if (!"5".equals(LoginCache.getLoginData().getUserType())) {
            // The picker listener is only set for user types other than "5". The chosen merchant
            // comes back through onActivityResult.
            actionBar.getTitleTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AllMerchantActivity.class);
                    startActivityForResult(intent, 1111);
                }
            });
        }
        //筛选
        actionBar.getRightIconView().setImageResource(0);
        // The filter icon starts blank and disabled; it is enabled by onMerchantSelected or by
        // leaving detail mode.
        actionBar.getRightIconView().setClickable(false);
        actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only requests categories for the current merchant, or for an empty
                // merchant number when none is picked. The popup opens when onCategoryLoaded
                // arrives and finds this flag set.
                waitingForFilter = true;
                getPresenter().loadDeviceCategory(selectedMerchant != null ? selectedMerchant.getMerchantNo() : "");
            }
        });
        totalRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts the totals at page 1 and re-enables the load-more that the
                // end-of-data footer turned off. Without a merchant, it goes through
                // loadAllMerchants instead of a totals request.
                totalAdapter.removeAllFooterView();
                totalRefresh.setEnableLoadMore(true);
                getPresenter().totalPageNum = 1;
                if (selectedMerchant == null) {
                    getPresenter().loadAllMerchants();
                } else {
                    requestTotalList();
                }
            }
        });
        totalRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the same merchant and filter; totalPageNum is not changed here.
                requestTotalList();
            }


        });
        dayRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the day list to page 1 with an empty cursor, so the first page of the
                // current day range is fetched again.
                dayAdapter.removeAllFooterView();
                dayRefresh.setEnableLoadMore(true);
                getPresenter().transPageNum = 1;
                lastOrderId = "";
                requestDayList();
            }
        });
        dayRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The cursor becomes the order id of the last row loaded so far; with an empty
                // list it keeps its current value.
                List<TransListEntity.DataBean.DataListBean> list = dayAdapter.getData();
                if (list.size() > 0) {
                    TransListEntity.DataBean.DataListBean mainTransEntity = list.get(list.size() - 1);
                    lastOrderId = mainTransEntity.getOrderId();
                }
                requestDayList();

            }
        });
        totalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TransTotalEntity.DataBean.DataListBean dataBean = totalAdapter.getItem(position);
                //更新日历
                timeText.setText(dataBean.getTransDate());
                expandTimeText.setText(dataBean.getTransDate());
                expandOrderNumText.setText("共" + dataBean.getTotalCount() + "笔");
                expandMoneyText.setText(NumberFormatter.formatWithGrouping(dataBean.getTotalAmount()));
                // The tapped day becomes a compact key; a transDate of the form yyyy-MM-dd becomes
                // yyyyMMdd. The detail range then defaults to 00:00 through 23:59 of that day.
                String time = dataBean.getTransDate().replaceAll("-", "").replaceAll(" ", "");
                startTime = time + " 00:00";
                endTime = time + " 23:59";
                // When the filter's start or end falls on this day, meaning its first eight
                // characters equal the key, that exact time replaces the default bound. This keeps
                // the detail list inside the filtered range. Filter dates are expected to begin
                // with yyyyMMdd.
                if (selectInfo != null) {
                    if (!TextUtils.isEmpty(selectInfo.startDate) && selectInfo.startDate.substring(0, 8).equals(time)) {
                        startTime = selectInfo.startDate;
                    }
                    if (!TextUtils.isEmpty(selectInfo.endDate) && selectInfo.endDate.substring(0, 8).equals(time)) {
                        endTime = selectInfo.endDate;
                    }
                }
                // Detail mode is entered first, then the day list restarts at page 1 with an empty
                // cursor.
                setFilterMode(true);
                dayAdapter.removeAllFooterView();
                dayRefresh.setEnableLoadMore(true);
                getPresenter().transPageNum = 1;
                lastOrderId = "";
                requestDayList();
            }
        });
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TransListEntity.DataBean.DataListBean mainTransEntity = dayAdapter.getItem(position);
                Intent intent = new Intent(context, TradDetailNewActivity.class);
                // Order id, merchant number and pay type, the last as a string, are the extras the
                // detail screen receives.
                intent.putExtra("KEY_ORDER_ID", mainTransEntity.getOrderId());
                intent.putExtra("KEY_MER_ID", mainTransEntity.getMerchantNo());
                intent.putExtra("KEY_PAY_TYPE", String.valueOf(mainTransEntity.getPayType()));
                startActivity(intent);
            }
        });
        // For the first load, autoRefreshAnimationOnly shows the header without firing the refresh
        // listener, so the same page 1 reset and loadAllMerchants call are made here directly.
        totalRefresh.autoRefreshAnimationOnly();
        totalRefresh.setEnableLoadMore(true);
        getPresenter().totalPageNum = 1;
        getPresenter().loadAllMerchants();
    }


    public void requestDayList() {
        // lastOrderId is the paging cursor, and startTime and endTime come from the tapped day.
        // Filter fields fall back to empty strings when no filter is set.
        getPresenter().loadTransDayList(lastOrderId,
                startTime,
                endTime,
                selectedMerchant != null ? selectedMerchant.getMerchantNo() : "",
                selectInfo != null ? selectInfo.trade_type : "",
                selectInfo != null ? selectInfo.order_status : "",
                selectInfo != null ? selectInfo.select_sn : "",
                selectInfo != null ? selectInfo.settle_type : "",
                selectInfo != null ? selectInfo.operater_no : ""
        );
    }

    public void requestTotalList() {
        // Totals use the filter's own start and end dates rather than a single day; each value
        // falls back to an empty string without a filter or a merchant.
        getPresenter().loadTransTotalList(
                selectInfo != null ? selectInfo.startDate : "",
                selectInfo != null ? selectInfo.endDate : "",
                selectedMerchant != null ? selectedMerchant.getMerchantNo() : "",
                selectInfo != null ? selectInfo.trade_type : "",
                selectInfo != null ? selectInfo.order_status : "",
                selectInfo != null ? selectInfo.select_sn : "",
                selectInfo != null ? selectInfo.settle_type : "",
                selectInfo != null ? selectInfo.operater_no : ""

        );
    }


    private void showCategoryPopup(com.melvoria.housekeeper.mvp.model.entities.CategoryEntity categoryEntity) {
        // The popup is rebuilt on every category load. A selection stores the filter, leaves
        // detail mode and calls autoRefresh(0) on the totals layout.
        categoryPopup = new OrderFilterPopup(context, categoryEntity);
        categoryPopup.setPopupGravity(Gravity.BOTTOM);
        categoryPopup.setOutSideDismiss(true);
        categoryPopup.setFilterListener(info -> {
            selectInfo = info;
            setFilterMode(false);
            totalRefresh.autoRefresh(0);
        });
        // 仅在点击筛选后弹出
        if (waitingForFilter) {
            // The popup is anchored to the action bar, and clearing the flag keeps later category
            // results from opening it on their own.
            categoryPopup.showPopupWindow(actionBar);
            waitingForFilter = false;
        }
    }

    private void onLayoutClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item_click:
                // Tapping the expanded day header leaves detail mode.
                setFilterMode(false);
                break;

            default:
                break;
        }
    }

    public void updateDateTitle() {
        // With both filter dates set, each is parsed as yyyyMMdd HH:mm and shown as yyyy.MM.dd
        // HH:mm, joined by a dash. If either fails to parse, the trace is printed and the title
        // keeps its previous text. Otherwise the current month is shown as yyyy年MM月.
        if (selectInfo != null && !TextUtils.isEmpty(selectInfo.startDate) && !TextUtils.isEmpty(selectInfo.endDate)) {
            try {
                Date d1 = DateUtils.parseDate(selectInfo.startDate, "yyyyMMdd HH:mm");
                Date d2 = DateUtils.parseDate(selectInfo.endDate, "yyyyMMdd HH:mm");
                timeText.setText(DateUtils.formatDate(d1, "yyyy.MM.dd HH:mm") + "-" + DateUtils.formatDate(d2, "yyyy.MM.dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            String str = DateUtils.formatDate(new Date(), "yyyy年MM月");
            timeText.setText(str);
        }
    }

    public void onCategoryLoaded(CategoryEntity categoryEntity) {
        showCategoryPopup(categoryEntity);
    }

    public void onTotalLoaded(TransTotalEntity.DataBean result) {
        // The date header is redrawn on every totals result, so it follows the current filter.
        updateDateTitle();
        // Page 1 replaces the rows and later pages append. The end is reached when the row count
        // equals the server total; 400 ms later a footer is added and load-more is turned off.
        if (getPresenter().totalPageNum == 1) {
            totalAdapter.getData().clear();
        }
        totalAdapter.addData(result.getDataList());
        // For example, pages of 20 rows against a total of 45 keep load-more on at 20 and 40 and
        // end it at 45. An empty result with a total of 0 also matches and adds the footer.
        if (totalAdapter.getData().size() == result.getTotalCount()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View noDataView = getLayoutInflater().inflate(R.layout.layout_footer, null);
                    totalAdapter.setFooterView(noDataView);
                    totalRefresh.setEnableLoadMore(false);
                }
            }, 400);
        }


    }

    public void onDayListLoaded(TransListEntity.DataBean result) {
        // Unlike the totals list, page 1 here also drops any end-of-data footer left from a
        // previously viewed day.
        if (getPresenter().transPageNum == 1) {
            dayAdapter.getData().clear();
            dayAdapter.removeAllFooterView();
        }
        dayAdapter.addData(result.getDataList());
        // The end test is the same as for the totals: the footer and the switch-off of load-more
        // run 400 ms later on a Handler bound to the current thread.
        if (dayAdapter.getData().size() == result.getTotalCount()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View noDataView = getLayoutInflater().inflate(R.layout.layout_footer, null);
                    dayAdapter.setFooterView(noDataView);
                    dayRefresh.setEnableLoadMore(false);
                }
            }, 400);
        }
    }

    /**
     * Passing true enters detail mode for one day, and false returns to the totals view.
     */
    public void setFilterMode(boolean on) {
        if (on) {
            if (context instanceof BossMainActivity) {
                ((BossMainActivity) context).tabLayout.setVisibility(View.GONE);
            }
            expandLayout.setVisibility(View.VISIBLE);

            // The back arrow leaves detail mode. While the detail list is shown, the filter icon
            // and the merchant picker title are disabled and the down arrow is removed.
            actionBar.getLeftIconView().setImageResource(R.mipmap.icon_back_white);
            actionBar.getLeftIconView().setVisibility(View.VISIBLE);
            actionBar.getLeftIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFilterMode(false);
                }
            });
            actionBar.getRightIconView().setImageResource(0);
            actionBar.getRightIconView().setClickable(false);

            actionBar.getTitleTextView().setText("明细");
            actionBar.getTitleTextView().setClickable(false);
            actionBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (context instanceof BossMainActivity) {
                ((BossMainActivity) context).tabLayout.setVisibility(View.VISIBLE);
            }
            expandLayout.setVisibility(View.GONE);

            // Leaving restores the filter icon, the title and its arrow, redraws the date header,
            // and empties the detail list so the next tapped day starts blank.
            actionBar.getLeftIconView().setImageResource(0);
            actionBar.getLeftIconView().setVisibility(View.GONE);
            actionBar.getLeftIconView().setOnClickListener(null);
            actionBar.getRightIconView().setImageResource(R.mipmap.btn_screen);
            actionBar.getRightIconView().setClickable(true);
            actionBar.getTitleTextView().setClickable(true);
            actionBar.getTitleTextView().setText(selectedMerchant == null ? "所有商户" : selectedMerchant.getMerchantName());
            actionBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
            updateDateTitle();
            dayAdapter.getData().clear();
            dayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the merchant, enables the filter icon and loads its totals; merchant must be non-null
     * because its name is read at once.
     */
    public void onMerchantSelected(AllMerEntity.DataBean merchant) {
        this.selectedMerchant = merchant;
        actionBar.getRightIconView().setImageResource(R.mipmap.btn_screen);
        actionBar.getRightIconView().setClickable(true);
        actionBar.getTitleTextView().setText(selectedMerchant.getMerchantName());
        requestTotalList();
    }

    public void showToast(String message) {
        ToastHelper.showShortText(message);
    }

    public void showError(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code and a non-null intent are checked, not the request code.
        // autoRefresh then runs the totals refresh listener, which starts at page 1 with the new
        // merchant.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The picked merchant arrives under "info". The totals layout then refreshes.
            selectedMerchant = data.getParcelableExtra("info");
            actionBar.getTitleTextView().setText(selectedMerchant.getMerchantName());
            totalRefresh.autoRefresh();
        }
    }

    public void showEmpty(String s) {

    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // One call stops both refresh and load-more on both layouts, whichever of them was
        // running.
        totalRefresh.finishRefresh();
        totalRefresh.finishLoadMore();
        dayRefresh.finishRefresh();
        dayRefresh.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The filter does not outlive the view; the "shop_info" entry is removed here and again in
        // onDestroy.
        selectInfo = null;
        SpUtils.remove("shop_info");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SpUtils.remove("shop_info");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeMessage(NoticeEvent  event) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding the views before super.onViewCreated makes the fields set before any later setup
        // reads them.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        timeText = view.findViewById(R.id.tv_time);
        totalRecycler = view.findViewById(R.id.rv);
        totalRefresh = view.findViewById(R.id.srl_refresh);

        expandTimeText = view.findViewById(R.id.tv_expand_time);
        expandOrderNumText = view.findViewById(R.id.tv_expand_order_num);
        expandMoneyText = view.findViewById(R.id.tv_expand_money);
        dayRecycler = view.findViewById(R.id.rv_day);
        dayRefresh = view.findViewById(R.id.srl_refresh_day);
        expandLayout = view.findViewById(R.id.ll_expand);
        itemClickView = view.findViewById(R.id.ll_item_click);
        // Only ll_item_click is routed to onLayoutClick, and that method ignores any other id.
        itemClickView.setOnClickListener(this::onLayoutClick);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage;
    }
}
