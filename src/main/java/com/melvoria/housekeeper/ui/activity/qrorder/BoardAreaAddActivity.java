/*
 * Form for creating or renaming a QR-ordering area. initViews reads the mode and, in edit mode,
 * the area from intent extras and pre-fills the name. The save button calls onSave, which
 * validates the name and sends create or modify to the presenter. The presenter's success
 * callbacks end the screen with RESULT_OK, which makes BoardAreaActivity refresh.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.presenter.BoardAreaAddPresenter;
import com.melvoria.housekeeper.utils.ButtonStateBinder;
import com.melvoria.housekeeper.utils.ToastHelper;

public class BoardAreaAddActivity extends XActivity<BoardAreaAddPresenter> {
    private EditText nameEdit;
    private Button saveButton;
    int mode;// 0 表示添加 1表示修改
    QrBoardAreaBean boardArea;
    /**
     * Same view as saveButton, looked up a second time; it carries the click listener.
     */
    private View saveView;

    /**
     * An empty name stops the save with a toast, so the presenter is never called with "".
     */
    private void onSave() {
        String name = nameEdit.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort("请完善资料");
            return;
        }

        if (mode == 0) {
            getPresenter().createBoardArea(name);
        } else {
            // Any mode other than 0 modifies, so boardArea must have been passed as an extra.
            getPresenter().modifyBoardArea(boardArea.getBoardAreaId(), name);
        }
    }

    /**
     * Both success callbacks set RESULT_OK so the list screen reloads.
     */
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
    public BoardAreaAddPresenter createPresenter() {
        return new BoardAreaAddPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        nameEdit = (EditText) findViewById(R.id.et);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveView = findViewById(R.id.btn_save);

        saveView.setOnClickListener(v -> onSave());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Mode defaults to 0 (add) when the extra is missing.
        mode = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        boardArea = getIntent().getParcelableExtra("BUNDLE_KEY2");

        // 输入监听
        ButtonStateBinder.bindButtonState(saveButton, nameEdit);

        // The name is pre-filled only in edit mode, where boardArea is expected to be present.
        if (mode == 1) {
            nameEdit.setText(boardArea.getBoardAreaName());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_board_area_add;
    }
}
