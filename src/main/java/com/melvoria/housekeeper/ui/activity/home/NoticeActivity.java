/*
 * Shows the message-center summary, with one row each for service, system, device and settlement
 * messages, each giving its latest item or an unread count. Every resume asks NoticePresenter for
 * platform notices and for trade notices for the logged-in merchant number. showSysInfo and
 * showServiceNotice then fill the rows from the beans they are given. Tapping a row opens its
 * detail screen through ActivityUtils with a Bundle.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.NoticeUnReadBean;
import com.melvoria.housekeeper.mvp.model.entities.SettleException;
import com.melvoria.housekeeper.mvp.model.entities.SysInNoticeEntity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoBean;
import com.melvoria.housekeeper.mvp.presenter.NoticePresenter;
import com.melvoria.housekeeper.ui.activity.servercenter.DeviceNoticeActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.SetltleBugNoticeActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.SysInfoActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import app.config.LoginCache;

public class NoticeActivity extends XActivity<NoticePresenter> {

    private RelativeLayout deviceLayout;
    private TextView serviceContentText;
    private ImageView settleIcon;
    private TextView serviceTimeText;
    private View deviceItem;
    private View serviceItem;
    private TextView sysUnreadText;
    private View sysItem;
    private TextView sysTimeText;
    private TextView sysContentText;
    private TextView unreadCountText;
    private TextView deviceTimeText;
    private TextView deviceContentText;
    private TextView settleContentText;
    private TextView settleTitleText;
    private TextView settleTimeText;
    private ImageView serviceIcon;
    private View settleItem;
    private SuperTextView settleUnreadBadge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    public void bindUI(View rootView) {
        serviceContentText = findViewById(R.id.tv_content_service);
        serviceTimeText = findViewById(R.id.tv_time_service);
        sysContentText = findViewById(R.id.tv_content_sys);
        sysTimeText = findViewById(R.id.tv_time_sys);
        sysUnreadText = findViewById(R.id.tv_sys_unread);
        deviceContentText = findViewById(R.id.tv_content_device);
        unreadCountText = findViewById(R.id.tv_notice_unread);
        deviceTimeText = findViewById(R.id.tv_time_device);
        deviceLayout = findViewById(R.id.rl_device);
        serviceIcon = findViewById(R.id.iv_img_service);
        settleIcon = findViewById(R.id.iv_img_settle);
        settleTitleText = findViewById(R.id.tv_title_settle);
        settleContentText = findViewById(R.id.tv_content_settle);

        settleTimeText = findViewById(R.id.tv_time_settle);
        settleUnreadBadge = findViewById(R.id.tv_notice_unread_settle);

        serviceItem = findViewById(R.id.rl_service);
        sysItem = findViewById(R.id.rl_sys);
        deviceItem = findViewById(R.id.rl_device);
        settleItem = findViewById(R.id.rl_settle_notice);
        serviceItem.setOnClickListener(v -> {
            onClick(v);
        });
        sysItem.setOnClickListener(v -> {
            onClick(v);
        });

        deviceItem.setOnClickListener(v -> {
            onClick(v);
        });
        settleItem.setOnClickListener(v -> {
            onClick(v);
        });

    }

    /**
     * Service and system rows open the same SysInfoActivity, with bundle "type" set to 0 for
     * service and 1 for system. The device and settlement rows pass an empty bundle.
     */
    private void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_device:

                ActivityUtils.startActivity(bundle, DeviceNoticeActivity.class);
                break;
            case R.id.rl_service:
                bundle.putInt("type", 0);
                ActivityUtils.startActivity(bundle, SysInfoActivity.class);
                break;
            case R.id.rl_sys:
                bundle.putInt("type", 1);
                ActivityUtils.startActivity(bundle, SysInfoActivity.class);
                break;
            case R.id.rl_settle_notice:
                ActivityUtils.startActivity(bundle, SetltleBugNoticeActivity.class);
                break;
        }
    }

    /**
     * The device row is shown only for users whose login type is the string "1"; it is hidden for
     * all others.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        actionBar.getTitleTextView().setText("消息中心");
        if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "1")) {
            deviceLayout.setVisibility(View.VISIBLE);
        } else {
            deviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Notices are reloaded on each resume, so counts cleared on a detail screen update on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getPresenter().loadPlatformNotice();
        getPresenter().loadTradeNotice(LoginCache.getLoginData().getMerchantNo());
    }

    public void showUnReadNotice(NoticeUnReadBean unReadBean) {

    }

    /**
     * The system row takes the first platform notice when the page data and its list are
     * non-empty, and otherwise keeps its earlier text. For the device row, the time is set only
     * when the bean has a non-empty time string. A notice count above 0 shows the count badge and
     * the unbind message, and a count of 0 or less hides the badge and shows the empty-message
     * text.
     */
    public void showSysInfo(SysInfoBean sysInfoBean) {
        if (sysInfoBean.getPlatformNoticePageData() != null) {
            if (sysInfoBean.getPlatformNoticePageData().getDataList() != null && sysInfoBean.getPlatformNoticePageData().getDataList().size() > 0) {
                SysInfoBean.PlatformNoticePageDataBean.DataListBean dataItem = sysInfoBean.getPlatformNoticePageData().getDataList().get(0);
                sysContentText.setText(dataItem.getContent());
                sysTimeText.setText(dataItem.getCreate_date());
            }
        }
        sysInfoBean.getSysNotice();
        if (!TextUtils.isEmpty(sysInfoBean.getCreateTimeStr())) {
            deviceTimeText.setText(sysInfoBean.getCreateTimeStr());
        }
        if (sysInfoBean.getNoticeCount() > 0) {
            unreadCountText.setText(sysInfoBean.getNoticeCount() + "");
            unreadCountText.setVisibility(View.VISIBLE);
            deviceContentText.setText("您有一台收银设备被解绑");
        } else {
            unreadCountText.setVisibility(View.GONE);
            deviceContentText.setText("暂无消息");
        }
        // A missing settlement exception is treated like a zero count: the badge is hidden and the
        // empty-message text is shown.
        SettleException exception = sysInfoBean.getSettleException();
        if (exception != null && !TextUtils.isEmpty(exception.getCreateTimeStr())) {
            settleTimeText.setText(exception.getCreateTimeStr());
        }
        if (exception != null && exception.getNoticeCount() > 0) {
            settleUnreadBadge.setText(exception.getNoticeCount() + "");
            settleUnreadBadge.setVisibility(View.VISIBLE);
            settleContentText.setText("您有一笔结算异常,请点击查看");
        } else {
            settleUnreadBadge.setVisibility(View.GONE);
            settleContentText.setText("暂无消息");
        }

    }

    /**
     * Only the first record is shown, and nothing changes for a null or empty list. The content is
     * set before the time is parsed, so if building or formatting the date throws, the exception
     * is printed and the content still shows, with the previous time.
     */
    public void showServiceNotice(ArrayList<SysInNoticeEntity.DataBean.SecordListBean> recordListBeans) {
        if (recordListBeans != null && recordListBeans.size() > 0) {

            SysInNoticeEntity.DataBean.SecordListBean notice = recordListBeans.get(0);


            serviceContentText.setText(notice.getContent());
            try {
                serviceTimeText.setText(DateUtils.formatDate(new Date(notice.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
