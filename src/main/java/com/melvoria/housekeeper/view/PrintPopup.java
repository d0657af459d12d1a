/*
 * Shows a popup that previews a printed receipt in three stacked sections: header lines, order
 * lines and footer lines. Header and footer texts come from the caller's beans. The order section
 * gets fixed lines whose prices are shown or hidden together by one flag. Every call to
 * setPrintItems clears all three containers first, so repeated calls replace the content instead
 * of appending to it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PrintPopup extends BasePopupWindow {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_h)
    LinearLayout llH;
    @BindView(R.id.ll_order_item)
    LinearLayout llOrderItem;
    @BindView(R.id.ll_f)
    LinearLayout llF;

    public PrintPopup(Context context) {
        super(context);
    }


    @Override
    public View a() {
        View view = e(R.layout.layout_print_popup);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        J();
    }

    @Override
    public void d() {
        super.d();
    }

    /**
     * prinItemBeans and printItemBeans3 are iterated directly, so neither may be null; an empty
     * list just leaves its section empty. d() is called last, after every row has been added.
     */
    public void setPrintItems(List<PrintItemBean> prinItemBeans, List<PrintItemBean> prinItemBeans2, List<PrintItemBean> printItemBeans3, boolean isPrintPrice) {
        llH.removeAllViews();
        llOrderItem.removeAllViews();
        llF.removeAllViews();
        for (PrintItemBean itemBean : prinItemBeans) {
            addHeaderItem(itemBean);
        }
        // fixed sample order lines
        addOrderItem("兰州牛肉面", "x1", "25.00", isPrintPrice);
        addOrderItem("荷包蛋", "x1", "&#8194;3.00", isPrintPrice);
        addOrderItem("经典面皮配纯瘦肉肉夹馍套餐", "x1", "28.00", isPrintPrice);
        addOrderItem("一次性餐具", "x2", "&#8194;0.00", isPrintPrice);
        for (PrintItemBean footerBean : printItemBeans3) {
            addFooterItem(footerBean);
        }
        d();
    }

    /**
     * Style depends on the bean's val. "type" gives 20sp bold text with no top padding, and
     * "boardNo" gives 18sp bold text with 14dp top padding. Any other value, including null, gives
     * 12sp text with 10dp top padding. The -2 sizes are WRAP_CONTENT, so CENTER gravity positions
     * each line within llH.
     */
    private void addHeaderItem(PrintItemBean itemBean) {
        TextView textView = new TextView(w());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(itemBean.getDesc());
        textView.setTextSize(12f);
        textView.setTextColor(Color.BLACK);
        textView.setIncludeFontPadding(false);

        if (TextUtils.equals("type", itemBean.getVal())) {
            textView.setTextSize(20f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (TextUtils.equals("boardNo", itemBean.getVal())) {
            textView.setTextSize(18f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setPadding(0, SizeUtils.dp2px(14f), 0, 0);
        } else {
            textView.setPadding(0, SizeUtils.dp2px(10f), 0, 0);
        }
        llH.addView(textView);
    }

    private void addOrderItem(String productName, String productNum, String productAmt, boolean isPrintPrice) {
        // The row is inflated with no parent, so layout attributes on the root of
        // layout_print_item are not applied; addView gives it llOrderItem's default params
        // instead.
        View view = LayoutInflater.from(w()).inflate(R.layout.layout_print_item, null);
        TextView tvProductName = view.findViewById(R.id.tv_product_name);
        TextView tvProductNum = view.findViewById(R.id.tv_product_num);
        TextView tvProductAmt = view.findViewById(R.id.tv_product_amt);
        tvProductName.setText(productName);
        tvProductNum.setText(productNum);
        // The amount is parsed as HTML, so any character entity in the passed text renders as its
        // character instead of as literal text.
        tvProductAmt.setText(Html.fromHtml(productAmt));
        // INVISIBLE rather than GONE keeps the amount's space in the row when prices are hidden.
        tvProductAmt.setVisibility(isPrintPrice? View.VISIBLE : View.INVISIBLE);
        llOrderItem.addView(view);
    }

    /**
     * Footer lines get no explicit layout params or gravity, unlike header lines, so they take
     * llF's defaults.
     */
    private void addFooterItem(PrintItemBean itemBean) {
        TextView textView = new TextView(w());
        textView.setText(itemBean.getDesc());
        textView.setTextSize(12f);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, SizeUtils.dp2px(10f), 0, 0);
        llF.addView(textView);
    }
}
