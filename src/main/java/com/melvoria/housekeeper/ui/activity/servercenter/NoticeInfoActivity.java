/*
 * Shows a paged list of platform notices with pull-to-refresh and load-more. initView attaches the
 * presenter, inflates the empty view, sets up the refresh layout and list, then requests page 1.
 * The presenter answers through showNoticeDetail or showNoticeError. The fields page, totalCount
 * and noticeList are shared between the refresh callbacks and those answers: a refresh resets page
 * and clears the list, load-more advances page, and each result appends to noticeList before the
 * whole list goes to the adapter.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.NoticeInfoPresenter;
import com.melvoria.housekeeper.ui.adapter.SysInfoNewAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.SysNoticeContract;

public class NoticeInfoActivity extends BaseActivity implements SysNoticeContract.View2, BGARefreshLayout.BGARefreshLayoutDelegate {
  private RecyclerView recyclerView;
  private View backButton, emptyView;
  private ViewStub emptyViewStub;
  private BGARefreshLayout refreshLayout;
  private SysInfoNewAdapter noticeAdapter;
  private NoticeInfoPresenter presenter = new NoticeInfoPresenter();
  private int page = 1, pageSize = 10;
  /**
   * Holds every page loaded so far; the adapter always receives this whole list, so it must be
   * cleared before page 1 is reloaded.
   */
  private ArrayList<SysInfoEntity.DataBean.SecordListBean> noticeList = new ArrayList<>();
  /**
   * Total from the last non-empty response; load-more compares it with page * pageSize.
   */
  private int totalCount = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_notice_info;
  }

  @Override
  protected boolean isDarkTitleBar() {
    return true;
  }

  @Override
  protected void initView() {
    // Attached first so the presenter has its view before loadNotices runs at the end of this
    // method.
    presenter.attachView(this);
    // Inflating the stub here keeps emptyView non-null for showNoticeDetail; a ViewStub can be
    // inflated only once.
    emptyView = emptyViewStub.inflate();
    initRefresh();
    // Reuses the system-notice item type defined in SysInfoActivity.
    noticeAdapter = new SysInfoNewAdapter(SysInfoActivity.TYPE_SYSTEM_NOTICE);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 20)));
    recyclerView.setAdapter(noticeAdapter);
    loadNotices();
  }

  @Override
  protected void initListener() {

  }

  @Override
  public void bindUI(View rootView) {
    recyclerView = findViewById(R.id.rcv_notice_info);
    emptyViewStub = findViewById(R.id.vtb_empty);
    refreshLayout = findViewById(R.id.rl_refresh);
    backButton = findViewById(R.id.iv_notice_back);
    backButton.setOnClickListener(v -> goBack());
  }

  @Override
  public void showNoticeError(String message) {
    refreshLayout.endRefreshing();
    refreshLayout.endLoadingMore();
    // Undoes the increment made when load-more began, so the failed page is requested again next
    // time; page never drops below 1.
    if (page > 1) {
      page--;
    }
    ToastHelper.showShort(message);
  }

  @Override
  public void showNoticeDetail(SysInfoEntity.DataBean data) {
    refreshLayout.endRefreshing();
    refreshLayout.endLoadingMore();
    if (data == null || data.getSecordList().size() <= 0) {
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      totalCount = data.getTotalCount();
        // Appends rather than replaces, so pages accumulate; a refresh relies on
        // noticeList.clear() having run first.
        noticeList.addAll(data.getSecordList());
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      noticeAdapter.setNewData(noticeList);
    }
  }
  private void goBack() {
    finish();
  }



  private void loadNotices() {
    presenter.readNotice(String.valueOf(page), String.valueOf(pageSize));
  }

  private void initRefresh() {
    refreshLayout.setDelegate(this);
    // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
    BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
    refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.common_bg);
    refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.common_bg);
    refreshLayout.setRefreshViewHolder(refreshViewHolder);
  }
  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // Loads more only while the pages so far have not covered the total. With pageSize 10, page 2
    // and totalCount 25, 20 < 25, so page 3 is requested. At page 3, 30 >= 25, and returning false
    // tells the layout that no load is running.
    if (pageSize * page < totalCount) {
      page++;
      loadNotices();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // Resets paging and drops the old items so the page-1 response is not appended to stale data.
    page = 1;
    noticeList.clear();
    loadNotices();
  }
}
