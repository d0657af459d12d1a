/*
 * Shows a paged, pull-to-refresh list of QR-code orders, filtered by one of five status tabs, an
 * order category picked from an action-bar popup, a date range and a search text. Every filter
 * change goes through reload(), which clears the list, sets pageIndex back to 1 and calls
 * loadOrders(). onDataLoaded() then takes each page, replaces or appends rows, turns off load-more
 * once every row is shown, and advances pageIndex. Row buttons copy, close, refund (through a
 * password dialog that calls back onPasswordEntered), remind, reprint or open a follow-up screen.
 * The filter fields and selectedOrder are shared state that is read when a request is built, so
 * they must be set before reload() runs.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.OrderCategoryImp;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;
import com.melvoria.housekeeper.mvp.model.bean.SelectPopupBean;
import com.melvoria.housekeeper.mvp.presenter.QrOrderPresenter;
import com.melvoria.housekeeper.ui.adapter.QrOrderAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.view.DateRangePopup;
import com.melvoria.housekeeper.view.PasswordDialog;
import com.melvoria.housekeeper.view.SelectPopup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.config.AppConstants;

public class QrOrderActivity extends XActivity<QrOrderPresenter> implements PasswordDialog.PasswordListener {

    private EditText searchInput;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    QrOrderAdapter adapter;
    private SuperTextView notPayText;
    private SuperTextView payEndText;
    private SuperTextView orderText;
    private SuperTextView orderPayText;
    private SuperTextView orderRefundText;
    private SuperTextView calendarText;
    private View notPayView;
    private View payEndView;
    private View orderView;
    private View orderPayView;
    private View orderRefundView;
    private View calendarView;
    private View searchView;
    //page index
    int pageIndex = 1;
    /**
     * 各标签页对应的订单状态
     */
    Integer[] orderStatuses = new Integer[]{
            AppConstants.NullableLevels.FOUR, AppConstants.NullableLevels.FIVE, AppConstants.NullableLevels.ONE, AppConstants.NullableLevels.TWO, AppConstants.NullableLevels.THREE
    };
    //index into orderStatuses
    int statusIndex = 0;
    /**
     * One-shot flag: checkNotifyReminder clears it the first time a page arrives on the status-ONE
     * tab, so the reminder dialog appears at most once per activity instance.
     */
    boolean reminderPending = true;

    /**
     * Built by initCategories; deliveryTypes omits the 堂食 (ZERO) entry and is offered only on the
     * two delivery tabs.
     */
    List<SelectPopupBean> orderTypes;
    List<SelectPopupBean> deliveryTypes;
    /**
     * Current category filter; the 全部 entries carry a null category, so "all" is sent to the
     * presenter as null.
     */
    OrderCategoryImp selectedCategory;
    /**
     * Set on every row-child click and read later by onPasswordEntered, so a refund targets the
     * row whose button was tapped last.
     */
    QrOrderBean selectedOrder;
    private DateRangePopup datePicker;
    private SelectPopup categoryPopup;
    /**
     * Both are held in "yyyy-MM-dd HH:mm:ss", the format sent with each page request and parsed by
     * updateDateText.
     */
    private String startTime, endTime;

    /**
     * Also ends both the refresh and the load-more animations, so the spinner stops whichever
     * gesture started the request.
     */
    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Password-dialog callback: sends the refund with the oid and bizNo of the last clicked row,
     * and does nothing if no row was clicked yet.
     */
    @Override
    public void onPasswordEntered(String password) {
        if (selectedOrder != null)
            getPresenter().refundByPayRecord(password, selectedOrder.getOid(), selectedOrder.getBizNo());
    }

    /**
     * Takes an adapter position, such as the one sent with remindTakeMeal; once the status is 1,
     * the stv_notice branch skips that row and only that row is redrawn.
     */
    public void markNotified(int itemIndex) {
        QrOrderBean order = adapter.getItem(itemIndex);
        order.setNotifyStatus(1);
        adapter.notifyItemChanged(itemIndex);
    }

    /**
     * Clears the search text, so a query does not carry over to the next tab's reload. Tabs are
     * matched by view id: the chosen one becomes white at size 20 and the other four blue at size
     * 14. The calendar text is not part of this set.
     */
    public void selectTab(SuperTextView view) {
        searchInput.setText("");
        SuperTextView[] views = new SuperTextView[]{
                notPayText, payEndText, orderText, orderPayText, orderRefundText
        };
        view.setSolid(getResources().getColor(R.color.transparent));
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        for (int i = 0; i < views.length; i++) {
            SuperTextView currentView = views[i];
            if (currentView.getId() != view.getId()) {
                currentView.setSolid(getResources().getColor(R.color.transparent));
                currentView.setTextColor(getResources().getColor(R.color.color_blue_light2));
                currentView.setTextSize(14);
            }
        }
    }

    @Override
    public void bindUI(View rootView) {
        // Each tab is looked up twice under the same id, as a SuperTextView for styling and as a
        // View for clicks; all seven clickable views go through onTabClick.
        notPayText = (SuperTextView) findViewById(R.id.stv_not_pay);
        payEndText = (SuperTextView) findViewById(R.id.stv_pay_end);
        orderText = (SuperTextView) findViewById(R.id.stv_order);
        orderPayText = (SuperTextView) findViewById(R.id.stv_order_pay);
        orderRefundText = (SuperTextView) findViewById(R.id.stv_order_refund);
        calendarText = (SuperTextView) findViewById(R.id.stv_calendar);
        searchInput = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        notPayView = findViewById(R.id.stv_not_pay);
        payEndView = findViewById(R.id.stv_pay_end);
        orderView = findViewById(R.id.stv_order);
        orderPayView = findViewById(R.id.stv_order_pay);
        orderRefundView = findViewById(R.id.stv_order_refund);
        calendarView = findViewById(R.id.stv_calendar);
        searchView = findViewById(R.id.iv_search);
        notPayView.setOnClickListener(v -> onTabClick(v));
        payEndView.setOnClickListener(v -> onTabClick(v));
        orderView.setOnClickListener(v -> onTabClick(v));
        orderPayView.setOnClickListener(v -> onTabClick(v));
        orderRefundView.setOnClickListener(v -> onTabClick(v));
        calendarView.setOnClickListener(v -> onTabClick(v));
        searchView.setOnClickListener(v -> onTabClick(v));
    }

    /**
     * 加载所有的订单分类
     */
    private void initCategories() {
        orderTypes = new ArrayList<>();
        orderTypes.add(new OrderCategoryImp("全部", null));
        orderTypes.add(new OrderCategoryImp("堂食", AppConstants.NullableCodes.ZERO));
        orderTypes.add(new OrderCategoryImp("自提", AppConstants.NullableCodes.ONE));
        orderTypes.add(new OrderCategoryImp("外送", AppConstants.NullableCodes.TWO));

        deliveryTypes = new ArrayList<>();
        deliveryTypes.add(new OrderCategoryImp("全部", null));
        deliveryTypes.add(new OrderCategoryImp("自提", AppConstants.NullableCodes.ONE));
        deliveryTypes.add(new OrderCategoryImp("外送", AppConstants.NullableCodes.TWO));

        selectedCategory = (OrderCategoryImp) orderTypes.get(0);
    }

    /**
     * Page 1 replaces the rows and later pages append. For example, with 10 rows per page and a
     * total of 25, the third call brings the count to 25 >= 25, so load-more is turned off, and
     * pageIndex is then 4.
     */
    public void onDataLoaded(ListPageData<QrOrderBean> data) {
        if (pageIndex == 1) adapter.setNewData(data.getRows());
        else {
            adapter.addData(data.getRows());
        }
        if (adapter.getItemCount() >= data.getTotal()) {
            refreshLayout.setEnableLoadMore(false);
        }
        checkNotifyReminder(data.getRows());
        pageIndex++;
    }

    /**
     * Sets the adapter mode to the tab's status first, so rows draw for that tab. It does not
     * reset pageIndex, which is why load-more can call it directly to fetch the next page.
     */
    public void loadOrders() {
        adapter.setMode(orderStatuses[statusIndex]);
        getPresenter().loadOrderPage(pageIndex, orderStatuses[statusIndex], selectedCategory.getCategory(),
                startTime, endTime, searchInput.getText().toString());
    }

    @Override
    public QrOrderPresenter createPresenter() {
        return new QrOrderPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_order;
    }

    /**
     * Default range is today from 00:00:00 to 23:59:59 in local time. endTime is formatted first
     * because the same Calendar is then moved back to midnight for startTime.
     */
    private void initDefaultDateRange() {
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endTime = DateUtils.formatDate(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        startTime = DateUtils.formatDate(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The date range must exist before updateDateText formats it. The category popup opened by
        // the action-bar button is only built in initPickers, and reload() comes last because it
        // needs the adapter and the picker fields.
        initDefaultDateRange();
        updateDateText();
        initRightFilter();

        adapter = new QrOrderAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                selectedOrder = QrOrderActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.stv_copy:
                        ViewHelper.copyToClipboard(activity, selectedOrder.getBizNo());
                        ToastUtils.showShort("复制成功");
                        break;
                    case R.id.stv_close_order:
                        // Type 1 asks the user to choose: index 0 sends status 3 and index 1 sends
                        // status 1. Every other type sends 3 directly.
                        if (selectedOrder.getOrderCheckType() == 1) {
                            BottomMenu.show(activity, new String[]{"订单取消", "已支付关闭"}, new OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    switch (index) {
                                        case 0:
                                            getPresenter().updateOrderStatus(selectedOrder.getOrderId(), 3);
                                            break;
                                        case 1:
                                            getPresenter().updateOrderStatus(selectedOrder.getOrderId(), 1);
                                            break;
                                    }
                                }
                            });
                        } else {
                            getPresenter().updateOrderStatus(selectedOrder.getOrderId(), 3);
                        }
                        break;
                    case R.id.stv_refund:
                        // A refund needs an oid; without one a toast is shown and no dialog opens.
                        if (TextUtils.isEmpty(selectedOrder.getOid())) {
                            ToastUtils.showShort("订单号为空");
                            return;
                        }

                        // The dialog shows the order's base amount, passed through
                        // formatLargeNumber as a string.
                        PasswordDialog dialog = new PasswordDialog(activity,
                                NumberFormatter.formatLargeNumber("" + selectedOrder.getOrderAmountBase()));
                        dialog.setDismissOnChange(true);
                        dialog.setPopupGravity(Gravity.CENTER);
                        dialog.setPasswordListener(QrOrderActivity.this);
                        dialog.showPopupWindow();
                        break;
                    case R.id.stv_notice:
                        // Only rows not yet notified (status 0) send a reminder, with the order's own
                        // category; for 堂食 (ZERO) the category is sent as null. The row position goes along with it.
                        if (selectedOrder.getNotifyStatus() == 0) {
                            if (AppConstants.NullableCodes.ZERO.equals(selectedOrder.getOrderCategory())) {
                                getPresenter().remindTakeMeal(selectedOrder.getBizNo(), null, position);
                            } else {
                                getPresenter().remindTakeMeal(selectedOrder.getBizNo(), selectedOrder.getOrderCategory(), position);
                            }
                        }
                        break;
                    // Both reprint buttons call printOrder for the same order and differ only in
                    // the "C" or "M" argument.
                    case R.id.stv_reprint_c:
                        getPresenter().printOrder(selectedOrder.getOrderId(), "C");
                        break;
                    case R.id.stv_reprint_m:
                        getPresenter().printOrder(selectedOrder.getOrderId(), "M");
                        break;
                    case R.id.tv_back:
                        // Opens QrOrderBackActivity with the order under "BUNDLE_KEY1" and request
                        // code 1001; onActivityResult reloads the list when it returns.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_KEY1", selectedOrder);
                        ActivityUtils.startActivityForResult(bundle, activity, QrOrderBackActivity.class, 1001);
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, while load-more below continues from the
                // already advanced pageIndex.
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrders();
            }
        });
        initSearch();
        initPickers();
        reload();
    }

    private void initSearch() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the keyboard, reloads and
                // returns true to consume the event. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(searchInput);
                    reload();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRightFilter() {
        Drawable drawable = getResources().getDrawable(R.mipmap.btn_down);
        // setCompoundDrawables draws by the drawable's bounds, so they are set to its intrinsic
        // size first. The 全部 label matches the initial selectedCategory.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        actionBar.getRightTextView().setCompoundDrawables(null, null, drawable, null);
        actionBar.getRightTextView().setCompoundDrawablePadding(DensityUtils2.dp2px(activity, 9.0F));
        actionBar.getRightTextView().setText("全部");
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPopup.showPopupWindow();
            }
        });
    }

    private void initPickers() {
        // The popup is as wide as the screen and returns its range as "yyyyMMdd HH:mm" strings.
        datePicker = new DateRangePopup(activity);
        datePicker.setFocusable(true);
        datePicker.setWidth(ScreenCaptureUtils.getScreenWidth());
        datePicker.setFilterListener(new DateRangePopup.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(String startTime, String endTime) {
                //选中时间范围
                try {
                    Date startDate = DateUtils.parseDate(startTime, "yyyyMMdd HH:mm");
                    Date endDate = DateUtils.parseDate(endTime, "yyyyMMdd HH:mm");
                    // 90 days is 7,776,000,000 ms, beyond int range, so the long literal is
                    // needed. The test is strictly greater, so exactly 90 days passes and 90 days
                    // plus one minute is rejected, leaving the old range in place.
                    if ((endDate.getTime() - startDate.getTime()) > 90 * 24 * 60 * 60 * 1000l) {
                        ToastUtils.showShort("最大可查询90天");
                        return;
                    }
                    // On a ParseException neither time is changed and nothing is reloaded.
                    QrOrderActivity.this.startTime = DateUtils.convertFormat(startTime, "yyyyMMdd HH:mm", "yyyy-MM-dd HH:mm:ss");
                    QrOrderActivity.this.endTime = DateUtils.convertFormat(endTime, "yyyyMMdd HH:mm", "yyyy-MM-dd HH:mm:ss");
                    updateDateText();
                    reload();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        datePicker.setResetListener(new DateRangePopup.OnResetListener() {
            @Override
            public void onReset() {
                // Reset dismisses the popup and goes back to today's full-day range before
                // reloading.
                datePicker.dismiss();
                initDefaultDateRange();
                updateDateText();
                reload();
            }
        });
        // The categories must exist before the SelectPopup is built from orderTypes.
        initCategories();
        categoryPopup = new SelectPopup<>(this, orderTypes);
        categoryPopup.setPopupGravity(Gravity.BOTTOM);
        categoryPopup.setTitle("请选择门店");
        categoryPopup.setItemSelectListener(new SelectPopup.OnItemSelectedListener2() {
            @Override
            public void onItemSelected(int position, SelectPopupBean item) {
                // The chosen item becomes the filter and the action-bar label, then the list
                // restarts from page 1.
                selectedCategory = (OrderCategoryImp) item;
                actionBar.getRightTextView().setText(selectedCategory.getDesc());
                reload();
            }
        });
    }

    public void reload() {
        // Clears the rows and turns load-more back on, because onDataLoaded may have turned it off
        // on the previous full list.
        adapter.setNewData(new ArrayList<>());
        refreshLayout.setEnableLoadMore(true);
        pageIndex = 1;
        loadOrders();
    }

    public void checkNotifyReminder(List<QrOrderBean> rows) {
        // Runs on every page, but only the first page loaded on the status-ONE tab (index 2) can
        // show the dialog. The flag is cleared before scanning, so a page with no matching row
        // still uses up the reminder.
        if (!reminderPending) return;
        if (!orderStatuses[statusIndex].equals(AppConstants.NullableLevels.ONE)) return;
        reminderPending = false;
        // Stops at the first category TWO or ONE row with notify status 0, so at most one dialog
        // appears. Categories are compared by int value.
        for (QrOrderBean order : rows) {
            if ((order.getOrderCategory() == AppConstants.NullableCodes.TWO.intValue() || order.getOrderCategory() == AppConstants.NullableCodes.ONE.intValue()) &&
                    order.getNotifyStatus() == 0) {
                MessageDialog.show(QrOrderActivity.this, "提示",
                        "您有自取/外送订单还未进行取单通知/配送通知，请尽快确认，2小时内不确认通知将取消订单！");
                break;
            }
        }
    }

    private void onTabClick(View view) {
        // Each status tab sets which category list the popup offers and sets statusIndex, an index
        // into orderStatuses. The calendar only opens the picker, and the search icon reloads with
        // the current text.
        switch (view.getId()) {
            case R.id.stv_not_pay:
                categoryPopup.setItems(orderTypes);
                statusIndex = 0;
                selectTab(notPayText);
                reload();
                break;
            case R.id.stv_pay_end:
                categoryPopup.setItems(orderTypes);
                statusIndex = 1;
                selectTab(payEndText);
                reload();
                break;
            case R.id.stv_order:
                //只显示自提、外送
                categoryPopup.setItems(deliveryTypes);
                //当前选项为堂食时，切回第一项
                if (AppConstants.NullableCodes.ZERO.equals(selectedCategory.getCategory())) {
                    selectedCategory = (OrderCategoryImp) orderTypes.get(0);
                    actionBar.getRightTextView().setText(selectedCategory.getDesc());
                    categoryPopup.selectItem(0);
                }
                statusIndex = 2;
                selectTab(orderText);
                reload();
                break;
            case R.id.stv_order_pay:
                //只显示自提、外送
                categoryPopup.setItems(deliveryTypes);
                // Same reset as the stv_order tab, needed because this tab also offers only
                // deliveryTypes.
                if (AppConstants.NullableCodes.ZERO.equals(selectedCategory.getCategory())) {
                    selectedCategory = (OrderCategoryImp) orderTypes.get(0);
                    actionBar.getRightTextView().setText(selectedCategory.getDesc());
                    categoryPopup.selectItem(0);
                }
                statusIndex = 3;
                selectTab(orderPayText);
                reload();
                break;
            case R.id.stv_order_refund:
                categoryPopup.setItems(orderTypes);
                statusIndex = 4;
                selectTab(orderRefundText);
                reload();
                break;
            case R.id.stv_calendar:
                categoryPopup.setItems(orderTypes);
                datePicker.showPopupWindow(calendarText);
                break;
            case R.id.iv_search:
                reload();
                break;
        }
    }

    /**
     * Turns both stored times into "yyyy.MM.dd HH:mm", dropping the seconds, and joins them with
     * "-". On a ParseException the previous text stays.
     */
    public void updateDateText() {
        try {
            String shortStartTime = DateUtils.convertFormat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm");
            String shortEndTime = DateUtils.convertFormat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm");
            calendarText.setText(shortStartTime + "-" + shortEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    /**
     * Reloads for any request or result code, including a cancelled return, so changes made in
     * QrOrderBackActivity show up in the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reload();
    }
}
