/*
 * Edits one receipt message field: a required title, a must-fill switch, and an optional list of
 * sub-options. The second tab reveals the sub-option list. In edit mode (intent int 1), the field
 * passed in BUNDLE_KEY2 is loaded into the views. On confirm, the title is validated, a new bean
 * is built from the current views, and on the second tab non-empty sub-options are required. The
 * bean is returned as an OK result under BUNDLE_KEY1 and the screen finishes.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ReceiptMsgBean;
import com.melvoria.housekeeper.ui.adapter.ReceiptMsgAdapter;
import com.melvoria.housekeeper.utils.ChineseCharFilterWatcher;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHeightAdjuster;

import app.config.Constants;

import java.util.ArrayList;
import java.util.List;

public class ReceitAddTvActivity extends XActivity {

    private TabLayout typeTabs;
    private LinearLayout subMsgLayout;
    private EditText titleEdit;
    private RecyclerView recyclerView;


    private View addButton;
    private View confirmButton;

    private SwitchButton mustSwitch;

    /**
     * Holds the field loaded for editing; confirm replaces it with a fresh bean, so fields not set
     * on confirm are not carried over.
     */
    ReceiptMsgBean bean;

    ReceiptMsgAdapter adapter;

    /**
     * Read from BUNDLE_KEY1 with a default of 0; only 1 triggers loading the existing field.
     */
    int editType; //1：编辑


    @Override
    public void bindUI(View rootView) {
        typeTabs = findViewById(R.id.tab_type);
        titleEdit = findViewById(R.id.et_title);
        recyclerView = findViewById(R.id.rv);
        subMsgLayout = findViewById(R.id.ll_sub_msg);
        mustSwitch = findViewById(R.id.switch_button);
        addButton = findViewById(R.id.iv_plus);
        confirmButton = findViewById(R.id.btn_confirm);
        addButton.setOnClickListener(this::handleClick);
        confirmButton.setOnClickListener(this::handleClick);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        editType = getIntent().getIntExtra("BUNDLE_KEY1",0);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(this, 0.5f)));

        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ReceiptMsgAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Tapping a row's iv_sub child removes that row from the adapter's list at the tapped
        // position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_sub:
                        ReceitAddTvActivity.this.adapter.remove(position);
                        break;
                }
            }
        });

        typeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 hides the sub-option section and tab 1 shows it; other positions leave
                // visibility unchanged.
                switch (tab.getPosition()) {
                    case 0:
                        subMsgLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        subMsgLayout.setVisibility(View.VISIBLE);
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

        // The tab listener is registered before this, so when fillData selects tab 1 the listener
        // also makes the sub-option section visible.
        if(editType==1){
            bean = getIntent().getParcelableExtra("BUNDLE_KEY2");
            fillData(bean);
        }

        titleEdit.addTextChangedListener(new ChineseCharFilterWatcher(titleEdit, Constants.INPUT_RULE));

        ViewHeightAdjuster.attachTo(findViewById(android.R.id.content));
    }



    /**
     * iv_plus asks the adapter to append an entry. btn_confirm validates the views and returns the
     * result to the caller.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus:
                adapter.addItem();
                break;
            case R.id.btn_confirm:
                 String title = titleEdit.getText().toString().trim();
                 if(TextUtils.isEmpty(title)){
                     ToastHelper.showShort("请输入标题信息");
                     return;
                 }
                 // A new bean is built each time, so on tab 0 subTitles is never set, even when
                 // the adapter still holds entries from an earlier switch to tab 1.
                 bean = new ReceiptMsgBean();
                 bean.setTitle(title);
                bean.setMust(mustSwitch.isChecked());

                 // Blank entries are dropped rather than rejected. For example, ["A", "", "B"]
                 // becomes ["A", "B"], while ["", ""] filters down to nothing and shows the same
                 // prompt as an empty list.
                 if(typeTabs.getSelectedTabPosition()==1){
                     List<String> list = adapter.getData();
                     if(list.size()==0){
                         ToastHelper.showShort("请输入选填信息");
                         return;
                     };
                     List<String> tmp = new ArrayList<>();
                     for(String item:list){
                         if(!TextUtils.isEmpty(item)) tmp.add(item);
                     }
                     if(tmp.size()==0){
                         ToastHelper.showShort("请输入选填信息");
                         return;
                     };
                     bean.setSubTitles(tmp);
                 }

                 // The caller receives the bean as a parcelable extra under BUNDLE_KEY1 with
                 // RESULT_OK; leaving through a validation toast returns no result.
                 Intent intent = new Intent();
                 intent.putExtra("BUNDLE_KEY1",bean);
                 setResult(Activity.RESULT_OK,intent);
                 finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receit_add_tv;
    }

    /**
     * Does nothing for a null bean. Sub-options are loaded and tab 1 is selected only when the
     * list is non-null and non-empty; otherwise the tab stays as it was.
     */
    private void fillData(ReceiptMsgBean bean){
        if(bean!=null){
            titleEdit.setText(bean.getTitle());
            mustSwitch.setChecked(bean.isMust());
                List<String> data = bean.getSubTitles();
                if(data!=null&&data.size()>0){
                    adapter.setNewData(data);
                    typeTabs.getTabAt(1).select();
                }
        }
    }
}
