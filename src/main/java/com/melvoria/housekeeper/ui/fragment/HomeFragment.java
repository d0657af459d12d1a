/*
 * Drives a merchant home screen: it binds views, attaches a HomePresenter and a CaiPuPresenter to
 * itself, configures a pie, a line and a horizontal bar chart, and lets the presenters push
 * results back through the show* callbacks and setPayLabel. initView must run before initData,
 * because it reads the stored login data into userInfo, builds payLabels and sets up the charts,
 * and the later loads and callbacks rely on all three. The callback registered in
 * initRefreshLayout and every RefreshEvent both go through refreshData, which repeats initData's
 * loads except the banner and the menu. Location fixes from LocationHelper arrive in
 * onLocationChanged and feed both the address label and the city picker.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPUtils;
import com.coorchice.library.SuperTextView;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.d;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.constant.SpKeys;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.event.NoticeEvent;
import com.melvoria.housekeeper.event.RefreshEvent;
import com.melvoria.housekeeper.mvp.contract.CaiPuContract;
import com.melvoria.housekeeper.mvp.contract.HomeContract;
import com.melvoria.housekeeper.mvp.model.bean.CollectAnalyzeBean;
import com.melvoria.housekeeper.mvp.model.entities.CaiPuMenu;
import com.melvoria.housekeeper.mvp.model.entities.CollectionEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.LunBoEntity;
import com.melvoria.housekeeper.mvp.presenter.CaiPuPresenter;
import com.melvoria.housekeeper.mvp.presenter.HomePresenter;
import com.melvoria.housekeeper.ui.activity.home.CouponScanActivity;
import com.melvoria.housekeeper.ui.activity.home.EventDetailActivity;
import com.melvoria.housekeeper.ui.activity.home.MyReportActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.CollectRecordTotalActivity;
import com.melvoria.housekeeper.ui.activity.mine.EarnActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.SysInfoActivity;
import com.melvoria.housekeeper.ui.adapter.HomeShopAdapter;
import com.melvoria.housekeeper.utils.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastUtils;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.LocationHelper;
import com.melvoria.housekeeper.utils.LogUtils;
import com.melvoria.housekeeper.utils.MoneyUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.view.BannerImageLoader;
import com.melvoria.housekeeper.view.BarChartHelper;
import com.melvoria.housekeeper.view.CustomLineChartRenderer;
import com.melvoria.housekeeper.view.LineChartHelper;
import com.melvoria.housekeeper.view.MarkerViewBar;
import com.melvoria.housekeeper.view.MyMarkerView;
import com.youth.banner.Banner;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements AMapLocationListener, CaiPuContract.View, HomeContract.View, CustomAdapt {
    @BindView(R.id.home_banner)
    Banner mHomeBanner;
    @BindView(R.id.tv_address_name)
    TextView mTvAddressName;
    @BindView(R.id.gv_home_shop)
    GridView mGvHomeShop;
    @BindView(R.id.tv_today_receipt_num)
    TextView mTvTodayReceiptNum;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.hor_bar_chart)
    HorizontalBarChart horBarChart;

    @BindView(R.id.iv_data_null)
    ImageView ivDataNull;
    @BindView(R.id.ll_pie)
    LinearLayout llPie;
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.tab_client)
    TabLayout tabClient;

    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    //  小金库Layout
    @BindView(R.id.ll_xiaojinku_money)
    LinearLayout llJinku;
    //    商户名称
    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    //    收款总数
    @BindView(R.id.tv_collect_amt)
    TextView mTvCollectAmt;
    //    收款次数
    @BindView(R.id.tv_collect_count)
    TextView mTvCollectCount;
    //    提示信息
    @BindView(R.id.tv_tip_title)
    TextView mTvTipTitle;


    @BindView(R.id.stv_order_amt)
    SuperTextView stvOrderAmt;
    @BindView(R.id.stv_order_fee)
    SuperTextView stvOrderFee;
    @BindView(R.id.stv_order_real)
    SuperTextView stvOrderReal;


    @BindView(R.id.tv_ali)
    TextView tvAli;
    @BindView(R.id.tv_wx)
    TextView tvWx;

    @BindView(R.id.tv_auth)
    TextView tvAuth;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_yl_union)
    TextView tvYlUnion;

    //    今日收款金额
    @BindView(R.id.tv_today_receipt_money)
    TextView mTvTodayReceiptMoney;
    //    今日台卡收款
    @BindView(R.id.tv_today_haibao_money)
    TextView mTvTodayHaiBaoMoney;

    /**
     * Filled in initView in the order tvAli, tvWx, tvYlUnion, tvCard, tvAuth, so setPayLabel index
     * 0 writes to tvAli and index 4 to tvAuth; it stays null until initView runs.
     */
    TextView[] payLabels;

    @BindView(R.id.iv_refresh_icon)
    ImageView mIvRefreshIcon;


    private HomeShopAdapter shopAdapter;

    /**
     * Read once in initView from the SpKeys.LOGIN_DATA entry; initData and refreshData take the
     * merchant number from it for their collection requests.
     */
    private LoginEntity.DataBean userInfo;

    /**
     * Both presenters are created together with the fragment but only receive this view in
     * initView through attachView, before any load is requested.
     */
    private HomePresenter homePresenter = new HomePresenter();
    private CaiPuPresenter caiPuPresenter = new CaiPuPresenter();

    private LocationHelper locationHelper;//定位帮助类
    /**
     * Formatted as yyyyMMdd once in initView and reused by every loadCollectAnalyze call, while
     * loadCollection formats a new Date on each call, so a screen left open past midnight sends
     * the two requests different days.
     */
    private String todayDate;//时间

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick(R.id.iv_refresh_icon)
    public void onRefreshClick() {
        // Hands the tap to the refresh layout with an argument of 0; the icon's spin is started
        // separately in refreshData.
        mRefreshLayout.e(0);
    }

    @OnClick({R.id.ll_my_report, R.id.ll_coupon, R.id.ll_receive_history, R.id.tv_collect_tip, R.id.ll_xiaojinku_money})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.ll_coupon:
                // 优惠券
                ActivityUtils.startActivity(getActivity(), CouponScanActivity.class);
                break;
            case R.id.ll_my_report:
                // 营销报表
                ActivityUtils.startActivity(getActivity(), MyReportActivity.class);
                break;
            case R.id.ll_receive_history:
                // 收款记录
                ActivityUtils.startActivity(getActivity(), CollectRecordTotalActivity.class);
                break;
            case R.id.tv_collect_tip:
                // 收款分析提醒
                MessageDialog.show((AppCompatActivity) getActivity(), "收款分析", "数据为截止前一天的收款数据", "确定");
                break;
            case R.id.ll_xiaojinku_money:
                // 小金库
                ActivityUtils.startActivity(getActivity(), EarnActivity.class);
                break;
        }
    }

    //  切换城市
    @OnClick(R.id.ll_change_address)
    public void onLocationClick() {
        // The hot-city list is rebuilt with the same five fixed entries on every tap, and the
        // picker starts with a fixed located city until onLocationChanged passes a real fix
        // through locateComplete.
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        CityPicker.from(this)
                .setLocatedCity(new LocatedCity("上海", "上海", "101020100"))
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {

                    @Override
                    public void onPick(int position, City data) {
                        // A pick only changes the address label; no data is reloaded for the
                        // chosen city.
                        mTvAddressName.setText(data.getName());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onLocate() {
                        // Restarting location leads back to onLocationChanged, which hands the new
                        // fix to the open picker.
                        locationHelper.startLocation();
                    }
                })
                .show();
    }

    //    首页 - 短消息中心
    @OnClick(R.id.ll_sys_info)
    public void onSysInfoClick() {
        ActivityUtils.startActivity(getActivity(), SysInfoActivity.class);
    }

    @Override
    protected void initView() {
        // This array order is the index mapping that setPayLabel relies on.
        payLabels = new TextView[]{tvAli, tvWx, tvYlUnion, tvCard, tvAuth};

        // The fragment registers itself as the AMapLocationListener, so every fix or failure lands
        // in onLocationChanged.
        locationHelper = new LocationHelper().init(getActivity()).initOption().setListener(this);

        homePresenter.attachView(this);
        caiPuPresenter.attachView(this);
        //初始化时间
        todayDate = DateUtils.format(DateUtils.getToday(), "yyyyMMdd");

        //初始化刷新布局
        initRefreshLayout();

        //获取商户信息
        userInfo = (LoginEntity.DataBean) SpUtils.getObject(SpKeys.LOGIN_DATA);

        // When userInfo is null the merchant name keeps its layout text, and the tip below falls
        // back to "暂无信息".
        if (userInfo != null) {
            mTvMerchantName.setText(userInfo.getMerchant_name());
        }

        if (userInfo == null || TextUtils.isEmpty(userInfo.getContent())) {
            mTvTipTitle.setText("暂无信息");
        } else {
            mTvTipTitle.setText(userInfo.getContent());
        }

        // The coupon entry is shown only when getUser_type() and getIsXltMer() both equal "1";
        // llJinku is set to GONE in both branches.
        if (userInfo != null && TextUtils.equals(userInfo.getUser_type(), "1") && TextUtils.equals(userInfo.getIsXltMer(), "1")) {
            llCoupon.setVisibility(View.VISIBLE);
            llJinku.setVisibility(View.GONE);
        } else {
            llCoupon.setVisibility(View.GONE);
            llJinku.setVisibility(View.GONE);
        }

        // The font is loaded from assets only while an activity is attached; otherwise the two
        // money views keep their default typeface.
        if (getActivity() != null) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DIN-Medium.ttf");
            mTvTodayHaiBaoMoney.setTypeface(typeface);
            mTvTodayReceiptMoney.setTypeface(typeface);
        }

        shopAdapter = new HomeShopAdapter(getActivity());
        mGvHomeShop.setAdapter(shopAdapter);
        mGvHomeShop.setOnItemClickListener((parent, view, position, id) -> {
            // A null item is ignored; otherwise the item is cast back to the ContentBean type that
            // showMenu put into the adapter.
            if (shopAdapter.getItem(position) != null) {
                // With no stored merchant id the default "" is used, which yields
                // "&merchantId=&soucefrom=wpgj" in the URL.
                String merId = (String) SpUtils.get(SpKeys.MERCHANT_ID, "");
                CaiPuMenu.DataBean.ContentBean item = (CaiPuMenu.DataBean.ContentBean) shopAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("name", item.getName());
                //菜谱详情菜谱添加商户号
                intent.putExtra("url", item.getSkipUrl() + "&merchantId=" + merId + "&soucefrom=wpgj");
                startActivity(intent);
            }
        });
        //请求权限
        requestPermissions();

        //  饼图
        setupPieChart(pieChart);

