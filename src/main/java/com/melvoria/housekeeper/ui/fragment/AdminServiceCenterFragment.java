/*
 * Drives the admin service-center screen. Three rows open the system message, notice and feedback
 * screens, and two summary lines show the newest notice and the newest system message. Both
 * presenters are attached in initView and queried straight away. Their results land in
 * showNoticeDetail and showSysInfo, which show the first record's formatted date and content. A
 * MsgChangeEvent on the EventBus runs both queries again, so the summaries follow changes made
 * elsewhere.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.event.MsgChangeEvent;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.NoticeInfoPresenter;
import com.melvoria.housekeeper.mvp.presenter.SysInfoPresenter;
import com.melvoria.housekeeper.ui.activity.servercenter.AdminSysInfoActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.FeedBackActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.NoticeInfoActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConstants;

import contract.SysNoticeContract;
import contract.SysInfoContract;

/**
 * Admin-版本服务中心Fragment
 */
public class AdminServiceCenterFragment extends BaseFragment implements SysNoticeContract.View2, SysInfoContract.View2 {
    private TextView sysMsgDesView;
    private TextView noticeDesView;
    private View sysMsgView;
    private View sysNoticeView;
    private View feedBackView;

    /**
     * Attached in initView before their first query. This fragment receives both presenters'
     * results through its View2 interfaces.
     */
    private NoticeInfoPresenter noticeInfoPresenter = new NoticeInfoPresenter();
    private SysInfoPresenter sysInfoPresenter = new SysInfoPresenter();
    private String cachedValue;//商户编号

    /**
     * Binds the two summary text views and sends taps on the three rows through handleClick.
     */
    private void initViews(View view) {
        sysMsgDesView = view.findViewById(R.id.tv_sys_msg_des);
        noticeDesView = view.findViewById(R.id.tv_notice_des);
        sysMsgView = view.findViewById(R.id.rl_sys_msg);
        sysNoticeView = view.findViewById(R.id.rl_sys_notice);
        feedBackView = view.findViewById(R.id.rl_feed_back);

        sysMsgView.setOnClickListener(view1 -> handleClick(view1));
        sysNoticeView.setOnClickListener(view1 -> handleClick(view1));
        feedBackView.setOnClickListener(view1 -> handleClick(view1));
    }

    /**
     * Each row ID opens its screen. IDs that match no case do nothing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_feed_back:
                ActivityNavigator.startActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.rl_sys_msg:
                ActivityNavigator.startActivity(getActivity(), AdminSysInfoActivity.class);
                break;
            case R.id.rl_sys_notice:
                ActivityNavigator.startActivity(getActivity(), NoticeInfoActivity.class);
                break;
            default:
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showNoticeDetail(SysInfoEntity.DataBean data) {
        // A null result or an empty list shows the no-notice text. Otherwise only the first record
        // is shown: the formatted date, a space, then the content.
        if (data == null || data.getSecordList().size() <= 0) {
            noticeDesView.setText("暂无公告");
        } else {
            SysInfoEntity.DataBean.SecordListBean secordListBean = data.getSecordList().get(0);
            String date = secordListBean.getCreate_date();
            Date parse;
            try {
                parse = DateUtils.parseDate(date);
                noticeDesView.setText(DateUtils.formatDate(parse) + " " + secordListBean.getContent());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_admin_service_center;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showSysInfo(SysInfoEntity.DataBean data) {
        // Same handling as showNoticeDetail, applied to system messages with the no-message
        // placeholder.
        if (data == null || data.getSecordList().size() <= 0) {
            sysMsgDesView.setText("暂无消息");
        } else {
            SysInfoEntity.DataBean.SecordListBean secordListBean = data.getSecordList().get(0);
            String date = secordListBean.getCreate_date();
            Date parse;
            try {
                parse = DateUtils.parseDate(date);
                sysMsgDesView.setText(DateUtils.formatDate(parse) + " " + secordListBean.getContent());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the superclass call, so the fields are set before any setup the
        // base class starts.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Any MsgChangeEvent runs both queries again on the main thread, which refreshes both summary
     * lines.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceCheckEvent(MsgChangeEvent event) {
        noticeInfoPresenter.readNotice("1", "1");
        sysInfoPresenter.updateSysInfo("1", "1");
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void showSysInfoError(String tip) {
        ToastHelper.showShort(tip);
    }

    @Override
    protected void initView() {
        noticeInfoPresenter.attachView(this);
        sysInfoPresenter.attachView(this);

        // An empty string is used when no merchant number is stored.
        cachedValue = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
        noticeInfoPresenter.readNotice("1", "1");//查询公告
        sysInfoPresenter.updateSysInfo("1", "1");//查询系统消息
    }

    @Override
    public void showNoticeError(String msg) {
        ToastHelper.showShort(msg);
    }


}
