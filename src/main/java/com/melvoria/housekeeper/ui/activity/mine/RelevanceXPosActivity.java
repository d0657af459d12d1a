/*
 * Shows the devices that can be tied to one XPos terminal for printing, and binds or unbinds each
 * after a confirmation dialog. The list loads in a single request with load-more turned off.
 * Unlike the other relation screens, a successful bind or unbind sets the tapped row's isBind flag
 * and redraws just that row, with no reload.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.mvp.model.entities.XPosRelateDeviceList;
import com.melvoria.housekeeper.mvp.presenter.RelevanceXPosPresenter;
import com.melvoria.housekeeper.ui.adapter.RelevanceXposAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.List;

/**
 * @描述： @打印设置  关联设备
 */
public class RelevanceXPosActivity extends BaseRefreshActivity<RelevanceXPosPresenter> {
    String xposSn;
    String shopId;

    @Override
    public void loadData() {
        // Turned off on every load because getPosTicket takes no page arguments; the whole list
        // comes in one response.
        refreshLayout.setEnableLoadMore(false);
        getPresenter().getPosTicket(xposSn,shopId);

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new RelevanceXposAdapter();
    }

    public void onRelateSuccess(int pos) {
        ToastHelper.showShort("关联成功");
        // pos is the adapter position captured when the dialog opened; the row is changed in
        // place, so its isBind must now match the bind just made.
        XPosRelateDeviceList.DataBean item = (XPosRelateDeviceList.DataBean) listAdapter.getItem(pos);
        item.setIsBind(1);
        listAdapter.notifyItemChanged(pos);

    }

    @Override
    public RelevanceXPosPresenter createPresenter() {
        return new RelevanceXPosPresenter();
    }

    public void showDevices(List<XPosRelateDeviceList.DataBean> data) {
        if(!isLoadingMore){
            // setNewData replaces the rows for a fresh load; addData would only append.
            listAdapter.setNewData(data);
        }else {
            listAdapter.addData(data);
        }
        // The footer gets this response's size, which equals the rows shown after a replace; for
        // example 6 devices in gives a footer for 6.
        showNoMoreFooter(data.size());

    }

    public void onUnrelateSuccess(int pos) {
        ToastHelper.showShort("取消关联成功");
        XPosRelateDeviceList.DataBean item = (XPosRelateDeviceList.DataBean) listAdapter.getItem(pos);
        item.setIsBind(0);
        listAdapter.notifyItemChanged(pos);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        xposSn = getIntent().getStringExtra("xposSn");
        shopId = getIntent().getStringExtra("shopId");
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("打印设置");
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final XPosRelateDeviceList.DataBean item = (XPosRelateDeviceList.DataBean) listAdapter.getItem(position);

                // isBind 0 offers binding; any other value offers unbinding.
                if (item.getIsBind() == 0) {
                    MessageDialog.show(activity, "提示", "您确定要关联该设备吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            getPresenter().addPosTicket(xposSn, item.getSn(),position);
                            return false;
                        }
                    });

                } else {
                    MessageDialog.show(activity, "提示", "您确定要取消关联吗？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // Unbinding sends only the device serial and position, not xposSn.
                            getPresenter().deletePosTicket(item.getSn(),position);
                            return false;
                        }
                    });
                }
            }
        });
    }


}