//          曲线
        setupLineChart(lineChart);

//        交易金额
        setupBarChart(horBarChart);

        // Tab 0 shows llPie and hides llLine, tab 1 does the reverse, and each switch replays the
        // visible chart's animation with chartAnimDuration; any other position does nothing.
        tabClient.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        llPie.setVisibility(View.VISIBLE);
                        llLine.setVisibility(View.GONE);
                        pieChart.a(chartAnimDuration, chartAnimDuration);
                        break;
                    case 1:
                        llPie.setVisibility(View.GONE);
                        llLine.setVisibility(View.VISIBLE);
                        lineChart.a(chartAnimDuration, chartAnimDuration);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupBarChart(HorizontalBarChart mChart) {
        BarChartHelper.init(mChart);
        //设置是否可以触摸
        mChart.setTouchEnabled(true);
        //设置X坐标轴
        XAxis xl = BarChartHelper.initXAxis(getActivity(), mChart);
        xl.c(3);
        // Month labels keep the last two digits of the value's integer part plus "月": 202403.0
        // becomes "202403", then "03", then "03月".
        xl.a(new l() {
            @Override
            public String a(float value) {
                String s = String.valueOf((int) value);
                s = s.substring(s.length() - 2);
                return s + "月";
            }
        });
        //设置Y坐标轴
        YAxis yl = BarChartHelper.initYAxis(getActivity(), mChart, 5);
        yl.h(false);
        yl.a(false);

        // The bar marker is tied to this chart before it is installed, the same order
        // setupLineChart uses for its marker.
        MarkerViewBar mv = new MarkerViewBar(getActivity());
        mv.setChartView(mChart);
        mChart.setMarker(mv);
    }

    /**
     * 初始化饼图控件
     */
    private void setupPieChart(PieChart mChart) {
        //展示内容为空时候【最好做页面的处理，饼状图将抹平】
        mChart.setNoDataText("暂无数据");
        //设置百分比显示【暂定】
        mChart.setUsePercentValues(true);
        //设置饼状图描述内容
        Description description = mChart.getDescription();
        description.h(false);
        //内容和四条边的间距
        mChart.c(5, 10, 5, 5);
        //设置表盘转动的摩擦系数
        mChart.setDragDecelerationFrictionCoef(0.95f);
        //设置是否显示中间的空心
        mChart.setDrawHoleEnabled(true);
        //中间空心的颜色
        mChart.setHoleColor(Color.WHITE);
        //饼状图中间可以添加透明圆圈，设置圆圈颜色
        mChart.setTransparentCircleColor(Color.WHITE);
        //是设置透明圆圈的透明度(0-255)
        mChart.setTransparentCircleAlpha(110);
        // The hole radius of 58 and the transparent circle of 61 are both percentages of the pie
        // radius, leaving a translucent white ring 3 points wide around the hole.
        mChart.setHoleRadius(58f);
        //设置饼状图中间的透明圆圈是圆饼半径的百分比
        mChart.setTransparentCircleRadius(61f);
        //设置是否显示饼状图中间的文字
        mChart.setDrawCenterText(true);
        //设置起始角度
        mChart.setRotationAngle(0);
        // 触摸旋转
        mChart.setRotationEnabled(false);
        //点击选中高亮
        mChart.setHighlightPerTapEnabled(true);
        //设置默认的当点击饼状图后显示的选中数据
        MyMarkerView mv = new MyMarkerView(getActivity());
        // This marker is installed without a setChartView call, unlike the line and bar charts.
        mChart.setMarker(mv);

        //添加一个完成动画
        mChart.b(1400, com.github.mikephil.charting.a.b.d);

        //设置饼状图底部的阐释
        Legend l = mChart.getLegend();
        l.h(false);
        // 设置是否边框内显示Label
        mChart.setDrawEntryLabels(true);
        //设置entry label的颜色
        mChart.setEntryLabelColor(Color.BLACK);
        //设置entry label的字体大小
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * 初始化曲线图控件
     */
    private void setupLineChart(LineChart mChart) {
        LineChartHelper.init(mChart);
        XAxis xl = LineChartHelper.initXAxis(getActivity(), mChart);
        xl.c(12);

        LineChartHelper.initYAxis(getActivity(), mChart, 5);

        // 设置可以触摸
        mChart.setTouchEnabled(true);
        // 在选取时显示图表标记
        MyMarkerView mv = new MyMarkerView(getActivity());
        mv.setChartView(mChart);
        mChart.setMarker(mv);
    }

    /**
     * 初始化刷新控件UI及事件
     */
    private void initRefreshLayout() {
        //下拉刷新开启，加载更多关闭
        mRefreshLayout.d(false);
        //刷新回调
        mRefreshLayout.a((d) refreshLayout -> {
            // Every refresh callback reloads through refreshData before the layout's call with
            // 1000.
            refreshData();
            refreshLayout.c(1000);
        });
        //刷新样式
        mRefreshLayout.a(getResources().getColor(R.color.all_shop_sel_color),
                getResources().getColor(R.color.chart_line_circle_color));
    }

    private void refreshData() {
        // A full 0 to 360 degree turn of the refresh icon over 800 ms, started on every reload
        // whatever its trigger.
        ObjectAnimator.ofFloat(mIvRefreshIcon, "rotation", 0, 360)
                .setDuration(800).start();

        // Same request as in initData: the merchant number from userInfo with the current date
        // freshly formatted.
        homePresenter.loadCollection(userInfo.getMerchant_no(), DateUtils.format(new Date(), "yyyyMMdd"));
        //加载数据【userID为空】
        homePresenter.loadCollectAnalyze(userInfo.getMerchant_no(), todayDate, "");
        //刷新图表数据
        homePresenter.loadChartData();
        // Unlike initData, no banner or menu request is repeated here.
        homePresenter.loadTrendData();
    }

    /**
     * 检查及请求权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // The two requests are independent; each subscription receives one boolean that is true
        // only when both permissions of its pair are granted.
        RxPermissions rxPermission = new RxPermissions(this);
        //请求定位权限
        rxPermission
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // Only a grant starts location; a denial just shows a toast and the address
                    // label keeps its current text.
                    if (granted) {
                        // 已经定位权限，请求单次定位
                        locationHelper.startLocation();
                    } else {
                        // 未获取定位权限
                        ToastUtils.show("当前获取位置权限被拒绝，请到设置中打开权限");
                    }
                });
        //请求读写权限
        rxPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.show("当前获取存储权限被拒绝,将会影响后续操作，请到设置中打开权限");
                    }
                });
    }

    @Override
    protected void initData() {
        //加载广告图片
        homePresenter.loadBanner();
        // The banner and menu loads on either side of this call are requested only here, never
        // from refreshData.
        homePresenter.loadCollection(userInfo.getMerchant_no(), DateUtils.format(new Date(), "yyyyMMdd"));
        //加载菜谱首页
        caiPuPresenter.loadMenu();
        //加载数据【userID为空】
        homePresenter.loadCollectAnalyze(userInfo.getMerchant_no(), todayDate, "");
        //刷新图表数据
        homePresenter.loadChartData();
        homePresenter.loadTrendData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void showBanner(ArrayList<LunBoEntity.DataBean> dataList) {
        // The URL list is built in dataList order, so a click position indexes the same entry in
        // dataList.
        mHomeBanner.setImageLoader(new BannerImageLoader());
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (LunBoEntity.DataBean entity : dataList) {
            imgUrlList.add(entity.getLuobo_image_url());
        }
        mHomeBanner.setImages(imgUrlList);
        mHomeBanner.setDelayTime(3000);
        mHomeBanner.setIndicatorGravity(6);
        mHomeBanner.start();
        mHomeBanner.setOnBannerListener(position -> {
            LunBoEntity.DataBean dataBean = dataList.get(position);
            if (dataBean != null) {
                // An is_native of 0 opens WebActivity only when the jump path is non-empty and
                // contains "http"; any other value opens EventDetailActivity with no extras, so
                // all such banners lead to the same screen.
                if (dataBean.getIs_native() == 0) {//  跳转到H5
                    String jumpPath = dataList.get(position).getJump_path();
                    if (!TextUtils.isEmpty(jumpPath) && jumpPath.contains("http")) {
                        Intent webIntent = new Intent(getActivity(), WebActivity.class);
                        webIntent.putExtra("url", jumpPath);
                        startActivity(webIntent);
                    }
                } else {
                    Intent eventIntent = new Intent(getContext(), EventDetailActivity.class);
                    startActivity(eventIntent);
                }
            }
        });
    }

    @Override
    public void showBannerError(String error) {
        ToastUtils.show(error);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showCollection(CollectionEntity.DataBean collectionBeanList) {
        mRefreshLayout.c();
        // Prints the whole bean to standard output on every successful collection load.
        System.out.println(collectionBeanList.toString());
        //      总交易金额
        mTvTodayReceiptMoney.setText(MoneyUtils.format("" + collectionBeanList.getCollect_total_amount()));
        //      总笔数
        mTvTodayReceiptNum.setText("" + collectionBeanList.getPassagerCount());
        //      台卡交易金额
        mTvTodayHaiBaoMoney.setText(MoneyUtils.format("" + collectionBeanList.getPost_total_amount()));
    }

    @Override
    public void showCollectionDetail(CollectionEntity.DataBean collectionBeanList) {

    }

    @Override
    public void showCollectionError(String msg) {
        ToastUtils.show(msg);
        mRefreshLayout.c();
    }

    @Override
    public void showCollectionDetailError(String msg) {
    }

    @Override
    public Integer getColorInt(int color) {
        // Resolves a color resource id to its ARGB int through getResources() and boxes it; the
        // chart code below uses it for every resource color.
        return getResources().getColor(color);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        mRefreshLayout.c();
    }

    @Override
    public void showMenu(CaiPuMenu.DataBean menuEntity) {
        // The menu's content list becomes the grid's data, which the item click handler in
        // initView reads back.
        shopAdapter.setData(menuEntity.getContent());
    }

    @Override
    public void showMenuError(String error) {
        ToastUtils.show(error);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is the success case; any other code is only logged, and location keeps
            // running because stopLocation is reached only after a success.
            if (aMapLocation.getErrorCode() == 0) {
                // The picker receives the fix's city, province and city code as its located city.
                CityPicker.from(this)
                        .locateComplete(new LocatedCity(aMapLocation.getCity(),
                                aMapLocation.getProvince(), aMapLocation.getCityCode()), 132);
                String city = aMapLocation.getCity();
                //去掉城市名末尾的“市”
                if (aMapLocation.getCity().contains("市")) {
                    // If the name contains 市 anywhere, its last character is dropped, so "上海市"
                    // shows as "上海".
                    city = city.substring(0, city.length() - 1);
                }
                mTvAddressName.setText(city);
                //取消定位
                locationHelper.stopLocation();
            } else {
                LogUtils.e("定位失败" + aMapLocation.getErrorCode());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any location still running, for example after a failed fix, when the fragment is
        // destroyed.
        locationHelper.stopLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeMessage(NoticeEvent event) {
        if (event != null) {
            // Only non-empty content is stored and shown; the value is written under
            // "HOME_TIP_INFO" and read straight back, so the default welcome text applies only
            // when that key holds nothing.
            if (!TextUtils.isEmpty(event.content)) {
                SPUtils.getInstance().put("HOME_TIP_INFO", event.getContent());
                mTvTipTitle.setText(SPUtils.getInstance().getString("HOME_TIP_INFO", "旺铺管家欢迎您，用旺铺，生意旺"));
            }
        }
    }

    /**
     * 刷新数据的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // Runs on the main thread and goes through the same reload as the refresh callback,
        // including the icon spin.
        refreshData();
    }

    @Override
    public void showPieData(Integer sum, ArrayList<PieEntry> values, ArrayList<Integer> colors) {
        // A total of 0 or less swaps the chart for ivDataNull; the entries are still pushed into
        // the hidden chart below.
        if (sum.intValue() > 0) {
            ivDataNull.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
        } else {
            ivDataNull.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
        }

        // When the chart already holds a data set, only its values and colors are replaced and the
        // chart notified; the styling in the else branch is applied only on the first call.
        if (pieChart.getData() != null &&
                pieChart.getData().d() > 0) {
            PieDataSet set = (PieDataSet) pieChart.getData().d(0);

            set.d(values);
            set.a(colors);
            pieChart.getData().b();
            pieChart.i();

        } else {
            // 数据集
            PieDataSet dataSet = new PieDataSet(values, "");

            dataSet.c(false);

            dataSet.a(0.0f);
            dataSet.a(new com.github.mikephil.charting.j.g(0, 40));

            dataSet.f(5f);

            dataSet.b(true);
            dataSet.a(true);

            dataSet.j(0.2f);


            dataSet.b(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.a(Color.parseColor("#FFFE6363"));
            //标题色
            dataSet.i(getColorInt(R.color.black));

            dataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.a(colors);
            dataSet.f(5f);


            PieData pieData = new PieData(dataSet);

            pieData.a(new com.github.mikephil.charting.c.j(pieChart));
            pieData.b(13f);
            pieChart.setData(pieData);

            // 撤销所有的亮点部分
            pieChart.a((com.github.mikephil.charting.d.d[]) null);
        }
        pieChart.invalidate();
        // Every data push replays the pie animation with chartAnimDuration.
        pieChart.a(chartAnimDuration, chartAnimDuration);
    }

    @Override
    public void setPayLabel(int index, String title) {
        // The index must lie from 0 to 4 to match payLabels; any other index throws
        // ArrayIndexOutOfBoundsException.
        payLabels[index].setText(title);
    }

    /**
     * Used by the tab listener and every show*Data method; as an instance field it already holds
     * 1500 before initView runs, even though it is declared down here.
     */
    private int chartAnimDuration = 1500;

    @Override
    public void showLineData(ArrayList<Entry> values, Integer maxValue) {
        // A maximum below 50 gives the left axis a fixed 100; otherwise one sixth of the maximum,
        // by integer division, is added: 120 gives 140 and 59 gives 68.
        if (maxValue.intValue() < 50) {
            lineChart.getAxisLeft().f(100);
        } else {
            lineChart.getAxisLeft().f(maxValue.intValue() + (maxValue.intValue() / 6));
        }


        int mainColor = getResources().getColor(R.color.mainColor);
        // Same rule as the pie chart: later calls only swap the entries, so the color zones,
        // styling and limit lines are built once.
        if (lineChart.getData() != null &&
                lineChart.getData().d() > 0) {
            ((LineDataSet) ((LineData) lineChart.getData()).a(0)).d(values);
            ((LineData) lineChart.getData()).b();
            lineChart.i();
        } else {
            // The array stays all zeros unless the renderer is a CustomLineChartRenderer; only
            // then are the four resource colors filled in and handed to setColorZones with
            // thresholds 0, 10 and 50.
            int[] colors = new int[4];//银联,刷卡,支付宝,微信
            if (lineChart.getRenderer() instanceof CustomLineChartRenderer) {
                CustomLineChartRenderer renderer = (CustomLineChartRenderer) lineChart.getRenderer();
                colors[0] = getColorInt(R.color.chartColorUnion);
                colors[1] = getColorInt(R.color.chartColorCard);
                colors[2] = getColorInt(R.color.chartColorAli);
                colors[3] = getColorInt(R.color.chartColorWX);
                renderer.setColorZones(true, 0, 10, 50, colors);
            }


            LineDataSet lineDataSet = createLineDataSet(values, mainColor);
            LineData lineData = new LineData(lineDataSet);

            lineChart.setData(lineData);
            //标明警戒线
            addLimitLine(lineChart.getAxisLeft(), 10, "忙时", colors[1]);
            addLimitLine(lineChart.getAxisLeft(), 50, "高峰", colors[0]);
        }

        //刷新图表
        lineChart.invalidate();
        lineChart.a(chartAnimDuration, chartAnimDuration);
    }

    /**
     * 初始化公用的LineDataSet
     *
     * @param values 具体数据
     * @param color  曲线颜色
     */
    private LineDataSet createLineDataSet(ArrayList<Entry> values, int color) {
        // The helper builds the base set from the entries, and the passed color is then applied to
        // several of its style properties; the curve is drawn in CUBIC_BEZIER mode.
        LineDataSet lineDataSet = LineChartHelper.createDataSet(getActivity(), values);
        // 点击后的高亮线的显示样式
        lineDataSet.d(0);
        lineDataSet.h(color);
        lineDataSet.b(color);
        // 设置曲线的圆点是否中空
        lineDataSet.g(false);
        lineDataSet.m(color);
        lineDataSet.a(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.e(false);
        return lineDataSet;
    }

    @Override
    public void showBarData(CollectAnalyzeBean collectAnalyze, List<BarEntry> barEntryList) {
        // The three totals are rewritten on every call, whether the chart below is updated or
        // built, each formatted through MoneyUtils with a 元 suffix.
        stvOrderAmt.setText("交易  " + MoneyUtils.format("" + collectAnalyze.getData().getTotalOrderAmount()) + "元");
        stvOrderFee.setText("手续费  " + MoneyUtils.format("" + collectAnalyze.getData().getTotalOrderFee()) + "元");
        stvOrderReal.setText("收入  " + MoneyUtils.format("" + collectAnalyze.getData().getTotalOrderActualAmount()) + "元");
        // Later calls only replace the bar entries and notify the chart; the colors, labels and
        // bar settings are set only the first time.
        if (horBarChart.getData() != null &&
                horBarChart.getData().d() > 0) {
            ((BarDataSet) ((BarData) horBarChart.getData()).a(0)).d(barEntryList);
            ((BarData) horBarChart.getData()).b();
            horBarChart.i();

        } else {
            BarDataSet barDataSet = new BarDataSet(barEntryList, "");
            barDataSet.c(false);
            barDataSet.b(false);

            // The two colors and the two labels below are given in matching order: chartColorAli
            // with "收入" and chartColorAliApl with "手续费".
            barDataSet.a(new int[]{getColorInt(R.color.chartColorAli).intValue(), getColorInt(R.color.chartColorAliApl).intValue()});
            barDataSet.a(new String[]{"收入", "手续费"});

            BarData barData = new BarData(barDataSet);

            barData.c(Color.WHITE);
            barData.a(0.33f);

            horBarChart.setData(barData);
            horBarChart.setFitBars(true);
        }
        horBarChart.invalidate();
        horBarChart.a(chartAnimDuration, chartAnimDuration);
    }

    /**
     * 在图表中添加一条限制线
     */
    private void addLimitLine(YAxis axisBase, float limit, String label, int color) {
        // Each call adds a new line with its label at LEFT_TOP and the same color passed to two
        // setters, so calling it twice for one value draws the line twice.
        LimitLine limitLine = new LimitLine(limit, label);
        limitLine.a(color);
        limitLine.e(color);
        limitLine.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        axisBase.a(limitLine);
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, AndroidAutoSize scales this screen against a design
        // height of 735 dp rather than a width.
        return 735;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
