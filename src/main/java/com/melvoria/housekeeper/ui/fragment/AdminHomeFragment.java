/*
 * Runs the admin home screen: today's collection amount and order count, a tip line, an image
 * banner, a grid of menu entries that open web pages, and the current city. initView reads the
 * stored login record, attaches both presenters to this view and prepares refresh, fonts and the
 * grid; initListener then asks the presenters for charts, today's collection and menus, whose
 * results come back through the show* callbacks. Pull-to-refresh, the refresh icon and
 * RefreshDataEvent all lead to refreshData. Location starts once permission is granted or when the
 * city picker asks, and stops after the first successful fix or on destroy.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.RefreshDataEvent;
import com.melvoria.housekeeper.mvp.model.bean.CollectAnalyzeBean;
import com.melvoria.housekeeper.mvp.model.entities.CaiPuMenu;
import com.melvoria.housekeeper.mvp.model.entities.CollectionEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.LunBoEntity;
import com.melvoria.housekeeper.mvp.presenter.CaiPuPresenter;
import com.melvoria.housekeeper.mvp.presenter.HomePresenter;
import com.melvoria.housekeeper.ui.activity.home.CouponScanActivity;
import com.melvoria.housekeeper.ui.activity.home.EventDetailActivity;
import com.melvoria.housekeeper.ui.activity.home.MyAdminReportActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.CollectRecordTotalActivity;
import com.melvoria.housekeeper.ui.activity.mine.EarnActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.AdminSysInfoActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.UsersActivity;
import com.melvoria.housekeeper.ui.adapter.ShopMenuAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.LocationHelper;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.BannerImageLoader;
import com.youth.banner.Banner;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.CollectionContract;
import contract.MenuContract;

import app.config.AppConstants;

import cn.taldalix.utils.PermissionUtils;

public class AdminHomeFragment extends BaseFragment implements CustomAdapt, CollectionContract.View2, MenuContract.View2, AMapLocationListener {
    private Banner banner;
    private TextView receiptMoneyText;
    private TextView haibaoMoneyText;
    private TextView tipTitleText;
    private TextView collectCountText;
    private TextView addressText;
    private TextView titleText;
    private GridView shopGrid;
    private ImageView refreshIcon;
    private LocationHelper locationHelper;
    private HomePresenter homePresenter = new HomePresenter();
    private CaiPuPresenter caiPuPresenter = new CaiPuPresenter();
    private TextView merchantNameText;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout couponLayout;
    private LinearLayout xiaojinkuLayout;

    /**
     * Login record read in initView; while it is null no collection query is sent and the merchant
     * name stays unset.
     */
    private LoginEntity.DataBean loginData;
    /**
     * Holds the menu items from showMenu; the grid click handler reads its items back by position.
     */
    private ShopMenuAdapter adapter;
    private View titleView;
    private View myReportView;
    private View receiveHistoryView;
    private View couponView;
    private View xiaojinkuView;
    private View locationView;
    private View sysInfoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_admin_home;
    }

    /**
     * Looks up all views and wires their clicks; the four entry rows share onEntryClick, which
     * tells them apart by view id. couponView and couponLayout are the same view found twice, as
     * are xiaojinkuView and xiaojinkuLayout, and titleView and titleText.
     */
    private void bindViews(View v) {
        banner = v.findViewById(R.id.home_banner);
        receiptMoneyText = v.findViewById(R.id.tv_today_receipt_money);
        haibaoMoneyText = v.findViewById(R.id.tv_today_haibao_money);
        tipTitleText = v.findViewById(R.id.tv_tip_title);
        collectCountText = v.findViewById(R.id.tv_collect_count);
        addressText = v.findViewById(R.id.tv_address_name);
        titleText = v.findViewById(R.id.tv_title);
        shopGrid = v.findViewById(R.id.gv_home_shop);
        refreshIcon = v.findViewById(R.id.iv_refresh_icon);
        merchantNameText = v.findViewById(R.id.tv_merchant_name);
        refreshLayout = v.findViewById(R.id.refresh_layout);
        couponLayout = v.findViewById(R.id.ll_coupon);
        xiaojinkuLayout = v.findViewById(R.id.ll_xiaojinku_money);
        titleView = v.findViewById(R.id.tv_title);
        myReportView=v.findViewById(R.id.ll_my_report);
        receiveHistoryView=v.findViewById(R.id.ll_receive_history);
        couponView=v.findViewById(R.id.ll_coupon);
        xiaojinkuView=v.findViewById(R.id.ll_xiaojinku_money);
        locationView=v.findViewById(R.id.ll_location);
        sysInfoView = v.findViewById(R.id.ll_sys_info);
        titleView.setOnClickListener(v_ -> openUsers());
        refreshIcon.setOnClickListener(v_ -> autoRefresh());
        myReportView.setOnClickListener(v_ -> onEntryClick(v_));
        receiveHistoryView.setOnClickListener(v_ -> onEntryClick(v_));
        couponView.setOnClickListener(v_ -> onEntryClick(v_));
        xiaojinkuView.setOnClickListener(v_ -> onEntryClick(v_));
        locationView.setOnClickListener(v_ -> showCityPicker());
        sysInfoView.setOnClickListener(v_ -> openSysInfo());


    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        // The spinner is closed after 1000 ms whether or not the query has answered;
        // showCollection and the message callbacks can close it sooner.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshData();
            refreshLayout1.finishRefresh(1000);
        });
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.all_shop_sel_color),
                getResources().getColor(R.color.chart_line_circle_color));
    }

    private void refreshData() {
        // Spins the refresh icon one full turn as feedback, even when no query follows.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 360);
        // 设置动画执行时间（毫秒）
        rotationAnim.setDuration(800);
        // 启动动画
        rotationAnim.start();
        // Without a login record there is no merchant number to query, so only the animation runs.
        if (loginData != null) {
            homePresenter.queryCollection(loginData.getMerchantNo());
        }
    }

    private void showCityPicker() {
        // 创建热门城市列表
        List<HotCity> hotCities = new ArrayList<>();
        // Fixed list offered as quick picks; the preset located city is replaced once
        // onLocationChanged reports a real fix.
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        // 创建选择器实例
        CityPicker.from(this).setLocatedCity(new LocatedCity("上海", "上海", "101020100"))
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Only the label changes; the pick is not stored, so the next location fix
                        // can overwrite it.
                        addressText.setText(data.getName());
                    }

                    @Override
                    public void onLocate() {
                        // Restarts location, which onLocationChanged stops again after its first
                        // success.
                        locationHelper.start();
                    }

                    @Override
                    public void onCancel() {
                        /**
                         *  取消选择
                         */
                    }
                })

                .show();
    }

    private void autoRefresh() {
        // A delay of 0 starts the refresh at once, which fires the listener from initRefresh and
        // so calls refreshData.
        refreshLayout.autoRefresh(0);
    }

    private void openSysInfo(){
        ActivityNavigator.startActivity(getActivity(),AdminSysInfoActivity.class);
    }

    private void onEntryClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()){
            case R.id.ll_coupon:
                ActivityNavigator.startActivity(getActivity(), CouponScanActivity.class);

                break;
            case R.id.ll_my_report:
                ActivityNavigator.startActivity(getActivity(), MyAdminReportActivity.class);
                break;
            case R.id.ll_receive_history:

                // The "admin_shop" type extra is passed to the record screen.
                Map<String,Object> map=new HashMap<>();
                map.put("type","admin_shop");
                ActivityNavigator.startActivityWithExtras(getActivity(), CollectRecordTotalActivity.class,map);
                break;
            case R.id.ll_xiaojinku_money:
                ActivityNavigator.startActivity(getActivity(), EarnActivity.class);
                break;
        }
    }

    private void openUsers() {
        ActivityUtils.startActivity(UsersActivity.class);
    }

    @Override
    protected void initView() {
        // Location callbacks arrive in onLocationChanged; start is deferred until permission is
        // granted or the picker asks.
        locationHelper = new LocationHelper().init(getActivity()).applyDefaultOptions().setListener(this);
        // Both presenters report back through this fragment's View2 callbacks.
        homePresenter.attachView(this);
        caiPuPresenter.attachView(this);
        initRefresh();

        // Stored login record; it must be read here because initListener and refreshData use
        // loginData.
        loginData = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (loginData != null) {
            merchantNameText.setText(loginData.getMerchantName());
        }
        tipTitleText.setText(SPUtils.getInstance().getString("HOME_TIP_INFO", "好店管家欢迎您，用好店，生意兴隆"));
        // The coupon row shows only when userType is "5" and isXltMer is "1"; the xiaojinku row is
        // hidden in both branches.
        if (loginData != null && TextUtils.equals(loginData.getUserType(), "5") && TextUtils.equals(loginData.getIsXltMer(), "1")) {
            couponLayout.setVisibility(View.VISIBLE);
            xiaojinkuLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.GONE);
            xiaojinkuLayout.setVisibility(View.GONE);
        }
        // Fonts load from the activity's assets, so they are skipped while the fragment has no
        // activity.
        if (getActivity() != null) {
            Typeface trueTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DIN-Medium.ttf");
            haibaoMoneyText.setTypeface(trueTypeface);
            receiptMoneyText.setTypeface(trueTypeface);
        }
        adapter = new ShopMenuAdapter(getActivity());
        shopGrid.setAdapter(adapter);
        shopGrid.setOnItemClickListener((parent, view, position, id) -> {
                    // Builds the web address from the item and the merchant number stored
                    // separately from the login record.
                    if (adapter.getItem(position)!=null) {

                        String merchantNo=(String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
                        CaiPuMenu.DataBean.ContentBean data = (CaiPuMenu.DataBean.ContentBean) adapter.getItem(position);
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("name", data.getName());
                        // The parts are appended with "&", so skipUrl is expected to carry a query
                        // already; skipUrl "page?id=1" with merchant "M01" gives
                        // "page?id=1&merchantId=M01&soucefrom=wpgj", and a missing merchant number
                        // gives "merchantId=" with no value.
                        intent.putExtra("url", data.getSkipUrl()+"&merchantId="+ merchantNo +"&soucefrom=wpgj");
                        AdminHomeFragment.this.startActivity(intent);
                    }
                }
        );
        requestPermissions();
        LoginEntity.DataBean loginInfo = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (loginInfo != null) {
            titleText.setText(loginInfo.getShopName());
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // The result arrives asynchronously, after initView has returned.
        PermissionUtils.requestLocationPermission(getActivity())
                .subscribe(isGranted -> {
                    // 处理权限结果
                    if (isGranted) {
                        locationHelper.start();
                    } else {
                        // On refusal a dialog is posted to the UI thread that leads to the system
                        // settings.
                        getActivity().runOnUiThread(new PermissionRationaleTask(this));
                    }
                });
    }

    @Override
    protected void initListener() {
        // First load: charts, then today's collection for the logged-in merchant, then the menu grid.
        homePresenter.loadCollectionCharts();
        if (loginData != null) {
            homePresenter.queryCollection(loginData.getMerchantNo());
        }
        caiPuPresenter.loadMenus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes before the super call, so every view field is set before the base class's
        // onViewCreated runs.
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so no callback reaches a destroyed fragment.
        locationHelper.stop();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means the fix succeeded.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                CityPicker.from(this).locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getCityCode()), 132);
                String city = aMapLocation.getCity();
                // Drops the last character, for example "杭州市" becomes "杭州", matching the shorter
                // names used by the hot cities.
                if(aMapLocation.getCity().contains("市")){
                    city = city.substring(0, city.length() - 1);
                }
                addressText.setText(city);
                // One successful fix is enough; location stays off until the picker or the
                // permission path starts it again.
                locationHelper.stop();
            } else {
                // Failures only log the code; the label keeps its previous text.
                LogHelper.error("定位失败" + aMapLocation.getErrorCode());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeMessage(NoticeEvent event) {
        // Null events and empty content are ignored, so the last stored tip stays.
        if (event != null && !TextUtils.isEmpty(event.content)) {
            // Stored before display so initView shows the same tip next time.
            SPUtils.getInstance().put("HOME_TIP_INFO", event.getContent());
            tipTitleText.setText(SPUtils.getInstance().getString("HOME_TIP_INFO", "好店管家欢迎您，用好店，生意兴隆"));
        }
    }

    @Override
    protected boolean needEventBus() {
        // Opts into the event bus, which delivers the two @Subscribe handlers on the main thread.
        return true;
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        // A message from a presenter also ends any refresh in progress.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showCollectionMessage(String message) {
        ToastHelper.showShort(message);
        refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshDataEvent event) {
        // Refresh requests from elsewhere in the app take the same path as pull-to-refresh.
        refreshData();
    }

    @Override
    public void showCollectionTip(int code, String message) {
    }

    //轮播图接口回调展示
    @Override
    public void showBanners(ArrayList<LunBoEntity.DataBean> banners1) {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        ArrayList<String> banners = new ArrayList<>();
        for (LunBoEntity.DataBean content : banners1) {
            banners.add(content.getLuobo_image_url());
        }
        banner.setImages(banners);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //设置点击事件
        banner.setOnBannerListener(position -> {
            LunBoEntity.DataBean data = banners1.get(position);
            if (data != null) {

                // An is_native value of 0 opens a web page; any other value opens the event detail
                // screen.
                if (data.getIs_native() == 0) {
                    String url = banners1.get(position).getJump_path();
                    // Empty paths and paths without "http" are ignored, so tapping those slides
                    // does nothing.
                    if (TextUtils.isEmpty(url) || !url.contains("http")) {

                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(getContext(), EventDetailActivity.class));
                }
            }
        });
    }

    @Override
    public void showCollection(CollectionEntity.DataBean data) {
        // The spinner stops as soon as data arrives, ahead of the 1000 ms limit.
        refreshLayout.finishRefresh();
        System.out.println(data.toString());
        // The amount is turned into a string before grouping is applied.
        receiptMoneyText.setText(NumberFormatter.formatWithGrouping(data.getOrderAmt() + ""));
        haibaoMoneyText.setText(data.getOrderCount() + "");
        collectCountText.setText("今日收款全额（元）");
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showCollectionDetail(CollectionEntity.DataBean data) {
    }

    @Override
    public void showCollectionError(String message) {
    }

    @Override
    public Integer resolveColor(int colorId) {
        return null;
    }

    @Override
    public void showAnalyzeBars(CollectAnalyzeBean analyzeBean, List<BarEntry> mDatas) {
    }

    @Override
    public void showLineChart(ArrayList<Entry> data1, Integer color) {
    }

    @Override
    public void showPieChart(Integer color, ArrayList<PieEntry> data, ArrayList<Integer> colors1) {
    }

    @Override
    public void showMenu(CaiPuMenu.DataBean data) {
        // Replaces the grid contents with the content list each time menus arrive.
        adapter.setData(data.getContent());
    }

    @Override
    public void showMenuError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showChartError(String err) {
        ToastHelper.showShort(err);
    }


    @Override
    public float getSizeInDp() {
        // AndroidAutoSize scales this screen against a 735 dp design height, since isBaseOnWidth
        // returns false.
        return 735;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
