/*
 * Runs a merchant home screen that binds its views once, then fills them from results that its
 * HomePresenter2 pushes back through the public show*, open* and set* methods: today's totals,
 * banners, the latest order, unread notices, the new-order count and feature states. onViewCreated
 * binds every view and routes most taps to onHomeItemClick, and initViews(Bundle) then adapts the
 * screen to the cached login (user type, shop admin type, invoice flag, username). refreshData
 * sends the batch of presenter loads; it runs on pull-to-refresh, on onResume, on
 * RefreshDataEvent, and through autoRefresh when a NoticeEvent arrives. Taps either open an H5
 * page whose URL is built on AppConstants.getH5HostUrl(), or first ask the presenter for a state
 * whose answer comes back to an open* or handle* method. LoginCache's login data is read
 * throughout, and shopAdminFlag carries one decision from initViews(Bundle) to refreshData.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.RefreshDataEvent;
import com.melvoria.housekeeper.mvp.model.entities.BannerBean;
import com.melvoria.housekeeper.mvp.model.entities.HomeOrderEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerInvoiceRecordBean;
import com.melvoria.housekeeper.mvp.model.entities.NoticeUnReadBean;
import com.melvoria.housekeeper.mvp.model.entities.OrderTodadyEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleException;
import com.melvoria.housekeeper.mvp.presenter.HomePresenter2;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.ui.activity.home.VoiceApplyActivity;
import com.melvoria.housekeeper.ui.activity.home.VoiceApplyCodeActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineShopAdminNewActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineShopNewActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.FeedBackActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;
import com.melvoria.housekeeper.ui.adapter.HomeOrderAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.InvoiceConfigApi;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.view.BannerImageLoader;
import com.youth.banner.Banner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.actionbarex.ActionBarEx;

import app.config.AppConstants;
import app.config.LoginCache;

/**
 * Typed on HomePresenter2, so getPresenter() hands back the instance that createPresenter builds,
 * and that presenter calls the public methods below with its results.
 */
public class HomeNewFragment extends XFragment<HomePresenter2>{

    /**
     * Public so other code can reach it; onInvisible stops a running refresh on it, and
     * onNoticeMessage starts one with autoRefresh, which reaches refreshData through the listener
     * set in initViews(Bundle).
     */
    public SmartRefreshLayout refreshLayout;
    private TextView todayOrderAmtText;
    private TextView todayOrderCountText;
    private TextView todayClientCountText;
    private SuperTextView couponButton;
    private SuperTextView toolButton;
    private SuperTextView feedbackButton;
    private SuperTextView memberButton;
    private SuperTextView shopManageButton;
    private SuperTextView myQrButton;
    private Banner homeBanner;
    private TextView tipTitle;
    private LinearLayout sysInfoLayout;
    private LinearLayout orderLatelyLayout;
    private LinearLayout voiceLayout;
    private LinearLayout noticeContentLayout;
    private LinearLayout tabLine;
    private LinearLayout couponLayout;
    private TextView hintText;
    private RecyclerView recyclerView;
    /**
     * Created in initViews(Bundle) only when login data exists; showLatestOrders dereferences it
     * without a check.
     */
    HomeOrderAdapter orderAdapter;
    private View homeScanView;
    private View bottomLine;
    private View pointView1;
    private View pointView2;
    private HorizontalScrollView horizontalScroll;
    private TextView noticeTimeText;
    private TextView settleBugNoticeTime;
    private TextView settleBugNoticeUnread;
    private TextView noticeUnreadText;
    private LinearLayout deviceNoticeLayout;
    private LinearLayout settleBugNoticeLayout;
    private LinearLayout merNoticeLayout;
    private TextView merNoticeTime;
    private TextView merNoticeUnread;
    private TextView addOrderNumText;
    private TextView skText;
    private SuperTextView skdEntry;

    /**
     * These plain View fields look up the same ids as several typed fields above (tv_coupon,
     * tv_skgj, tv_cpjy, tv_mdgl, tv_wddy, tv_hyk, tv_skd, ll_home_scan and others), so both fields
     * refer to one view; here they are read only to attach click listeners in initViews(View).
     */
    private View couponTextView;
    private View memberView;

    private View toolView;
    private View skdView;

    private View cpjyView;
    private View shopManageView;
    private View myQrView;
    private View skView;
    private View sysInfoView;
    private View orderLatelyView;
    private View homeScanTextView;
    private View deviceNoticeView;
    private View settleBugNoticeView;
    private View merNoticeView;
    private View cashView;
    private View couponView;

    private View voiceView;

