/*
 * A popup that collects order-search filters and reports them through OnFilterConfirmListener as
 * one SelectInfoEvent. Four tag groups cover trade type, order status, pay status and settle type,
 * and an optional two-level device list appears when a category is given. Each tag group's select
 * listener writes a code into a string field, which confirm later reads. Start and end times come
 * from two time pickers. The start picker's callback builds the end picker, so the end picker
 * exists only after a start is picked. EndTimeSelectListener writes endTime and endDateView
 * directly, which is why those fields are package-private.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.SelectInfoEvent;
import com.melvoria.housekeeper.mvp.model.bean.OrderStatusBean;
import com.melvoria.housekeeper.mvp.model.entities.CategoryEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.ui.adapter.infopop.LeftAdapter;
import com.melvoria.housekeeper.ui.adapter.infopop.RightAdapter;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import app.config.LoginCache;

public class OrderFilterPopup extends BasePopupWindow {

    /**
     * The format of startTime and endTime, which are sent in the event and parsed back on confirm.
     * Labels use a separate dashed pattern.
     */
    public static final String DATE_PATTERN = "yyyyMMdd HH:mm";
    private SuperTextView startDateView;

    /**
     * Set by the start picker callback and read by EndTimeSelectListener to reject earlier end
     * times. It is null until a start is picked.
     */
    Date startDate;
    SuperTextView endDateView;
    private OnFilterConfirmListener filterListener;
    private String tradeTypeCode;
    private String orderStatus;
    private String payStatus;
    private String startTime;
    String endTime;
    /**
     * Starts as an empty string, while the other selection codes start null until a tag is
     * selected or reset runs. TextUtils.isEmpty treats both the same way.
     */
    private String settleType = "";
    private CategoryEntity category;

    /**
     * Stays null until the first start-date pick. It is rebuilt on every pick, so its range
     * follows the latest start.
     */
    private TimePickerView endPicker;

    private LinearLayout deviceTypeLayout;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;

    private TagFlowLayout payTypeLayout;
    private TagFlowLayout orderStatusLayout;
    private TagFlowLayout payStatusLayout;
    private TagFlowLayout tradeTypeLayout;
    private EditText operatorNoInput;

    private final ArrayList<OrderStatusBean> orderStatuses;
    private final ArrayList<OrderStatusBean> payStatuses;
    private String[] settleTypes;
    private final List<LoginEntity.DataBean.TradeTypeListBean> tradeTypes;
    /**
     * A fallback list of five trade types, each with a name and a code. It is parsed only when the
     * login data has no trade type list.
     */
    String tradeTypeJson = "[\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"支付宝\",\n" +
            "                            \"trade_type_code\": \"ALIPAY\"\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"预授权\",\n" +
            "                            \"trade_type_code\": \"AUTH\"\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"银行卡\",\n" +
            "                            \"trade_type_code\": \"CONSUME\"\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"银联二维码\",\n" +
            "                            \"trade_type_code\": \"UNIONPAY\"\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"微信\",\n" +
            "                            \"trade_type_code\": \"WECHAT\"\n" +
            "                        }\n" +
            "                    ]";
    private TimePickerView startPicker;

    public OrderFilterPopup(Context context, CategoryEntity category) {
        super(context);
        this.category = category;

        // TextUtils.equals is null-safe, so a missing tagSettle falls into the else branch and
        // offers T1 and D0 instead of D1 alone.
        if (TextUtils.equals("1", LoginCache.getLoginData().getTagSettle())) {// D1 商户
            settleTypes = new String[]{"D1"};
        } else {
            settleTypes = new String[]{"T1", "D0"};
        }
        payTypeLayout = findViewById(R.id.fl_pay_type);
        orderStatusLayout = findViewById(R.id.fl_order_status);
        payStatusLayout = findViewById(R.id.fl_order_pay_status);
        tradeTypeLayout = findViewById(R.id.fl_trade_type);
        operatorNoInput = findViewById(R.id.et_operater_no);
        startDateView = findViewById(R.id.stv_start_date);
        endDateView = findViewById(R.id.stv_end_date);
        deviceTypeLayout = findViewById(R.id.ll_device_type);

        // The adapters are created only in this branch, so leftAdapter and rightAdapter stay null
        // without a category. clearSelections tests category before it touches them.
        if (category != null) {
            deviceTypeLayout.setVisibility(View.VISIBLE);
            RecyclerView rcvLeft = findViewById(R.id.rcv_left);
            RecyclerView rcvRight = findViewById(R.id.rcv_right);
            leftAdapter = new LeftAdapter(getContext());
            rcvLeft.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvLeft.setAdapter(leftAdapter);
            rcvLeft.setNestedScrollingEnabled(false);

            rightAdapter = new RightAdapter(getContext());
            rcvRight.addItemDecoration(createDivider(R.drawable.search_history_solid));
            rcvRight.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvRight.setAdapter(rightAdapter);
            rcvRight.setNestedScrollingEnabled(false);

            leftAdapter.setData(category.getData());
            // The right list starts with the first group's devices. Empty data leaves the right
            // list empty.
            if (category.getData().size() > 0) {
                rightAdapter.setData(category.getData().get(0).getDeviceList());
            }
            // Tapping a group swaps the right list to that group's devices. Confirm reads the
            // isSelect flag on every group's device beans, not only on the group currently shown.
            leftAdapter.setOnItemClickListener((item, position) -> {
                leftAdapter.select(position);
                rightAdapter.setData(category.getData().get(position).getDeviceList());
            });

            rightAdapter.setOnItemClickListener((item, position) -> {
                rightAdapter.select(position);
            });

        }

        // The second value of each entry is the code sent as orderStatus.
        orderStatuses = new ArrayList<>();
        orderStatuses.add(new OrderStatusBean("支付成功", "00"));
        orderStatuses.add(new OrderStatusBean("支付失败", "02"));
        orderStatuses.add(new OrderStatusBean("退款成功", "03"));

        payStatuses = new ArrayList<>();
        payStatuses.add(new OrderStatusBean("优惠券", "00"));

        // The login data's own list wins over the fallback JSON. Tag positions index into
        // tradeTypes, and the select listener depends on that.
        if (LoginCache.getLoginData().getTradeTypeList() != null) {
            tradeTypes = LoginCache.getLoginData().getTradeTypeList();
        } else {
            tradeTypes = GsonUtils.fromJsonArray(tradeTypeJson, LoginEntity.DataBean.TradeTypeListBean.class);
        }

        payTypeLayout.setAdapter(new TagAdapter<LoginEntity.DataBean.TradeTypeListBean>(tradeTypes) {

            @Override
            public View getView(FlowLayout parent, int position, LoginEntity.DataBean.TradeTypeListBean t) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_text,
                        payTypeLayout, false);
                tv.setText(t.getTrade_type_name());
                return tv;
            }
        });
        orderStatusLayout.setAdapter(new TagAdapter<OrderStatusBean>(orderStatuses) {

            @Override
            public View getView(FlowLayout parent, int position, OrderStatusBean t) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_text,
                        payTypeLayout, false);
                tv.setText(t.name);
                return tv;
            }
        });

        payStatusLayout.setAdapter(new TagAdapter<OrderStatusBean>(payStatuses) {

            @Override
            public View getView(FlowLayout parent, int position, OrderStatusBean t) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_text,
                        payTypeLayout, false);
                tv.setText(t.name);
                return tv;
            }
        });

        tradeTypeLayout.setAdapter(new TagAdapter<String>(settleTypes) {

            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_text,
                        payTypeLayout, false);
                tv.setText(t);
                return tv;
            }
        });


        // The start picker's range runs from epoch millisecond 0 up to now, and it opens on the
        // current time.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(0);
        // Builds the end picker for the chosen start. Its range runs from the start to now, capped
        // at start plus 30 days. With a start 45 days ago the range is start to start+30d. With a
        // start 10 days ago it is start to now.
        startPicker = new TimePickerBuilder(getContext(), (date, v) -> {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar endDate = Calendar.getInstance();
            // 30 days is 2,592,000,000 ms, which is beyond int's maximum of 2,147,483,647. The
            // trailing L keeps the product in long arithmetic.
            if (endDate.getTimeInMillis() - cal.getTimeInMillis() > 30 * 24 * 60 * 60 * 1000L) {
                endDate.setTime(DateUtils.addDays(date, 30));
            }
            endPicker = new TimePickerBuilder(getContext(), new EndTimeSelectListener(this))
                    .setType(new boolean[]{true, true, true, true, true, false})// 年月日时分秒 的显示与否，不设置则默认全部显示
                    .setRangDate(cal, endDate)
                    .isDialog(true)
                    .build();

            // this. is needed because the local Calendar named startDate shadows the field.
            this.startDate = date;
            startTime = DateUtils.formatDate(date, DATE_PATTERN);
            startDateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));

        }).setType(new boolean[]{true, true, true, true, true, false})// 年月日时分秒 的显示与否，不设置则默认全部显示
                .setRangDate(startDate, Calendar.getInstance())
                .setDate(Calendar.getInstance())
                .isDialog(true)
                .build();
        // Must run after every view and picker above is assigned, because the listeners
        // dereference them.
        initListeners();
    }


    private void initListeners() {
        // When several positions are selected, the last one the set's iterator yields wins. An
        // empty set clears the code to "".
        payTypeLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.size() > 0) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    tradeTypeCode = tradeTypes.get(iterator.next()).getTrade_type_code();
                }
            } else {
                tradeTypeCode = "";
            }
        });
        orderStatusLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.size() > 0) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    orderStatus = orderStatuses.get(iterator.next()).status;
                }
            } else {
                orderStatus = "";
            }
        });
        payStatusLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.size() > 0) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    payStatus = payStatuses.get(iterator.next()).status;
                }
            } else {
                payStatus = "";
            }
        });
        tradeTypeLayout.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.size() > 0) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    settleType = settleTypes[iterator.next()];
                }
            } else {
                settleType = "";
            }
        });

        // Clears the time labels, the operator input and every selection code. It re-renders the
        // four tag groups and unmarks every device.
        findViewById(R.id.tv_filter_reset).setOnClickListener(view ->
        {
            startDateView.setText("");
            endDateView.setText("");
            operatorNoInput.setText("");
            tradeTypeCode = "";
            orderStatus = "";
            payStatus = "";
            startTime = "";
            endTime = "";
            settleType = "";
            payTypeLayout.onChanged();
            orderStatusLayout.onChanged();
            payStatusLayout.onChanged();
            tradeTypeLayout.onChanged();
            clearSelections();
        });

        findViewById(R.id.tv_filter_confirm).setOnClickListener(view -> {
            // If only one bound is set, a toast is shown and the popup stays open. If neither is
            // set, it goes on with no time filter.
            if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                ToastHelper.showShort("请选择开始时间");
                return;
            } else if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                ToastHelper.showShort("请选择结束时间");
                return;
            } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // Rejects a start later than the end. A ParseException is only printed, and
                // confirmation then goes ahead.
                try {
                    Date startDate = DateUtils.parseDate(this.startTime, DATE_PATTERN);
                    Date endDate = DateUtils.parseDate(this.endTime, DATE_PATTERN);
                    if (startDate.getTime() > endDate.getTime()) {
                        ToastHelper.showShortText("开始时间不能晚于结束时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // With no listener set, confirm only dismisses.
            if (filterListener != null) {
                // Joins the sn of each selected device across every group with commas and then
                // drops the trailing comma. Selected A and B give "A,B". Without a category the
                // string stays empty.
                StringBuilder selectSn = new StringBuilder();
                if (category != null) {
                    ArrayList<CategoryEntity.DataBean> data = category.getData();
                    for (CategoryEntity.DataBean l : data) {
                        ArrayList<CategoryEntity.DataBean.DeviceListBean> deviceList = l.getDeviceList();
                        for (CategoryEntity.DataBean.DeviceListBean ll : deviceList) {
                            if (ll.isSelect()) {
                                selectSn.append(ll.getSn()).append(",");
                            }
                        }
                    }
                    if (selectSn.length() > 0) {
                        selectSn.deleteCharAt(selectSn.toString().length() - 1);
                    }
                }
                // The constructor arguments are, in order: start, end, trade type code, order
                // status, pay status, device sn list, settle type, operator number.
                filterListener.onConfirm(new SelectInfoEvent(this.startTime, this.endTime, this.tradeTypeCode,
                        this.orderStatus, this.payStatus, selectSn.toString(), this.settleType,
                        operatorNoInput.getText().toString()));
            }
            dismiss();
        });
        startDateView.setOnClickListener(v -> {
            // The isShowing checks keep a second tap from showing a picker that is already open.
            if (!startPicker.isShowing()) {
                startPicker.show();
            }
        });

        endDateView.setOnClickListener(v -> {
            // Non-empty start text means the start callback has run and built endPicker. Reset
            // blanks this text, so the guard also blocks the end picker after a reset.
            if (TextUtils.isEmpty(startDateView.getText().toString())) {
                ToastHelper.showShort("请先选择开始日期");
                return;
            }
            if (!endPicker.isShowing()) {
                endPicker.show();
            }
        });
    }

    /**
     * Unmarks every device bean, refreshes the right list so its rows redraw, and moves the left
     * selection back to the first group.
     */
    private void clearSelections() {
        if (category != null) {
            ArrayList<CategoryEntity.DataBean> data = category.getData();
            if (data != null) {
                for (CategoryEntity.DataBean l : data) {
                    ArrayList<CategoryEntity.DataBean.DeviceListBean> deviceList = l.getDeviceList();
                    for (CategoryEntity.DataBean.DeviceListBean ll : deviceList) {
                        ll.setSelect(false);
                    }
                }
            }
            rightAdapter.notifyDataSetChanged();
            leftAdapter.select(0);
        }
    }

    /**
     * Builds a divider that draws the given drawable resource. The constructor uses it for the
     * right-hand device list.
     */
    public RecyclerView.ItemDecoration createDivider(@DrawableRes int itemDecorationResId) {
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(getContext(), 1);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), itemDecorationResId));
        return decoration;
    }

    public void setFilterListener(OnFilterConfirmListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public View onCreateContentView() {
        // The constructor's findViewById calls look up views in this layout.
        return createPopupById(R.layout.layout_filter_info);
    }

    public interface OnFilterConfirmListener {
        /**
         * Called once per successful confirm, just before the popup dismisses.
         */
        void onConfirm(SelectInfoEvent selectInfoEvent);
    }
}
