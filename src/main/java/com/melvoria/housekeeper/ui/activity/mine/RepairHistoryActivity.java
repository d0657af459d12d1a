/*
 * Shows the merchant's repair history and lets the user mark a repair solved or phone customer
 * service. initView attaches two presenters: one loads the repairs into the adapter through
 * showRepairs, the other loads merchant details with the merchant number kept in SpUtils, and its
 * showContacts callback stores the first service phone. RepairHistoryItemListener routes row
 * actions back here: a solved repair reloads the list via showRepairDeleted, and a call request,
 * once CALL_PHONE is granted, opens a delayed dialog that dials the stored number.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;
import com.melvoria.housekeeper.mvp.model.entities.RepairEntity;
import com.melvoria.housekeeper.mvp.presenter.MobilePresenter;
import com.melvoria.housekeeper.mvp.presenter.RepairPresenter;
import com.melvoria.housekeeper.ui.adapter.RepairHistoryAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import app.config.AppConstants;

import contract.MerDetailContract;
import contract.RepairContract;

public class RepairHistoryActivity extends BaseActivity implements RepairContract.View2, MerDetailContract.View2 {

    private RecyclerView recyclerView;
    private RepairHistoryAdapter adapter;
    /**
     * Package-visible so RepairHistoryItemListener can call deleteRepair on it.
     */
    RepairPresenter repairPresenter = new RepairPresenter();
    private MobilePresenter mobilePresenter=new MobilePresenter();
    /**
     * Also package-visible for the item listener; created in initView, so permission requests must
     * come after it.
     */
    RxPermissions permissions;

    @Override
    protected void initListener() {
        // Uses the adapter built in initView, so this must run after initView or it throws.
        adapter.setItemListener(new RepairHistoryItemListener(this));
    }

    final void showCallDialog(){
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread; the dialog appears 600 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    new AlertView("",servicePhone, null, null,
                            new String[]{"取消", "呼叫"}, RepairHistoryActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 1 matches the second button, "呼叫"; position 0 cancels and
                            // does nothing.
                            if (position == 1) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // ACTION_CALL dials at once and needs the CALL_PHONE permission
                                // that the item listener requests first.
                                intent.setData(Uri.parse("tel:"+ servicePhone));
                                startActivity(intent);
                            }
                        }
                    }).show();
                }
            }, 600L);
    }

    /**
     * Set only by showContacts, from the first contact; stays null until that callback has run.
     */
    private String servicePhone;


    @Override
    protected void initView() {
        repairPresenter.attachView(this);
        mobilePresenter.attachView(this);
        // Falls back to an empty string when no merchant number was stored.
        String merchantNo = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");

        repairPresenter.loadRepairs();
        mobilePresenter.loadMerDetail(merchantNo);
        permissions = new RxPermissions(this);
        adapter = new RepairHistoryAdapter(this);
        // 10 dp converted to pixels for the gap between rows.
        recyclerView.addItemDecoration(new SpacesItemDecoration(((int) DensityUtils2.dp2px(this, 10.0F))));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_history;
    }

    @Override
    public void bindUI(View rootView) {
        // initView configures this view, so binding must happen before it.
        recyclerView = (RecyclerView) findViewById(R.id.rcv_repair_history);

    }

    @Override
    public void showRepairMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showMerDetail(MerDetailEntity.DataBean bean) {

    }

    @Override
    public void showMerDetailError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void showRepairDeleted() {
        ToastHelper.showShort("设备维修已经解决");
        // Refetches the list after the deletion; the new rows arrive through showRepairs.
        repairPresenter.loadRepairs();
    }

    @Override
    public void showRepairs(ArrayList<RepairEntity.DataBean> list) {
        // A null or empty result clears the rows already shown and shows a toast.
        if (list != null && list.size() > 0) {
            adapter.setData(list);
        }else {
            adapter.setData(new ArrayList<RepairEntity.DataBean>());
            ToastHelper.showShort("没有数据");
        }
    }

    @Override
    public void showSubmitSuccess() {

    }

    @Override
    public void showContacts(ArrayList<ContactsEntity.DataBean> list) {
        if (list != null && list.size() > 0) {
            // Only the first contact's service number is kept; a null or empty list leaves
            // servicePhone unchanged.
            servicePhone=list.get(0).getServiceMobile();
        }

    }
}