    /**
     * Binds every view field from the inflated layout by id and then points 18 click listeners at
     * onHomeItemClick. An id missing from the layout gives a null field, and the listener lines
     * would then throw a NullPointerException.
     */
    private void initViews(View view) {
        homeScanView = view.findViewById(R.id.ll_home_scan);
        pointView1 = view.findViewById(R.id.v_point1);
        pointView2 = view.findViewById(R.id.v_point2);
        horizontalScroll = view.findViewById(R.id.hscroll);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        todayOrderAmtText = view.findViewById(R.id.tv_today_order_amt);
        todayOrderCountText = view.findViewById(R.id.tv_today_order_count);
        todayClientCountText = view.findViewById(R.id.tv_today_client_count);
        couponButton = view.findViewById(R.id.tv_coupon);
        toolButton = view.findViewById(R.id.tv_skgj);
        feedbackButton = view.findViewById(R.id.tv_cpjy);
        memberButton = view.findViewById(R.id.tv_hyk);
        shopManageButton = view.findViewById(R.id.tv_mdgl);
        myQrButton = view.findViewById(R.id.tv_wddy);
        skdEntry = view.findViewById(R.id.tv_skd);
        homeBanner = view.findViewById(R.id.home_banner);
        tipTitle = view.findViewById(R.id.tv_tip_title);
        sysInfoLayout = view.findViewById(R.id.ll_sys_info);
        orderLatelyLayout = view.findViewById(R.id.ll_order_lately);
        voiceLayout = view.findViewById(R.id.ll_voice);
        noticeContentLayout = view.findViewById(R.id.ll_notice_content);
        tabLine = view.findViewById(R.id.tab_line);
        couponLayout = view.findViewById(R.id.ll_coupon);
        hintText = view.findViewById(R.id.tv_hint);
        recyclerView = view.findViewById(R.id.rv);
        bottomLine = view.findViewById(R.id.v_line_bottom);
        noticeTimeText = view.findViewById(R.id.tv_notice_time);
        noticeUnreadText = view.findViewById(R.id.tv_notice_unread);
        settleBugNoticeTime = view.findViewById(R.id.tv_settle_bug_notice_time);
        settleBugNoticeUnread = view.findViewById(R.id.tv_settle_bug_notice_unread);
        deviceNoticeLayout = view.findViewById(R.id.ll_device_notice);
        settleBugNoticeLayout = view.findViewById(R.id.ll_settle_bug_notice);
        merNoticeLayout = view.findViewById(R.id.ll_mer_notice);
        merNoticeTime = view.findViewById(R.id.tv_mer_time);
        merNoticeUnread = view.findViewById(R.id.tv_mer_notice_unread);
        addOrderNumText = view.findViewById(R.id.tv_add_order_num);
        skText = view.findViewById(R.id.tv_sk);

        // Second lookups of ids already bound above; the same view object is stored again under a
        // View-typed name.
        couponTextView = view.findViewById(R.id.tv_coupon);
        toolView = view.findViewById(R.id.tv_skgj);
        cpjyView = view.findViewById(R.id.tv_cpjy);
        shopManageView = view.findViewById(R.id.tv_mdgl);
        myQrView = view.findViewById(R.id.tv_wddy);
        sysInfoView = view.findViewById(R.id.ll_sys_info);
        orderLatelyView = view.findViewById(R.id.ll_order_lately);
        merNoticeView =  view.findViewById(R.id.ll_mer_notice);
        cashView = view.findViewById(R.id.tv_cash);
        couponView = view.findViewById(R.id.ll_coupon);
        voiceView = view.findViewById(R.id.ll_voice);
        memberView = view.findViewById(R.id.tv_hyk);
        skdView = view.findViewById(R.id.tv_skd);
        homeScanTextView = view.findViewById(R.id.ll_home_scan);

        deviceNoticeView = view.findViewById(R.id.ll_device_notice);
        settleBugNoticeView = view.findViewById(R.id.ll_settle_bug_notice);
        skView =  view.findViewById(R.id.tv_sk);

        // The invoice notice fields are declared further down, next to setHomeScanVisible, but
        // they are bound here together with the other notice rows so that showNoticeUnread can use
        // them.
        invoiceNoticeLayout = view.findViewById(R.id.ll_invoice_notice);
        invoiceNoticeTime = view.findViewById(R.id.tv_invoice_notice_time);
        invoiceNoticeUnread = view.findViewById(R.id.tv_invoice_notice_unread);

        // Each listener forwards the tapped view itself, so onHomeItemClick can tell the entries
        // apart by view.getId().
        couponTextView.setOnClickListener(v -> onHomeItemClick(v));
        toolView.setOnClickListener(v -> onHomeItemClick(v));
        cpjyView.setOnClickListener(v -> onHomeItemClick(v));
        shopManageView.setOnClickListener(v -> onHomeItemClick(v));
        myQrView.setOnClickListener(v -> onHomeItemClick(v));
        sysInfoView.setOnClickListener(v -> onHomeItemClick(v));
        orderLatelyView.setOnClickListener(v -> onHomeItemClick(v));
        merNoticeView.setOnClickListener(v -> onHomeItemClick(v));
        cashView.setOnClickListener(v -> onHomeItemClick(v));
        couponView.setOnClickListener(v -> onHomeItemClick(v));
        voiceView.setOnClickListener(v -> onHomeItemClick(v));
        memberView.setOnClickListener(v -> onHomeItemClick(v));
        skdView.setOnClickListener(v -> onHomeItemClick(v));
        homeScanTextView.setOnClickListener(v -> onHomeItemClick(v));
        deviceNoticeView.setOnClickListener(v -> onHomeItemClick(v));
        settleBugNoticeView.setOnClickListener(v -> onHomeItemClick(v));
        skView.setOnClickListener(v -> onHomeItemClick(v));
        invoiceNoticeLayout.setOnClickListener(v -> onHomeItemClick(v));
    }

