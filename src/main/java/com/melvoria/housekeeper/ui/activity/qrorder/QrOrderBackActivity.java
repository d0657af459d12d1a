/*
 * Lets the user reduce or remove the items of a scan-to-order order before returning them. The
 * order arrives as a serialized intent extra and is edited in place. A second object, built from
 * it at load time, supplies each item's loaded count and price and is paired with the edited items
 * by list index. Each row's minus, plus and delete listeners change the edited item and call
 * updateItemAmount, which rescales that item's price and recomputes the totals. Confirming sends
 * the remaining item ids and counts to the presenter, and finishWithResult closes the screen with
 * RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrOrderBean;
import com.melvoria.housekeeper.mvp.presenter.QrOrderBackPresenter;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.view.SimpleTextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrOrderBackActivity extends XActivity<QrOrderBackPresenter> {
    private View copyView;
    private TextView expandText;
    private LinearLayout topLayout;
    private LinearLayout expandLayout;
    private LinearLayout itemContainer;
    private TextView orderTypeText;
    private TextView productNumText;
    private TextView realAmountText;
    private TextView orderNoText;
    private TextView orderTimeText;
    private View confirmView;
    private TextView statusText;
    private Button confirmButton;

    /**
     * The working order; it is package-private so the delete and minus confirm listeners can
     * remove items from its list.
     */
    QrOrderBean orderBean;
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.stv_copy:
                ViewHelper.copyToClipboard(activity,orderBean.getBizNo());
                ToastUtils.showShort("复制成功");
                break;
            case R.id.btn_confirm:
                // Returning every item is refused: once deletes have emptied the list, only a
                // notice is shown and nothing is sent.
                if (orderBean.getOrderItemList().size()==0){
                    MessageDialog.show(activity, "提示", "不支持全部退菜", "确定",
                            "取消");
                    return;
                }

                // Each remaining item becomes a map of its order item id and current count;
                // deleted items are absent from the list, so they are not part of the request.
                List<Map<String,Object>> productList=new ArrayList<>();
                for (QrOrderBean.OrderItemListBean itemListBean:orderBean.getOrderItemList()){
                    Map<String,Object> itemMap =new HashMap<>();
                    itemMap.put("orderItemId",itemListBean.getOrderItemId());
                    itemMap.put("productNum",itemListBean.getProductNum());
                    productList.add(itemMap);

                }

                getPresenter().backOrderItems(orderBean.getOrderId(),productList);
                break;

        }
    }

    @Override
    public QrOrderBackPresenter createPresenter() {
        return new QrOrderBackPresenter();
    }

    @Override
    public void bindUI(View rootView) {

        expandText = (TextView) findViewById(R.id.tv_expand);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        itemContainer = (LinearLayout) findViewById(R.id.ll_item);
        expandLayout = (LinearLayout) findViewById(R.id.ll_item_expand);
        orderTypeText = (TextView) findViewById(R.id.tv_order_type);
        productNumText = (TextView) findViewById(R.id.tv_product_num);
        realAmountText = (TextView) findViewById(R.id.tv_order_real_amt);
        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        statusText = (TextView) findViewById(R.id.tv_status);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        copyView = findViewById(R.id.stv_copy);
        confirmView = findViewById(R.id.btn_confirm);
        copyView.setOnClickListener(v-> onViewClick(v));
        confirmView.setOnClickListener(v-> onViewClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The baseline must be built before refreshItems, which reads its item list by the same
        // index as orderBean's.
        orderBean = (QrOrderBean) getIntent().getSerializableExtra("BUNDLE_KEY1");
        originalOrderBean = GsonUtils.fromObject(orderBean, QrOrderBean.class);
        refreshItems();
        // Starts from the order's base amount; the first count change replaces it with the sum of
        // the item prices.
        realAmountText.setText("￥"+NumberFormatter.formatWithGrouping(orderBean.getOrderAmountBase()+""));
        orderNoText.setText(orderBean.getBizNo());
        orderTimeText.setText(orderBean.getCreateTime());

        SpanUtils spanUtils=new SpanUtils();
        spanUtils.append(String.format("扫码点单(取单号%s)",orderBean.getTakeNo()))
                .setForegroundColor(getResources().getColor(R.color.black));

        spanUtils.append(String.format("#%s",orderBean.getBoardNo()))
                .setForegroundColor(getResources().getColor(R.color.color_blue_deep2));
        orderTypeText.setText(spanUtils.create());
        // Status codes 1, 0, 4 and 3 map to paid, awaiting payment, refunded and cancelled; any
        // other code shows blank text.
        if (orderBean.getOrderStatus()==1){
            statusText.setText("已支付");
        }else if (orderBean.getOrderStatus()==0){
            statusText.setText("待支付");
        }else if (orderBean.getOrderStatus()==4){
            statusText.setText("已退款");
        }else if (orderBean.getOrderStatus()==3){
            statusText.setText("已撤单");
        }else {
            statusText.setText("");
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_order_back;
    }

    /**
     * Rebuilds every row from orderBean and recounts the total items from zero; the expand area is
     * cleared and hidden. A null item list shows a count of 0 with no rows.
     */
    private void refreshItems() {
        itemContainer.removeAllViews();
        expandLayout.removeAllViews();
        expandLayout.setVisibility(View.GONE);

        if (orderBean.getOrderItemList() != null) {
            totalProductNum = 0;

            for (int i = 0; i < orderBean.getOrderItemList().size(); i++) {

                QrOrderBean.OrderItemListBean itemListBean = orderBean.getOrderItemList().get(i);
                // The baseline item at the same index is paired with the edited one, so the
                // baseline list must be at least as long.
                QrOrderBean.OrderItemListBean originalItemListBean = originalOrderBean.getOrderItemList().get(i);
                totalProductNum += itemListBean.getProductNum();

                addItemView(itemContainer,  itemListBean, originalItemListBean);
            }
            productNumText.setText("" + totalProductNum);
        } else {
            productNumText.setText("0");
        }
    }

    /**
     * All the listeners for a row share the same item and baseline objects, so a change made by
     * one is seen by the others and by the totals loop.
     */
    private void addItemView(LinearLayout layout, QrOrderBean.OrderItemListBean itemListBean, QrOrderBean.OrderItemListBean originalItemListBean) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_qroder_back_item, null);
        TextView nameText = itemView.findViewById(R.id.tv_name);
        TextView numText = itemView.findViewById(R.id.tv_num);
        TextView amtText = itemView.findViewById(R.id.tv_amt);
        ImageView subView = itemView.findViewById(R.id.iv_sub);
        ImageView addView = itemView.findViewById(R.id.iv_add);
        ImageView deleteView = itemView.findViewById(R.id.iv_delete);
        nameText.setText(itemListBean.getProductName());
        numText.setText(itemListBean.getProductNum()+"");
        amtText.setText("￥"+NumberFormatter.formatWithGrouping(itemListBean.getProductPrice()));
        deleteView.setOnClickListener(new DeleteClickListener(this,itemListBean,layout,itemView,amtText,originalItemListBean));
        subView.setOnClickListener(new MinusClickListener(this,itemListBean,layout,itemView,amtText,originalItemListBean,numText));

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count can go back up only to the loaded count; for example, with 3 loaded and
                // 3 now, the goal of 4 is rejected and nothing changes.
                int goalNum=itemListBean.getProductNum()+1;
                if (goalNum>originalItemListBean.getProductNum()){
                    return;
                }
                itemListBean.setProductNum(goalNum);
                numText.setText(goalNum+"");
                updateItemAmount(amtText,itemListBean,originalItemListBean);

             }
        });


        // Hides the plus icon while the count equals the loaded count. The model is updated before
        // setText, so the watcher reads the new count. The watcher is attached after the first
        // setText, so it first fires on the first change.
        numText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                if (itemListBean.getProductNum()==originalItemListBean.getProductNum()){
                    addView.setVisibility(View.INVISIBLE);
                }else{
                    addView.setVisibility(View.VISIBLE);
                }
            }
        });

        layout.addView(itemView);
    }
    /**
     * Built from the loaded order in initViews and only read afterwards; it supplies each item's
     * loaded count and price.
     */
    QrOrderBean originalOrderBean;
    /**
     * Both refreshItems and updateItemAmount rewrite this from zero rather than adjusting it by
     * the change.
     */
    int totalProductNum = 0 ;

    /**
     * Price is rescaled from the loaded unit price. For example, loaded "30.00" for 3 gives 10.00
     * each, and 2 left gives "20.00". The unit price keeps 10 decimals, so 10 by 3 gives
     * 3.3333333333 each; a loaded count of 0 throws ArithmeticException.
     */
    public void updateItemAmount(TextView amtText, QrOrderBean.OrderItemListBean itemListBean, QrOrderBean.OrderItemListBean originalItemListBean) {


        BigDecimal prodPriceBigdec = new BigDecimal(originalItemListBean.getProductPrice());
        // Prices are scaled from the loaded values each time, not from the edited price, so
        // repeated taps do not compound rounding.
        BigDecimal prodNumBigdec = new BigDecimal(originalItemListBean.getProductNum()+"");
        BigDecimal goalBigdec = new BigDecimal(itemListBean.getProductNum());

        BigDecimal prodSinglePriceBigdec=prodPriceBigdec.divide(prodNumBigdec, 10, RoundingMode.HALF_UP);
        BigDecimal goalNumPriceBigdec=prodSinglePriceBigdec.multiply(goalBigdec);
        // The edited item stores the scaled price with 10 decimals, which the totals loop reads;
        // for example, 10.00 loaded for 3 with 2 left stores 6.6666666666.
        itemListBean.setProductPrice(goalNumPriceBigdec.toString());
        amtText.setText("￥"+NumberFormatter.formatWithGrouping(itemListBean.getProductPrice()));

        totalProductNum = 0;


        // The totals cover only items still in the list, so after a delete the removed item's
        // price and count drop out.
        BigDecimal total = new BigDecimal("0");
        for (int i = 0; i < orderBean.getOrderItemList().size(); i++) {

            QrOrderBean.OrderItemListBean listBean = orderBean.getOrderItemList().get(i);
            totalProductNum+=listBean.getProductNum();
            total=new BigDecimal(listBean.getProductPrice()).add(total);
        }
        productNumText.setText("" + totalProductNum);

        // toPlainString keeps a very large or very small sum from appearing in exponent form
        // before formatting.
        realAmountText.setText("￥"+NumberFormatter.formatWithGrouping(""+total.toPlainString()));
    }

    /**
     * Sets RESULT_OK without a data intent, so the caller gets a success code but no payload.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
