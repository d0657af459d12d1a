/*
 * A form that creates a category or renames an existing one. Mode 0 creates. Mode 1 edits the
 * category passed in BUNDLE_KEY2 and pre-fills its name. submit checks the name and calls the
 * presenter, which reports back through onAddSuccess or onEditSuccess. Both callbacks set
 * RESULT_OK and close the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.SpanUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.presenter.CategoryAddPresenter;
import com.melvoria.housekeeper.utils.ButtonStateBinder;
import com.melvoria.housekeeper.utils.ToastHelper;

/**
 * 添加分类
 */

public class QrCateAddActivity extends XActivity<CategoryAddPresenter> {
    private EditText nameInput;
    private TextView labelView;
    private View saveView;
    private Button saveButton;
    int mode;//0，添加，1，修改
    /**
     * Read from BUNDLE_KEY2. initViews and submit use it only in mode 1, so it must be present
     * whenever mode is 1.
     */
    QrGoodsCategoryBean editingCategory;

    private void submit() {
        String name = nameInput.getText().toString();
        // TextUtils.isEmpty checks length only, so a name made of spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort("请完善资料");
            return;
        }
        if (mode == 0) {
            getPresenter().createCategory(name);
        } else {
            // Any mode other than 0 counts as an edit and needs the id of editingCategory.
            getPresenter().batchModifyCategory(editingCategory.getCategoryId(), name);
        }
    }

    public void onAddSuccess() {
        ToastHelper.showShort("添加成功");
        setResult(RESULT_OK);
        finish();
    }

    public void onEditSuccess() {
        ToastHelper.showShort("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public CategoryAddPresenter createPresenter() {
        return new CategoryAddPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcate_add;
    }

    @Override
    public void bindUI(View rootView) {
        labelView = findViewById(R.id.tv_name);
        nameInput = findViewById(R.id.et);
        saveButton = findViewById(R.id.btn_save);
        // saveButton and saveView come from the same btn_save id. The Button reference goes to
        // ButtonStateBinder, and this View reference takes the click.
        saveView = findViewById(R.id.btn_save);
        saveView.setOnClickListener(v -> submit());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        editingCategory = (QrGoodsCategoryBean) getIntent().getParcelableExtra("BUNDLE_KEY2");

        SpanUtils s = new SpanUtils();
        s.append("分类名称");
        // Only the asterisk is coloured red, marking the name as required.
        s.append("*").setForegroundColor(Color.RED);
        labelView.setText(s.create());
        ButtonStateBinder.bindButtonState(saveButton, nameInput);

        // Only edit mode pre-fills the field, so add mode starts empty.
        if (mode == 1) {
            nameInput.setText(editingCategory.getCategoryName());
        }
    }
}