    /**
     * Sends all home-screen loads to the presenter without waiting; each result arrives separately
     * at its show* method, so the sections fill in whatever order the responses come back.
     * LoginCache.getLoginData() is dereferenced directly, so this needs a logged-in session.
     */
    private void refreshData() {
        getPresenter().loadTodayPassengerCount();
        //获取轮播图
        getPresenter().loadBanners(LoginCache.getLoginData().getMerchantNo());
        //获取最新订单
        getPresenter().loadLastFiveOrders();
        //查询未读消息
        if(TextUtils.equals(LoginCache.getLoginData().getUserType(),"1")){
            // Unread notice counts are requested only for user type "1"; for other types the
            // notice rows keep whatever showNoticeUnread last set, or the layout's defaults.
            getPresenter().loadUnreadNoticeCount();
        }
        getPresenter().loadAddOrderData();
        //获取铺位信息
        if(shopAdminFlag){
            // shopAdminFlag is true only for user type "5" with shopAdminType 0 and a username
            // other than Demo01, as decided at the end of initViews(Bundle).
            getPresenter().loadStallRelated();
        }
        getPresenter().loadAuthFlags();
    }

    @Override
    public HomePresenter2 createPresenter() {
        return new HomePresenter2();
    }

    /**
     * Appends the amount to an empty string and hands it to NumberFormatter for grouping, puts the
     * count into a fixed sentence, and shows the passenger count as is.
     */
    public void showTodayOrder(OrderTodadyEntity.DataBean dataBean) {
        todayOrderAmtText.setText(NumberFormatter.formatWithGrouping(dataBean.getCollectTotalAmount()+""));
        todayOrderCountText.setText("今日交易"+dataBean.getCollectTotalCount()+"笔");
        todayClientCountText.setText(dataBean.getPassagerCount()+"");
    }

    /**
     * Hands the banner an empty list, so it has no images to show.
     */
    public void clearBanner(){
        homeBanner.update(new ArrayList());
    }

    /**
     * Builds the image URL list in the same order as bannerBean.getData(), so the index that the
     * banner's click listener receives points at the matching entry in openBannerLink. A null data
     * list makes the loop throw.
     */
    public void showBanner(BannerBean bannerBean) {
        homeBanner.setImageLoader(new BannerImageLoader());
        List<String> imgList = new ArrayList<>();
        List<BannerBean.DataBean> data = bannerBean.getData();
        for (BannerBean.DataBean banner : data) {
            imgList.add(banner.getResourceImage());
        }
        //设置图片集合
        homeBanner.setImages(imgList);
        //设置轮播间隔时间
        homeBanner.setDelayTime(3000);
        //设置指示器位置
        homeBanner.setIndicatorGravity(6);
        homeBanner.isAutoPlay(true);
        // The lambda captures this call's data list, so a later showBanner call replaces both the
        // images and the list the clicks index into.
        homeBanner.setOnBannerListener(i -> {
            openBannerLink(data,i);
        });
        //banner设置方法全部调用完毕时最后调用
        homeBanner.start();
    }

    private void openBannerLink(List<BannerBean.DataBean> data, int i) {
        final String h5Url = data.get(i).getResourceUrl();
        if (TextUtils.isEmpty(h5Url)){
            return;
        }
        if (h5Url.contains("http")) {
            context.runOnUiThread(new OpenUrlTask(this, h5Url));
        }
    }
    /**
     * A null or empty list leaves the adapter as it was; otherwise only the first element is
     * handed over through subList(0, 1), so a list of five orders shows one row.
     */
    public void showLatestOrders(List<HomeOrderEntity.DataBean> dataBeans) {
        if(dataBeans!=null && dataBeans.size()>0){
            List<HomeOrderEntity.DataBean> dataBeans1 = dataBeans.subList(0, 1);
            orderAdapter.setNewData(dataBeans1);
        }

    }

    /**
     * Normalises the count through BigDecimal.intValue(), which drops any fraction: "3.00" becomes
     * "3" and "2.7" becomes "2". Text that isn't a number throws NumberFormatException. A null
     * count hides the line.
     */
    public void showNewOrderNum(String num) {
        if (num!=null){
            num = new BigDecimal(num).intValue()+"";
            addOrderNumText.setText(String.format("您有%s笔新增订单", num));
            addOrderNumText.setVisibility(View.VISIBLE);
        }else{
            addOrderNumText.setVisibility(View.GONE);
        }

    }

