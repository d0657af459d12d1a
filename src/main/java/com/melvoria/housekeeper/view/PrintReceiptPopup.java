/*
 * Shows a receipt preview in a popup with header, item and footer sections. showReceipt clears all
 * three sections, then fills them in order from the header list, a fixed set of item rows and the
 * footer list, and finally shows the popup. The look of each header row depends on its val key.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PrintReceiptPopup extends BasePopupWindow {

    private View closeButton;

    private ImageView closeIcon;

    private LinearLayout headerLayout;
    private LinearLayout itemsLayout;
    private LinearLayout footerLayout;

    public PrintReceiptPopup(Context context) {
        super(context);
        // Runs after super(context), so the content view from onCreateContentView is already
        // inflated and findViewById can reach its children.
        bindViews(getContentView());
    }

    /**
     * The price is parsed as HTML, so &#8194; (an en space) pads a one-digit amount to line up
     * with two-digit ones. A hidden price uses INVISIBLE rather than GONE, so the row keeps its
     * width and columns stay aligned.
     */
    private void addOrderItem(String name, String count, String price, boolean isShowPrice) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_print_item, null);
        TextView tvName = item.findViewById(R.id.tv_product_name);
        TextView tvCount = item.findViewById(R.id.tv_product_num);
        TextView tvPrice = item.findViewById(R.id.tv_product_amt);
        tvName.setText(name);
        tvCount.setText(count);
        tvPrice.setText(Html.fromHtml(price));
        tvPrice.setVisibility(isShowPrice ? View.VISIBLE : View.INVISIBLE);
        itemsLayout.addView(item);
    }

    /**
     * Footer rows are 12sp black text with 10dp top padding, added in list order.
     */
    private void addFooterText(PrintItemBean printItem) {
        TextView textView = new TextView(getContext());
        textView.setText(printItem.getDesc());
        textView.setTextSize(12);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, SizeUtils.dp2px(10), 0, 0);
        footerLayout.addView(textView);
    }

    /**
     * Header rows are centered. A val of "type" gives 20sp bold text. "boardNo" gives 18sp bold
     * text with 14dp top padding. Any other val gives 12sp text with 10dp top padding.
     */
    private void addHeaderItem(PrintItemBean printItem) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpDesc.gravity = Gravity.CENTER;
        textView.setLayoutParams(lpDesc);
        textView.setText(printItem.getDesc());
        textView.setTextSize(12);
        textView.setTextColor(Color.BLACK);
        textView.setIncludeFontPadding(false);
        if (TextUtils.equals("type", printItem.getVal())) {
            textView.setTextSize(20);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (TextUtils.equals("boardNo", printItem.getVal())) {
            textView.setTextSize(18);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setPadding(0, SizeUtils.dp2px(14), 0, 0);
        } else {
            textView.setPadding(0, SizeUtils.dp2px(10), 0, 0);
        }
        headerLayout.addView(textView);
    }

    private void bindViews(View contentView) {
        closeIcon = findViewById(R.id.iv_close);

        headerLayout = findViewById(R.id.ll_h);
        itemsLayout = findViewById(R.id.ll_order_item);
        footerLayout = findViewById(R.id.ll_f);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> onCloseClick());
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    private void onCloseClick() {
        dismiss();
    }

    public void showReceipt(List<PrintItemBean> printDataHeaders, List<PrintItemBean> printOrderItems,
                            List<PrintItemBean> printDataFooters, boolean isDiscount) {
        // Clearing first lets showReceipt be called again without stacking rows from an earlier
        // call.
        headerLayout.removeAllViews();
        itemsLayout.removeAllViews();
        footerLayout.removeAllViews();

        for (PrintItemBean header : printDataHeaders) {
            addHeaderItem(header);
        }

        // Adds four fixed item rows. Their prices are visible only when isDiscount is true.
        addOrderItem("兰州牛肉面", "x1", "25.00", isDiscount);
        addOrderItem("荷包蛋", "x1", "&#8194;3.00", isDiscount);
        addOrderItem("经典面皮配纯瘦肉肉夹馍套餐", "x1", "28.00", isDiscount);
        addOrderItem("一次性餐具", "x2", "&#8194;0.00", isDiscount);

        for (PrintItemBean footer : printDataFooters) {
            addFooterText(footer);
        }

        // The popup is shown only after all three sections are filled.
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_print_popup);
    }
}
