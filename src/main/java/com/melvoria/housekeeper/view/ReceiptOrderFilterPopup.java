/*
 * Filter popup for receipt orders that collects a start time, an end time, a pay type and a shop,
 * and hands them to a FilterCallback as a ReceiptOrderFIlterBean. The start picker's callback
 * creates endPicker, limited to the range from the chosen start to the earlier of now and start
 * plus 30 days, so an end time can only be picked after a start time. On confirm, the two time
 * strings are compared when both are set, the checked radio button is mapped to a pay code, the
 * callback runs and the popup is dismissed. Shop choice is passed to the caller through
 * onSelectShop; setShopInfo and setShopName update the shown shop.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ReceiptOrderFIlterBean;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

public class ReceiptOrderFilterPopup extends BasePopupWindow {
    /**
     * Full pattern for startTime and endTime, which are parsed back with it on confirm and sent in
     * the filter bean; the date view shows the shorter yyyy-MM-dd HH:mm form.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    String tradeTypesJson = "[\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"全部\",\n" +
            "                            \"trade_type_code\": \"\"\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"支付宝\",\n" +
            "                            \"trade_type_code\": \"ALIPAY\"\n" +
            "                        },\n" +
            "                        {\n" +
            "                            \"trade_type_name\": \"微信\",\n" +
            "                            \"trade_type_code\": \"WECHAT\"\n" +
            "                        }\n" +
            "                    ]";
    private TimePickerView startPicker;
    private TimePickerView endPicker;

    private String aliPayCode = "ALIPAY";
    private String wechatCode = "WECHAT";
    private RadioGroup payTypeGroup;
    private SuperTextView startDateView;
    SuperTextView endDateView;
    private TextView shopNameView;

    /**
     * Null until setShopInfo is called; while it is null, confirm sends an empty shop code.
     */
    ShopInfoBean shopInfo;
    private String startTime;
    /**
     * Not assigned anywhere in this class; while it is empty, confirm skips the start/end
     * comparison.
     */
    String endTime;
    Date startDate; // 用于结束时间比较
    private String payType;

    private FilterCallback filterCallback;


    public interface FilterCallback {
        void onSelectShop();

        void onFilterConfirm(ReceiptOrderFIlterBean request);
    }

    public ReceiptOrderFilterPopup(Context context) {
        super(context);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);
        startDateView = (SuperTextView) findViewById(R.id.stv_start_date);
        endDateView = (SuperTextView) findViewById(R.id.stv_end_date);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        Calendar startC = Calendar.getInstance();
        // The epoch is the earliest start time that can be picked; the latest is the current time,
        // which is also the initial selection.
        startC.setTimeInMillis(0);
        // Runs every time a start time is picked. It rebuilds endPicker so its range begins at the
        // chosen start, then records the start and updates the view.
        startPicker = new TimePickerBuilder(getContext(), (date, v) -> {

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(date);
            Calendar endCalendar = Calendar.getInstance();
            long end = endCalendar.getTimeInMillis();
            long start = startCalendar.getTimeInMillis();
            // Thirty days is 2,592,000,000 ms. The int product 2,592,000 is widened by 1000L,
            // since the full value exceeds Integer.MAX_VALUE. A start 45 days ago caps the end at
            // start + 30 days; a start 10 days ago leaves the end at now.
            if (end - start > 60 * 60 * 24 * 30 * 1000L) { // 时间间隔不能超过30天
                endCalendar.setTime(DateUtils.addDays(date, 30));
            }
            // 初始化结束日期
            endPicker = new TimePickerBuilder(getContext(), new EndTimeSelectListener(this))
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setRangDate(startCalendar, endCalendar)
                    .isDialog(true)
                    .build();
            startDate = date;
            startTime = DateUtils.formatDate(date, DATE_PATTERN);
            startDateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
        }) //选中事件回调
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startC, Calendar.getInstance())
                .setDate(Calendar.getInstance())
                .isDialog(true) // 是否显示为对话框样式
                .build();

        bindFilterListeners();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_receipt_order);
    }

    private void bindFilterListeners() {


        findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> {
            // 检查结束时间是否晚于开始时间
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                try {
                    // This local startDate shadows the field; both dates are parsed again from the
                    // stored strings.
                    Date startDate = DateUtils.parseDate(startTime, DATE_PATTERN);
                    Date endDate = DateUtils.parseDate(endTime, DATE_PATTERN);
                    if (startDate.getTime() > endDate.getTime()) {
                        ToastHelper.showShortText("开始时间不能晚于结束时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Any checked id other than the Alipay and WeChat buttons, including none at all,
            // sends an empty pay type.
            switch (payTypeGroup.getCheckedRadioButtonId()) {
                case R.id.rb_ali:
                    payType = aliPayCode;
                    break;
                case R.id.rb_all:
                    payType = "";
                    break;
                case R.id.rb_wx:
                    payType = wechatCode;
                    break;
                default:
                    payType = "";
                    break;
            }
            if (filterCallback != null) {
                filterCallback.onFilterConfirm(new ReceiptOrderFIlterBean(startTime, endTime, payType,
                        shopInfo != null ? shopInfo.shopCode : ""));
            }
            dismiss();
        });

        // There is no null check here, so setFilterCallback must be called before this row is
        // tapped.
        shopNameView.setOnClickListener(v -> filterCallback.onSelectShop());

        startDateView.setOnClickListener(v -> {
            if (!startPicker.isShowing()) {
                startPicker.show();
            }
        });

        endDateView.setOnClickListener(v -> {
            // 先确认开始时间的
            if (TextUtils.isEmpty(startDateView.getText().toString())) {
                ToastHelper.showShort("请先选择开始日期");
                return;
            }
            // endPicker only exists after a start pick, and that pick also fills startDateView, so
            // the text check above keeps this line from reaching a null endPicker while that text
            // is empty.
            if (!endPicker.isShowing()) {
                endPicker.show();
            }
        });
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * shopInfo must be non-null. Unlike this method, setShopName leaves shopInfo, and so the shop
     * code sent on confirm, unchanged.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
        shopNameView.setText(shopInfo.shopName);
    }

    public void setShopName(String shopName) {
        shopNameView.setText(shopName);
    }
}
