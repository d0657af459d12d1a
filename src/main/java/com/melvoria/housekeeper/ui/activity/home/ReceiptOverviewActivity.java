/*
 * Displays one receipt's details in a list header above a paged list of its payment orders, and
 * lets the merchant filter, share or configure it. On a refresh, loadData asks the presenter for
 * both the receipt and an order page, and the answers come back through showReceipt and
 * showOrders, which fill the header and the adapter. The filter popup stores its result in
 * filterBean and triggers a refresh, so every later query carries it; shop picking goes through
 * AllShopActivity and returns in onActivityResult. ReceiptStatusEvent posts, such as the one
 * ReceiptSetActivity.postStatusChange makes, reach onChange between the registration in initData
 * and the unregistration in onDestroy.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.BitmapUtil;
import cn.jiguang.share.wechat.Wechat;
import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.ReceiptStatusEvent;
import com.melvoria.housekeeper.mvp.model.bean.ReceiptOrderFIlterBean;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptOrderBean;
import com.melvoria.housekeeper.mvp.presenter.ReceiptOverviewPresenter;
import com.melvoria.housekeeper.ui.adapter.RecerptOrderAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.AlipayHelper;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.ReceiptOrderFilterPopup;
import com.melvoria.housekeeper.view.SharePopup;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConstants;
import app.config.LoginCache;

public class ReceiptOverviewActivity extends BaseRefreshActivity<ReceiptOverviewPresenter> {
    /**
     * Serial number of the receipt, first taken from the launching intent and then replaced by the
     * value in each receipt response; both presenter queries are keyed on it.
     */
    private String serialNo;
    /**
     * Latest receipt delivered to showReceipt; it stays null until the first response, which is
     * why the share listener checks it before building share content.
     */
    ReceiptBean.RowsBean receipt;

    /**
     * Filter chosen in the popup; null until the user confirms one, and passed as-is to both
     * queries.
     */
    ReceiptOrderFIlterBean filterBean;

    TextView receiptNameView;
    TextView statusView;
    TextView amountPrefixView;
    TextView amountView;
    TextView endTimeView;

    TextView totalAmountView;
    TextView payCountView;

    LinearLayout topLayout;

    public ReceiptBean.RowsBean getReceipt() {
        return receipt;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.layout_receipt_order_empty;
    }

    @Override
    public void loadData() {
        // A refresh reloads the header data as well as the page, so status, totals and payer count
        // stay in step with the list; load-more only fetches the page at pageIndex.
        if (!isLoadingMore) {
            getPresenter().queryReceiptByOrder(this.serialNo, filterBean);
            getPresenter().queryReceiptOrderPage(pageIndex, this.serialNo, filterBean);
        } else {
            getPresenter().queryReceiptOrderPage(pageIndex, this.serialNo, filterBean);
        }
    }

    /**
     * 订单列表
     */
    public void showOrders(ReceiptOrderBean bean) {
        // On a refresh the adapter's rows are replaced; on load-more the new page is appended
        // after the existing rows.
        if (!isLoadingMore) {
            listAdapter.setNewData(bean.getRows());
        } else {
            listAdapter.addData(bean.getRows());
        }

        // Shows the summary row once the total order count is positive; this class only ever sets
        // it visible, here and in showReceipt.
        if (bean.getTotal() > 0) {
            topLayout.setVisibility(View.VISIBLE);
        }
        // Receives the total order count reported by the server, not the size of this page.
        showNoMoreFooter(bean.getTotal());

    }

    /**
     * 收款单信息
     */
    public void showReceipt(ReceiptBean.RowsBean bean) {
        receipt = bean;
        // Later refreshes and pages use the serial number returned by the server.
        this.serialNo = receipt.getSerialNo();
        if (receipt.getReceiptOrderTotal() > 0) {
            topLayout.setVisibility(View.VISIBLE);
        }

        receiptNameView.setText(bean.getReceiptName());

        updateStatus(bean.getStatus());

        // createType 0 is a fixed amount, turned into a string and formatted with digit grouping;
        // any other value means the payer types the amount, so the prefix view is hidden, the text
        // shrunk to 18 and the sentence "amount entered by the payer" shown instead.
        if (bean.getCreateType() == 0) {
            amountView.setText(NumberFormatter.formatWithGrouping(bean.getReceiptAmount() + ""));
        } else {
            amountPrefixView.setVisibility(View.GONE);
            amountView.setTextSize(18);
            amountView.setText("由付款方输入金额");
            amountView.invalidate();
        }

        String endTm = "";
        // FOREVER_DATE marks a receipt with no deadline and is shown as "不限" (unlimited); any
        // other value is parsed with the pattern yyyy-MM-dd HH:mm:ss and reformatted as a short
        // yy年M月d日HH:mm string.
        if (AppConstants.FOREVER_DATE.equals(receipt.getEndTime())) {
            endTm = "不限";
        } else {
            try {
                endTm = DateUtils.formatDate(DateUtils.parseDate(receipt.getEndTime(), "yyyy-MM-dd HH:mm:ss"),
                        "yy年M月d日HH:mm");
            } catch (ParseException e) {
                // If parsing fails endTm stays empty, so the label shows only its prefix.
                e.printStackTrace();
            }
        }

        endTimeView.setText("收款截止时间：" + endTm);
        payCountView.setText(bean.getReceiptOrderTotal() + "人已付款");

        totalAmountView.setText("共" + NumberFormatter.formatWithGrouping(bean.getReceiptAmountTotal() + ""));

        // Relies on initFilterPopup having already run in initViews, since filterPopup is only
        // assigned there.
        filterPopup.setShopName(receipt.getShopName());

    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new RecerptOrderAdapter();
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; without it onChange never receives status
        // events.
        EventBus.getDefault().register(this);

    }

    @Override
    public ReceiptOverviewPresenter createPresenter() {
        return new ReceiptOverviewPresenter();
    }


    ReceiptOrderFilterPopup filterPopup;
    SharePopup sharePopup;

    @Override
    public void initViews(Bundle savedInstanceState) {
        //收款单ID
        serialNo = getIntent().getStringExtra("BUNDLE_KEY1");
        // The header, footer and click listeners below are attached to listAdapter after this base
        // setup call.
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("收款单");

        actionBar.getRightIconView().setVisibility(View.VISIBLE);
        actionBar.getRightIconView().setImageResource(R.mipmap.icon_set);
        actionBar.getRightIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Hands the settings screen whatever showReceipt last stored, so it is null if
                // tapped before the first response.
                bundle.putParcelable("BUNDLE_KEY1", receipt);
                ActivityUtils.startActivity(bundle, ReceiptSetActivity.class);
            }
        });

        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.header_receipt_overview, null);

        receiptNameView = listHeaderView.findViewById(R.id.tv_receipt_name);
        statusView = listHeaderView.findViewById(R.id.tv_status);
        amountPrefixView = listHeaderView.findViewById(R.id.tv_amt_fh);
        amountView = listHeaderView.findViewById(R.id.tv_amt);
        endTimeView = listHeaderView.findViewById(R.id.tv_time);

        payCountView = listHeaderView.findViewById(R.id.tv_all_num);
        totalAmountView = listHeaderView.findViewById(R.id.tv_all_amt);
        topLayout = listHeaderView.findViewById(R.id.ll_top);
        listHeaderView.findViewById(R.id.iv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.showPopupWindow();
            }
        });

        // The header carries the receipt details, the summary row and the filter icon, so it
        // scrolls with the order list.
        listAdapter.setHeaderView(listHeaderView);

        //初始化列表底部
        View listFooterView = LayoutInflater.from(this).inflate(R.layout.footer_coupon_list, null);
        Button shareBtn = listFooterView.findViewById(R.id.btn_confirm);
        shareBtn.setText("发送收款单");
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.showPopupWindow();
            }
        });
        // The footer's only control is the send button, whose visibility updateStatus switches by
        // receipt status.
        listAdapter.setFooterView(listFooterView);
        // Keeps header and footer shown alongside the empty layout, so the receipt details and
        // send button stay visible when there are no orders.
        listAdapter.setHeaderFooterEmpty(true, true);


        initSharePopup();

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Each row item is cast to Parcelable to pass to the detail screen, so adapter
                // items must implement it.
                bundle.putParcelable("BUNDLE_KEY1", (Parcelable) listAdapter.getItem(position));
                ActivityUtils.startActivity(bundle, ReceiptOrderDetailActivity.class);
            }
        });

        // Created last; showReceipt and the header filter icon both use filterPopup, so it has to
        // exist before the first receipt response or tap.
        initFilterPopup();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; the only launch for a result in this class is shop selection
        // with 1001, whose result carries a ShopInfoBean under BUNDLE_KEY1.
        if (resultCode == RESULT_OK && data != null) {
            ShopInfoBean shopInfoBean = (ShopInfoBean) data.getSerializableExtra("BUNDLE_KEY1");
            filterPopup.setShopInfo(shopInfoBean);
        }
    }

    /**
     * 筛选弹框
     */
    private void initFilterPopup() {
        filterPopup = new ReceiptOrderFilterPopup(activity);
        filterPopup.setPopupGravity(Gravity.BOTTOM);
        filterPopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        filterPopup.setFilterCallback(new ReceiptOrderFilterPopup.FilterCallback() {
            @Override
            public void onSelectShop() {
                Intent intent = new Intent(activity, AllShopActivity.class);
                intent.putExtra("type", "receipt");
                ActivityUtils.startActivityForResult(activity, intent, 1001);
            }

            @Override
            public void onFilterConfirm(ReceiptOrderFIlterBean result) {
                // Storing the filter before autoRefresh means the refresh that follows queries
                // both the receipt and the orders with the new filter.
                filterBean = result;
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 分享弹框
     */
    private void initSharePopup() {
        sharePopup = new SharePopup(activity);
        sharePopup.setWidth(ScreenCaptureUtils.getScreenWidth());
        sharePopup.setPopupGravity(Gravity.BOTTOM);
        sharePopup.setListener(new SharePopup.OnShareTypeListener() {
            @Override
            public void onShareType(int type) {
                // Returns before dismissing, so the popup stays open when no receipt has loaded
                // yet.
                if (null == receipt) {
                    ToastHelper.showShort("数据为空");
                    return;
                }

                String shareTitle = receipt.getReceiptName();
                String content = LoginCache.getLoginData().getMerchantName() + "向您发起一笔收款单";
                String shareUrl = AppConstants.buildReceiptUrl(receipt.getSerialNo());

                // The same icon is sent as image data to WeChat and as bytes to Alipay; case 2
                // does not use it.
                Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_money);
                // 0 shares a web link to WeChat through JShare, 1 shares it through the Alipay
                // helper, 2 opens ReceiptShareActivity with the receipt; any other value shares
                // nothing but still dismisses the popup.
                switch (type) {
                    case 0://微信
                        ShareParams shareParams = new ShareParams();
                        shareParams.setTitle(shareTitle);
                        shareParams.setText(content);
                        shareParams.setShareType(3);
                        shareParams.setImageData(shareBitmap);
                        shareParams.setUrl(shareUrl);
                        JShareInterface.share(Wechat.Name, shareParams, null);
                        break;
                    case 1://支付宝
                        AlipayHelper.getInstance().shareWebPage(shareTitle, content, BitmapUtil.bitmapToByte(shareBitmap), shareUrl);
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY1", receipt);
                        ActivityUtils.startActivity(bundle, ReceiptShareActivity.class);
                        break;
                }
                sharePopup.dismiss();
            }
        });
    }

    /**
     * 更新状态
     */
    private void updateStatus(int status) {
        // Status 0 shows "收款中" (collecting) on a red badge and keeps the send button footer
        // visible; any other status shows "已关闭" (closed) in gray and hides the footer, so a closed
        // receipt cannot be sent from here.
        if (status == 0) {
            statusView.setText("收款中");
            statusView.setTextColor(getResources().getColor(R.color.white));
            statusView.setBackgroundResource(R.drawable.shape_status_red);

            listAdapter.getFooterLayout().setVisibility(View.VISIBLE);
        } else {
            statusView.setText("已关闭");
            statusView.setTextColor(getResources().getColor(R.color.gray_69));
            statusView.setBackgroundResource(R.drawable.shape_status_gray);

            listAdapter.getFooterLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 订阅开启或关闭收款单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(ReceiptStatusEvent event) {
        // Applies the event's status to the badge and footer only; the event's id is not compared
        // and the stored receipt object is left unchanged.
        updateStatus(event.getStatus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
