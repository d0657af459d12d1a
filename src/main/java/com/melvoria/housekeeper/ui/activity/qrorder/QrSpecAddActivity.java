/*
 * Edits one spec group: its name, whether its values are single or multiple choice, and its rows
 * of description and price. The launching intent supplies the category id, add or edit mode and,
 * for edits, the group to prefill. save validates the form and stamps the choice type onto every
 * row. It then calls the presenter when a category id is set, or writes to DraftCache when it is
 * 0. onAddSuccess and onEditSuccess end the screen with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsTypeBean;
import com.melvoria.housekeeper.mvp.presenter.QrSpecAddPresenter;
import com.melvoria.housekeeper.ui.adapter.QrSpecAddAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DraftCache;

import java.util.Arrays;
import java.util.List;

public class QrSpecAddActivity extends XActivity<QrSpecAddPresenter> {
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    private EditText specNameEdit;
    private RadioButton singleRadio;
    private RadioButton multiRadio;
    private RadioGroup choiceGroup;
    private RecyclerView specRecycler;
    private View plusButton;
    private View saveButton;

    /**
     * Non-zero means specs are created, changed and deleted through the presenter; 0 keeps them in
     * DraftCache.
     */
    int categoryId;
    int choiceType = 1; //1-->单选，0-->多选
    QrSpecAddAdapter specAdapter;
    int mode = MODE_ADD; //0-->新增，1-->修改
    /**
     * The group being edited; only read for prefilling when mode is MODE_EDIT.
     */
    SpecsTypeBean editingType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_spec_add;
    }

    @Override
    public QrSpecAddPresenter createPresenter() {
        return new QrSpecAddPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        specNameEdit = findViewById(R.id.et_spec_name);
        singleRadio = findViewById(R.id.rb_single);
        multiRadio = findViewById(R.id.rb_mul);
        choiceGroup = findViewById(R.id.rg);
        specRecycler = findViewById(R.id.rv);
        plusButton = findViewById(R.id.iv_plus);
        saveButton = findViewById(R.id.btn_save);
        plusButton.setOnClickListener((v)->onPlusOrSaveClick(v));
        saveButton.setOnClickListener((v)->onPlusOrSaveClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("BUNDLE_KEY1",0);
        mode = intent.getIntExtra("BUNDLE_KEY2",MODE_ADD);
        editingType = intent.getParcelableExtra("BUNDLE_KEY3");

        specRecycler.setLayoutManager(new LinearLayoutManager(activity));
        specRecycler.setNestedScrollingEnabled(false);
        specAdapter = new QrSpecAddAdapter();
        specAdapter.bindToRecyclerView(specRecycler);
        specAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SpecsBean bean = (SpecsBean) specAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.iv_sub:{
                        // A row of a stored group in edit mode is deleted through the presenter as
                        // a one-item list, with its position. In every other case the row just
                        // leaves the adapter.
                        if(categoryId!=0 && mode==MODE_EDIT){
                            getPresenter().deleteSpecs(position,Arrays.asList(bean));
                        }else specAdapter.remove(position);
                        break;
                    }
                }
            }
        });

        specAdapter.setHeaderFooterEmpty(true, true);
        choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_single:{
                        choiceType = 1;
                        break;
                    }
                    case R.id.rb_mul:{
                        choiceType = 0;
                        break;
                    }
                }
            }
        });

        // Prefill happens only in edit mode with a group present. The choice type comes from the
        // first row, and checking its radio also fires the listener, which sets the same value. A
        // group with no rows leaves the choice and the list at their defaults.
        if(mode== MODE_EDIT && editingType!= null){
            specNameEdit.setText(editingType.getSpecsTypeName());
            if(editingType.getSubItems()!=null && !editingType.getSubItems().isEmpty()){
                choiceType = editingType.getSubItems().get(0).getSpecsChoiceType();
                switch (choiceType){
                    case 0:{
                        multiRadio.setChecked(true);
                        break;
                    }
                    case 1:{
                        singleRadio.setChecked(true);
                        break;
                    }
                }
                specAdapter.setNewData(editingType.getSubItems());
            }
        }

    }

    private void onPlusOrSaveClick(View v){
        switch (v.getId()){
            case R.id.btn_save:{
                save();
                break;
            }
            case R.id.iv_plus:{
                // The current choice type is handed to the adapter for the new row.
                specAdapter.addSpec(choiceType);
                break;
            }
        }
    }

    private void save(){
        // Checks run in order: a non-empty name, at least one row, then both description and price
        // on every row. Rows checked before a failing one already carry the new choice type.
        final String saveSpecName = specNameEdit.getText().toString();
        if(TextUtils.isEmpty(saveSpecName)){
            ToastHelper.showShortText("请输入规格名称");
            return;
        }
        final List<SpecsBean> specs = specAdapter.getData();
        if(specs.size()==0){
            ToastHelper.showShortText("请设置规格值");
            return;
        }

        for(SpecsBean specsBean :specs){
            specsBean.setSpecsChoiceType(choiceType);
            if(TextUtils.isEmpty(specsBean.getSpecsDesc()) || TextUtils.isEmpty(specsBean.getSpecsPrice())){
                ToastHelper.showShortText("请设置规格值");
                return;
            }
        }

        // Presenter saves get the name, choice type, category id and full row list. A DraftCache
        // save that returns false leaves the screen open with no message.
        if(mode == MODE_ADD){
            if(categoryId!=0){
                getPresenter().createSpecs(saveSpecName,choiceType,categoryId,specs);
            }else if(DraftCache.saveSpecType(saveSpecName,specs)){
                onAddSuccess();
            }
        }else{
            if(categoryId!=0){
                getPresenter().modifySpecs(saveSpecName,choiceType,categoryId,specs);
            }else if(DraftCache.saveSpecType(saveSpecName,specs)){
                onEditSuccess();
            }
        }
    }

    /**
     * RESULT_OK makes QrSpecActivity reload its list.
     */
    public void onAddSuccess(){
        ToastHelper.showShortText("添加成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Takes one row out of the list by its adapter position.
     */
    public void removeSpec(int position){
        specAdapter.remove(position);
    }

    public void onEditSuccess(){
        ToastHelper.showShortText("修改成功");
        setResult(Activity.RESULT_OK);
        finish();
    }
}
