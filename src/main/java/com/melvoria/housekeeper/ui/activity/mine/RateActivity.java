/*
 * Lists settlement rates. initView attaches the SignatureInfoPresenter, sets up an empty
 * RateAdapter with 1 dp item spacing and calls submitSignature; showRate then replaces the list
 * with the returned settlement entries. Only showRate and showRateError act here, and the
 * signature, message and uuid callbacks do nothing.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;
import com.melvoria.housekeeper.mvp.model.entities.SignatureEntity;
import com.melvoria.housekeeper.mvp.presenter.SignatureInfoPresenter;
import com.melvoria.housekeeper.ui.adapter.RateAdapter;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.RateContract;

public class RateActivity extends BaseActivity implements RateContract.View2 {


    private RecyclerView recyclerView;
    RateAdapter adapter;
    /**
     * Created with the activity and attached in initView before submitSignature is called, so the
     * presenter's callbacks reach this view.
     */
    SignatureInfoPresenter presenter = new SignatureInfoPresenter();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // Starts from an empty list so the adapter can be bound before data arrives. recyclerView
        // must already have been assigned by bindUI.
        adapter = new RateAdapter(new ArrayList<>(0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(((int) DensityUtils2.dp2px(this, 1))));
        adapter.bindToRecyclerView(recyclerView);
        presenter.submitSignature();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rate;
    }

    @Override
    public void showRate(RateEntity.DataBean data){
        // Replaces the whole list with getStlmList instead of appending to it.
        adapter.setNewData(data.getStlmList());
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showSignature(SignatureEntity.DataBean data) {

    }

    @Override
    public void showRateError(String message) {
        ToastHelper.showShort(message);
    }

    /** This screen asks for no signed contract. */
    @Override
    public void showUuid(String uuid) {
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }
}