    /**
     * Set only in initViews(Bundle). refreshData reads it to decide whether stall data is loaded.
     */
    boolean shopAdminFlag = false;
    /**
     * Action bar views bound in initViews(Bundle); showNoticeUnread sets titleUnreadText's badge
     * without a null check.
     */
    TextView titleNameText;
    TextView titleUnreadText;
    ImageView rightIcon;
    /**
     * Does all of its setup only when login data exists; without it the listeners, the adapter and
     * the button layout are never set up, and the other methods that use them would fail.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        if(LoginCache.getLoginData()!=null){
            ActionBarEx actionBarEx = (ActionBarEx) findViewById(R.id.action_bar_ex);
            titleNameText = actionBarEx.findViewById(R.id.tv_name);
            titleUnreadText = actionBarEx.findViewById(R.id.tv_unread);
            rightIcon = actionBarEx.findViewById(R.id.iv_right);
            // User type "1" shows the merchant name in the title; every other type shows the shop
            // admin name.
            if(TextUtils.equals(LoginCache.getLoginData().getUserType(),"1")){
                titleNameText.setText(LoginCache.getLoginData().getMerchantName());
            }else{
                titleNameText.setText(LoginCache.getLoginData().getShopAdminName());
            }

            // A tap opens UsersActivity only when the stored LOGIN_DATA_LIST holds more than one
            // entry; with zero or one entry, or none stored, the tap does nothing.
            titleNameText.setOnClickListener(v -> {
                ArrayList<LoginEntity.DataBean> dataBeanList = (ArrayList<LoginEntity.DataBean>)SpUtils.getObject("LOGIN_DATA_LIST");
                if(dataBeanList!=null && dataBeanList.size() >1){
                    ActivityUtils.startActivity(UsersActivity.class);
                    return;
                }
            });
            // The current time in milliseconds is appended as queryTime, so each launch of the
            // message center gets a different URL.
            rightIcon.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/msg-center/msg-center?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle,H5WebActivity.class);
            });

            // The location permission flow is skipped for the account whose username is Demo01.
            if (!"Demo01".equals(LoginCache.getLoginData().getUsername())) {
                requestPermissions();
            }
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    refreshData();
                }
            });
            // With nested scrolling off, the list does not take part in nested scrolling with its
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            orderAdapter = new HomeOrderAdapter();
            // The empty view is set before the adapter is bound, so the list has a placeholder
            // until showLatestOrders supplies data.
            orderAdapter.setEmptyView(R.layout.layout_data_empty_no_text,recyclerView);
            orderAdapter.bindToRecyclerView(recyclerView);
            // Shows the tip that onNoticeMessage last saved under HOME_TIP_INFO, or the built-in
            // welcome text if none was ever saved.
            tipTitle.setText(SPUtils.getInstance().getString("HOME_TIP_INFO","云店助手欢迎您，用云店，生意兴"));
            orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeOrderEntity.DataBean dataBean = orderAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The detail URL carries the order's payType and orderId and the merchant
                    // number as plain query values, joined without encoding.
                    bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/management/detail/index?payType="+dataBean.getPayType()+"&orderId="+dataBean.getOrderId()+"&merchantNo="+ LoginCache.getLoginData().getMerchantNo());
                    ActivityUtils.startActivity(bundle,H5WebActivity.class);
                }
            });
            // Must run after the views are bound and while login data exists, since it reads the
            // user type, shop admin type and invoice flag to choose the buttons and size them.
            updateFunctionButtons();
            // On each ACTION_MOVE it checks whether couponButton's left edge is unclipped and
            // colours the two indicator dots to match. Returning false leaves the touch to the
            // scroll view, so scrolling itself is unchanged.
            horizontalScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_MOVE){
                        boolean viewLeftVisible = isViewLeftVisible(couponButton, false);
                        if (viewLeftVisible){
                            pointView1.setBackgroundColor(getResources().getColor(R.color.color_gray_d8));
                            pointView2.setBackgroundColor(getResources().getColor(R.color.color_blue_deep2));
                        }else{
                            pointView1.setBackgroundColor(getResources().getColor(R.color.color_blue_deep2));
                            pointView2.setBackgroundColor(getResources().getColor(R.color.color_gray_d8));
                        }
                    }
                    return false;
                }
            });

            // User type "1" (not Demo01) shows the scan entry and uploads the reg id. User type
            // "5" (not Demo01) uploads it and sets shopAdminFlag only when shopAdminType is 0, and
            // leaves the scan entry as it was. Demo01 with type 1 or 5, and every other type, hide
            // the scan entry.
            LoginEntity.DataBean loginData = LoginCache.getLoginData();
            if(TextUtils.equals(loginData.getUserType(),"1") && !"Demo01".equals(loginData.getUsername())){
                homeScanView.setVisibility(View.VISIBLE);
                getPresenter().uploadRegId();
            }else if(TextUtils.equals(loginData.getUserType(),"5") && !"Demo01".equals(loginData.getUsername())){
                if(loginData.getShopAdminType() == 0){
                    shopAdminFlag = true;
                    getPresenter().uploadRegId();
                }
            }else{
                homeScanView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getLocalVisibleRect reports the part of the view left after clipping by its parents, in the
     * view's own coordinates, so rect.left is 0 only while its left edge is on screen. With 40 px
     * clipped on the left, rect.left is 40 and the result is false. The result depends only on
     * rect.left.
     */
    public static boolean isViewLeftVisible(View view, boolean heightInflu) {
        Rect rect = new Rect();
        //getLocalVisibleRect方法代表了获取view显示的矩形部分，该部分是最终展示在屏幕的，可能被父容器裁剪掉一部分
        view.getLocalVisibleRect(rect);
        AppLogger.log(rect.toString());
        if (heightInflu) {
            return rect.left == 0;
        } else {
            return rect.left == 0;
        }
    }
    /**
     * Collects the buttons shown in the horizontal strip and makes each a quarter of the screen
     * wide, so four fit per screen (1080 px wide gives 270 px each). Type "1" with the invoice
     * flag gives tool, feedback, coupon, member and skdEntry, which is 5 buttons, and the dots
     * stay. Without the flag there are 4, and the dots are hidden. Type "5" with shopAdminType 0
     * adds shop manage and my-QR, then drops coupon and member, which also leaves 4.
     */
    private void updateFunctionButtons(){
        int itemWidth = ScreenCaptureUtils.getScreenWidth()/4;
        List<View> viewList = new ArrayList<>();
        viewList.add(toolButton);
        viewList.add(feedbackButton);
        viewList.add(couponButton);

        boolean showInvoice = LoginCache.getLoginData().isShowInvoice();
        if(showInvoice){
            viewList.add(memberButton);
            memberButton.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.VISIBLE);
        }else{
            memberButton.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            viewList.remove(memberButton);
        }
        if(TextUtils.equals(LoginCache.getLoginData().getUserType(),"5")){
            tabLine.setVisibility(View.GONE);
            if(LoginCache.getLoginData().getShopAdminType() == 1){
                horizontalScroll.setVisibility(View.GONE);
            }else{
                viewList.add(shopManageButton);
                viewList.add(myQrButton);
                shopManageButton.setVisibility(View.VISIBLE);
                myQrButton.setVisibility(View.VISIBLE);
            }
            couponButton.setVisibility(View.GONE);
            memberButton.setVisibility(View.GONE);
            viewList.remove(couponButton);
            viewList.remove(memberButton);
            hintText.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);

        }else{
            viewList.add(skdEntry);
            skdEntry.setVisibility(View.VISIBLE);
        }
        // The cast requires each button's parent to be a LinearLayout; any other parent would
        // throw ClassCastException here.
        for (View view :viewList) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            //重新设置控件宽度
            lp.width = itemWidth;
            view.setLayoutParams(lp);
        }
        // Four or fewer buttons fit on one screen, so the tab line gets a solid colour and the
        // scroll indicator dots are hidden.
        if(viewList.size() <= 4){
            tabLine.setBackgroundColor(getResources().getColor(R.color.color_blue_deep2));
            pointView1.setVisibility(View.GONE);
            pointView2.setVisibility(View.GONE);
        }
        // The Demo01 account hides the whole strip and the sections around it, whatever the user
        // type checks above decided.
        if("Demo01".equals(LoginCache.getLoginData().getUsername())){
            tabLine.setVisibility(View.GONE);
            horizontalScroll.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            homeScanView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Asks at most once per stored preferences: the isFirstRequestPermission flag is set to false
     * right after subscribing, before any answer arrives, so a denied or dismissed request is not
     * repeated on later starts.
     */
    private void requestPermissions(){
        boolean isFirstRequestPermission = SPUtils.getInstance().getBoolean("isFirstRequestPermission", true);
        if(isFirstRequestPermission){
            RxPermissions permissions = new RxPermissions(getActivity());
            PermissionUtils.requestLocationPermission(context).subscribe(aBoolean -> onPermissionResult(aBoolean));
            SPUtils.getInstance().put("isFirstRequestPermission",false);
        }     
    }

    /**
     * Only a denial leads anywhere: the explanation dialog is posted to the UI thread through
     * PermissionDialogTask.
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if(aBoolean){

        }else{
            context.runOnUiThread(new PermissionDialogTask(this));
        }
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Ends any running pull-to-refresh when the fragment is hidden, so the refresh indicator is
     * not left running.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        refreshLayout.finishRefresh();
    }
    /**
     * Dispatches on the tapped view's id. Some entries open a page at once; scan, coupon, tv_skd,
     * ll_voice and tv_hyk only start a presenter query, and the page opens later from the
     * presenter's answer. An id with no case falls to default and does nothing.
     */
    private void onHomeItemClick(View view) {
        switch (view.getId()){
            case R.id.ll_home_scan:
                getPresenter().loadAuthList();
                break;
            case R.id.ll_order_lately:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/tabBar/management/index?showBack=1");
                ActivityUtils.startActivity(bundle,H5WebActivity.class);
                break;
            case R.id.ll_mer_notice:
                Bundle bundle2 = new Bundle();
                bundle2.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/msg-center/msg-system?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle2,H5WebActivity.class);
                break;
            case R.id.ll_device_notice:
                Bundle bundle1 = new Bundle();
                bundle1.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/msg-center/msg-device?queryTime="+System.currentTimeMillis()+"&noticeType=1");
                ActivityUtils.startActivity(bundle1,H5WebActivity.class);
                break;
            // The device, settle and invoice notice rows share the msg-device page and differ only
            // in the noticeType value: 1, 2 or 4.
            case R.id.ll_invoice_notice:
                Bundle bundle4 = new Bundle();
                bundle4.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/msg-center/msg-device?queryTime="+System.currentTimeMillis()+"&noticeType=4");
                ActivityUtils.startActivity(bundle4,H5WebActivity.class);
                break;
            case R.id.ll_settle_bug_notice:
                Bundle bundle3 = new Bundle();
                bundle3.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/msg-center/msg-device?queryTime="+System.currentTimeMillis()+"&noticeType=2");
                ActivityUtils.startActivity(bundle3,H5WebActivity.class);
                break;
            case R.id.tv_mdgl:
                ActivityNavigator.startActivity(getActivity(), MineShopNewActivity.class);
                break;
            case R.id.tv_wddy:
                ActivityNavigator.startActivity(getActivity(), MineShopAdminNewActivity.class);
                break;
            case R.id.tv_cash:
                Bundle bundle5 = new Bundle();
                bundle5.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/custom-cashier/list-cashier?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle5,H5WebActivity.class);
                break;
            // The coupon strip button and the coupon section both lead to the same open-state
            // query, whose answer reaches openCoupon.
            case R.id.ll_coupon:
            case R.id.tv_coupon:
                getPresenter().loadCouponOpenState();
                break;
            case R.id.tv_skd:
                getPresenter().loadReceiptOpenState();
                break;
            case R.id.ll_voice:
                getPresenter().loadInvoiceAuth();
                break;
            case R.id.tv_hyk:
                getPresenter().loadMemberOpenState();
                break;
            case R.id.tv_skgj:
                Bundle bundle6 = new Bundle();
                bundle6.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/device/device-list?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle6,H5WebActivity.class);
                break;
            case R.id.tv_cpjy:
                ActivityUtils.startActivity(FeedBackActivity.class);
                break;
            case R.id.tv_sk:
                Bundle bundle7 = new Bundle();
                bundle7.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/pay/pay?queryTime="+System.currentTimeMillis());
                // BUNDLE_KEY2 = true is added only for this entry; every other H5 launch here
                // sends just BUNDLE_KEY1.
                bundle7.putBoolean("BUNDLE_KEY2", true);
                ActivityUtils.startActivity(bundle7,H5WebActivity.class);
                break;
            default:
                break;

        }
    }

    /**
     * Shows or removes the tv_sk entry; GONE also frees the space it took.
     */
    public void setSkButtonVisible(boolean isVisible) {
        if(isVisible){
            skText.setVisibility(View.VISIBLE);
        }else{
            skText.setVisibility(View.GONE);
        }
    }
    /**
     * Invoice notice row used by showNoticeUnread; bound in initViews(View) with the other notice
     * rows.
     */
    LinearLayout invoiceNoticeLayout;
    TextView invoiceNoticeTime;
    SuperTextView invoiceNoticeUnread;

    /**
     * A null flag counts as false. This can override the scan visibility that initViews(Bundle)
     * chose from the user type.
     */
    public void setHomeScanVisible(Boolean whiteFlag) {
        if(whiteFlag != null && whiteFlag){
            homeScanView.setVisibility(View.VISIBLE);
        }else{
            homeScanView.setVisibility(View.GONE);
        }
    }
    /**
     * A null status does nothing; true opens the coupon page and false opens the coupon opening
     * page.
     */
    public  void openCoupon(Boolean status){
        if(status!=null){
            Bundle bundle = new Bundle();
            if(status){
                bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-coupon/coupon?queryTime="+System.currentTimeMillis());
            }else{
                bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-coupon/open?queryTime="+System.currentTimeMillis());
            }
            ActivityUtils.startActivity(bundle,H5WebActivity.class);
        }

    }
    /**
     * Both null and false lead to the explanation dialog; only true opens the receipt page.
     */
    public void openReceiptPage(Boolean status){
        if(status!=null && status){
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-receipt/index?queryTime="+System.currentTimeMillis());
            ActivityUtils.startActivity(bundle,H5WebActivity.class);
        }else{
            MessageDialog.show((AppCompatActivity) context, "提示","抱歉，您暂无法开通收款单功能，请关注公众号【云店助手服务】联系客服处理。");
        }
    }
    /**
     * Opens the same member list URL as openMemberPage(true).
     */
    public void openMemberList() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-member/list?queryTime="+System.currentTimeMillis());
        ActivityUtils.startActivity(bundle,H5WebActivity.class);
    }
    /**
     * A null status is treated like false and opens the member index page instead of the list.
     */
    public void openMemberPage(Boolean status) {
        if(status!=null && status){
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-member/list?queryTime="+System.currentTimeMillis());
            ActivityUtils.startActivity(bundle,H5WebActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-member/index?queryTime="+System.currentTimeMillis());
            ActivityUtils.startActivity(bundle,H5WebActivity.class);
        }
    }
    /**
     * Opens the wop index page when the list contains "S002" and the open-wop page otherwise; a
     * null list throws.
     */
    public void openWopPage(List<String> row) {
        if(row.contains("S002")){
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-wop/index/?queryTime="+System.currentTimeMillis());
            ActivityUtils.startActivity(bundle,H5WebActivity.class);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-wop/open-wop/?queryTime="+System.currentTimeMillis());
            ActivityUtils.startActivity(bundle,H5WebActivity.class);
        }
    }
    /**
     * Hides every notice row and the title badge first, then shows at most one row, checking in
     * this order: system notice, settle exception, the bean's own (device) count, invoice notice.
     * With a system count of 0, a settle count of 3 and an invoice count of 5, only the settle row
     * appears, showing 3. A null bean throws.
     */
    public void showNoticeUnread(NoticeUnReadBean bean){
        titleUnreadText.setVisibility(View.GONE);
        noticeContentLayout.setVisibility(View.GONE);
        merNoticeLayout.setVisibility(View.GONE);
        settleBugNoticeLayout.setVisibility(View.GONE);
        deviceNoticeLayout.setVisibility(View.GONE);
        invoiceNoticeLayout.setVisibility(View.GONE);
        SettleException systemNoticeVO = bean.getSysNotice();
        SettleException settleExceptionVO = bean.getSettleException();
        SettleException invoiceNoticeVO = bean.getInvoiceNotice();
        if(systemNoticeVO!=null && systemNoticeVO.getNoticeCount()>0){
            noticeContentLayout.setVisibility(View.VISIBLE);
            merNoticeLayout.setVisibility(View.VISIBLE);
            merNoticeUnread.setText(""+systemNoticeVO.getNoticeCount());
            merNoticeTime.setText(systemNoticeVO.getCreateTimeStr());
        }else if(settleExceptionVO!=null && settleExceptionVO.getNoticeCount()>0){
            noticeContentLayout.setVisibility(View.VISIBLE);
            settleBugNoticeLayout.setVisibility(View.VISIBLE);
            settleBugNoticeUnread.setText(""+settleExceptionVO.getNoticeCount());
            settleBugNoticeTime.setText(settleExceptionVO.getCreateTimeStr());
        }else if(bean.getNoticeCount()>0){
            noticeContentLayout.setVisibility(View.VISIBLE);
            deviceNoticeLayout.setVisibility(View.VISIBLE);
            noticeUnreadText.setText(""+bean.getNoticeCount());
            noticeTimeText.setText(bean.getCreateTimeStr());
        }else if(invoiceNoticeVO!=null && invoiceNoticeVO.getNoticeCount()>0){
            noticeContentLayout.setVisibility(View.VISIBLE);
            invoiceNoticeLayout.setVisibility(View.VISIBLE);
            invoiceNoticeUnread.setText(""+invoiceNoticeVO.getNoticeCount());
            invoiceNoticeTime.setText(invoiceNoticeVO.getCreateTimeStr());
        }
        // The title badge follows getUnReadTotal on its own, whichever row was chosen above; at 0
        // it stays hidden from the reset at the top.
        if(bean.getUnReadTotal()>0){
            titleUnreadText.setText(""+bean.getUnReadTotal());
            titleUnreadText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Passes the combo amount as a float under "amt" and the channel water string to
     * VoiceApplyCodeActivity.
     */
    public void showVoiceApplyCode(MerInvoiceRecordBean data){
        Bundle bundle = new Bundle();
        bundle.putFloat("amt",data.getComboAmt());
        bundle.putString("channelWater",data.getChannelWater());
        ActivityUtils.startActivity(bundle,VoiceApplyCodeActivity.class);
    }

    /**
     * With no record it starts VoiceApplyActivity. Open status "00" shows the apply-code page only
     * for trade status "00" or "02". Open status "01" and "03" show messages, and "02" opens
     * WebActivity at a URL built from the record's tin. Any code not listed does nothing.
     */
    public void handleInvoiceStatus(MerInvoiceRecordBean data) {
        if(data == null){
            ActivityUtils.startActivity(VoiceApplyActivity.class);
            return;
        }
        if(TextUtils.equals(data.getOpenStatus(),"00")){
            if(TextUtils.equals(data.getTradeStatus(),"00")){
                showVoiceApplyCode(data);
            }else if(TextUtils.equals(data.getTradeStatus(),"01")){
                // no action
            }else if(TextUtils.equals(data.getTradeStatus(),"02")){
                showVoiceApplyCode(data);
            }else if(TextUtils.equals(data.getTradeStatus(),"03")){
                // no action
            }
        }else if(TextUtils.equals(data.getOpenStatus(),"01")){
            showMessage("您的电子发票业务开通中，请稍后查询。");
        }else if(TextUtils.equals(data.getOpenStatus(),"02")){
            HashMap<String, String> param = new HashMap<>();
            param.put("url",InvoiceConfigApi.buildConfigUrl(data.getTin()));
            // ActivityNavigator receives the target URL in a map under the "url" key.
            ActivityNavigator.startActivityWithExtras(context, WebActivity.class, param);
        }else if(TextUtils.equals(data.getOpenStatus(),"03")){
            showMessage("您的电子发票业务开通失败，请关注公众号【云店助手服务】，联系客服进行处理。");
        }
    }

    /**
     * Casts context to AppCompatActivity for the dialog; a host of another type would throw
     * ClassCastException.
     */
    public void showMessage(String msg) {
        MessageDialog.show((AppCompatActivity) context, "提示",msg);
    }

    /**
     * Unregisters before the base class tears down, so no event is delivered to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister( this );
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_home_new;
    }

    /**
     * An event with no content is dropped completely, with no refresh. Types "98" and "99" skip
     * the tip update but still trigger the refresh below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeMessage(final NoticeEvent event){
        if(event == null || TextUtils.isEmpty(event.content))
            return;
        if(!TextUtils.equals(event.type,"99") && !TextUtils.equals(event.type,"98")){
            tipTitle.setText(event.getContent());
            // The tip is stored under HOME_TIP_INFO, and initViews(Bundle) reads it back as the banner text
            // on the next start.
            SPUtils.getInstance().put("HOME_TIP_INFO",event.getContent());
        }
        // autoRefresh starts the refresh animation and fires the OnRefreshListener set in
        // initViews(Bundle), which calls refreshData.
        refreshLayout.autoRefresh();
    }

    /**
     * Dereferences the login data without a check, so it needs a logged-in session; refreshData
     * then reloads every section each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TextUtils.equals(LoginCache.getLoginData().getUserType(),"1")){
            getPresenter().loadUnreadNoticeCount();
        }
        refreshData();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view field is bound before the base class continues. initViews(Bundle) and the other
        // methods use these fields without null checks, so this call has to stay ahead of
        // super.onViewCreated.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Inner class holding its fragment explicitly, so the dialog listeners can reach the fragment
     * through task.fragment.
     */
    private class PermissionDialogTask implements Runnable {
        final HomeNewFragment fragment;

        PermissionDialogTask(final HomeNewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The OK button leads to openAppSettings on the fragment, and the cancel button closes
            // the dialog.
            MessageDialog.show((AppCompatActivity) fragment.context, "提示", "您未开启定位权限，请允许" + AppUtils.getAppName() + "使用定位权限。您可以通过系统“设置”中开启权限", "去开启", "取消")
                    .setOkButton(new GoToSettingsDialogListener(this))
                    .setCancelButton(new CancelDialogListener(this));
        }
    }

    /**
     * Passes the OK tap on to the fragment's openAppSettings.
     */
    private class GoToSettingsDialogListener implements OnDialogButtonClickListener{
        final PermissionDialogTask task;

        GoToSettingsDialogListener(final PermissionDialogTask task){
            this.task = task;
        }

        @Override
        public boolean onClick(BaseDialog baseDialog, View v) {
            task.fragment.openAppSettings();
            // Returns false to the dialog library, the same as the cancel listener.
            return false;
        }
    }

    /**
     * Closes the dialog itself with doDismiss before returning.
     */
    private class CancelDialogListener implements OnDialogButtonClickListener{
        final PermissionDialogTask task;

        CancelDialogListener(final PermissionDialogTask task){
            this.task = task;
        }

        @Override
        public boolean onClick(BaseDialog baseDialog, View v) {
            baseDialog.doDismiss();
            return false;
        }
    }

    /**
     * Static, so it holds only the fragment and URL passed in; it starts WebActivity with type 2,
     * the same type openYunShangDai uses.
     */
    private static class OpenUrlTask implements Runnable {
        final String url;
        final HomeNewFragment fragment;
        OpenUrlTask(final HomeNewFragment fragment, final String url) {
            this.fragment = fragment;
            this.url = url;
        }
        @Override
        public void run() {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("type",2);
            fragment.startActivity(intent);
        }
    }

    /**
     * Any RefreshDataEvent reloads every section; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(final RefreshDataEvent event){
        refreshData();
    }

    /**
     * Opens the add-invoice H5 page, with the current time as queryTime.
     */
    public void openInvoiceList(){
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages-invoice/add-invoice?queryTime="+System.currentTimeMillis());
        ActivityUtils.startActivity(bundle,H5WebActivity.class);
    }

    /**
     * Starts WebActivity with the given URL, type 2 and a fixed title, using request code 1001 so
     * any result from this launch can be told apart.
     */
    public void openYunShangDai(String signUrl) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("url",signUrl);
        intent.putExtra("name","云商贷");
        startActivityForResult(intent, 1001);
    }

}
