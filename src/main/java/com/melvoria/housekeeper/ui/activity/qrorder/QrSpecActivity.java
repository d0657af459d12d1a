/*
 * Lists spec groups and returns them to the caller as one flat list of specs. With mode 0 the
 * groups come from DraftCache and deletes act on it directly; any other mode is handed to the
 * presenter to load and delete. Adding or tapping a group opens QrSpecAddActivity with request
 * 1002, and an OK result reloads through loadData. The save button hands back every spec with its
 * group name filled in.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsTypeBean;
import com.melvoria.housekeeper.mvp.presenter.QrSpecPresenter;
import com.melvoria.housekeeper.ui.adapter.SpecsAdapter;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DraftCache;
import com.melvoria.housekeeper.view.SpecDemoPopup;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class QrSpecActivity extends BaseRefreshActivity<QrSpecPresenter> {

    /**
     * Read from BUNDLE_KEY1, default 0, and passed on to QrSpecAddActivity, which reads it as its
     * category id, so 0 means working on drafts.
     */
    int mode;

    @Override
    protected boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public void loadData() {
        // Mode 0 reads drafts synchronously; other modes leave loading to the presenter, passing
        // the mode value along.
        if(mode==0){
            loadLocalSpecs();
        }else getPresenter().loadSpecs(mode);
    }

    private void loadLocalSpecs(){
        List<SpecsTypeBean> list = DraftCache.getSpecTypes();
        showSpecs(list);
        // No request runs for drafts, so the tip and the refresh spinner are closed here directly.
        dismissTipDialog();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new SpecsAdapter(new ArrayList<>());
    }

    @Override
    public void dismissTipDialog() {
        super.dismissTipDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * After a delete through the presenter the list is reloaded rather than edited locally.
     */
    public void onDeleteSuccess() {
        ToastHelper.showShortText("删除成功");
        refreshLayout.autoRefresh();
    }

    @Override
    public QrSpecPresenter createPresenter() {
        return new QrSpecPresenter();
    }

    /**
     * A null result leaves the items already on screen untouched.
     */
    public void showSpecs(List<SpecsTypeBean> list) {
        if(list!=null){
            listAdapter.setNewData(list);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("BUNDLE_KEY1",0);
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("规格");
        actionBar.getRightTextView().setText("示例");
        actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.color_blue_deep2));
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasePopupWindow pw = new SpecDemoPopup(activity);
                pw.setPopupGravity(Gravity.CENTER);
                pw.showPopupWindow();
            }
        });

        View line_10dp = LayoutInflater.from(this).inflate(R.layout.line_10dp,null);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_qrcate_select,null);
        footer.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // BUNDLE_KEY2 of 0 opens the editor in add mode, and no group is passed.
                bundle.putInt("BUNDLE_KEY1",mode);
                bundle.putInt("BUNDLE_KEY2",0);
                ActivityUtils.startActivityForResult(bundle,activity, QrSpecAddActivity.class,1002);
            }
        });

        footer.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flattens the groups: each spec in every group gets its group's name written onto
                // it, then all specs go into one list. For example, group A with two specs and
                // group B with one give three specs, two named A and one named B. The beans are
                // changed in place.
                List<SpecsTypeBean> list = (List<SpecsTypeBean>)listAdapter.getData();
                List<SpecsBean> list1 = new ArrayList<>();

                for(SpecsTypeBean typeBean :list){
                    final  String typeName = typeBean.getSpecsTypeName();
                    for(SpecsBean specsBean :typeBean.getSubItems()){
                        specsBean.setSpecsTypeName(typeName);
                        list1.add(specsBean);
                    }
                }

                Intent returnData = new Intent();
                // The flat list travels under BUNDLE_KEY1 with RESULT_OK, so every spec must be
                // Parcelable.
                returnData.putParcelableArrayListExtra("BUNDLE_KEY1", (ArrayList<? extends Parcelable>) list1);
                setResult(Activity.RESULT_OK, returnData);
                finish();
            }
        });


        listAdapter.setHeaderView(line_10dp);
        setFooterBottomView(footer);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SpecsTypeBean data = (SpecsTypeBean) listAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_delete: {
                        // Deletion waits for confirmation. For drafts the row and its DraftCache
                        // entry, keyed by group name, go at once. Otherwise every spec of the
                        // group goes to the presenter, and the list only changes on the reload in
                        // onDeleteSuccess.
                        MessageDialog.show(activity, "提示", "要删除"+data.getSpecsTypeName()+"吗?", "确定", "取消")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        if(mode==0){
                                            listAdapter.remove(position);
                                            DraftCache.removeSpecType(data.getSpecsTypeName());
                                        }else getPresenter().deleteSpecsList(data.getSubItems());
                                        return false;
                                    }
                                });
                        break;
                    }
                }
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpecsTypeBean bean = (SpecsTypeBean) listAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY1", mode);
                // Tapping a group opens the editor in edit mode with that group as BUNDLE_KEY3.
                bundle.putInt("BUNDLE_KEY2", 1);
                bundle.putParcelable("BUNDLE_KEY3", bean);
                ActivityUtils.startActivityForResult(bundle, activity, QrSpecAddActivity.class, 1002);
            }
        });

        setRefreshState(true,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, whatever the request code; only request 1002 is started from this
        // screen.
        if(resultCode == Activity.RESULT_OK){
            loadData();
        }
    }
}
