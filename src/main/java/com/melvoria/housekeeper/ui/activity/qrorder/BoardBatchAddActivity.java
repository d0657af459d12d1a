/*
 * Form for creating several tables at once in one chosen area. Area choice works as a round trip:
 * a tap asks the presenter for areas, onAreasLoaded fills the AreaPopup, and its listener stores
 * the chosen boardArea and shows its name. Save checks that all four fields are filled and an area
 * is chosen, then passes the raw strings and the area id to the presenter. The presenter reports
 * success through onBatchAdded, which closes the screen with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.presenter.BoardBatchAddPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.view.AreaPopup;

public class BoardBatchAddActivity extends XActivity<BoardBatchAddPresenter> {
    private TextView redMarkView;
    private EditText boardNumEdit;
    private TextView redMarkView2;
    private EditText startNameEdit;
    private EditText prefixEdit;
    private EditText personNumEdit;
    private TextView areaNameView;
    private View areaNameLayout;
    private View saveView;

    AreaPopup areaPicker;
    QrBoardAreaBean boardArea;

    /**
     * One dispatcher for the area row and the save button, keyed by view id.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area_name:
                // The popup is filled only when the presenter answers through onAreasLoaded.
                getPresenter().loadBoardAreas();
                break;
            case R.id.btn_save:
                String boardNum = boardNumEdit.getText().toString();
                String startName = startNameEdit.getText().toString();
                String prefix = prefixEdit.getText().toString();
                String personNum = personNumEdit.getText().toString();

                // Unlike the single-table form, the area is checked on boardArea itself, so save
                // is blocked until a popup selection is made.
                if (!ViewHelper.areAllNonEmpty(new String[]{boardNum, startName, prefix, personNum}) || boardArea == null) {
                    ToastHelper.showShortText("请完善资料");
                    return;
                }

                // The count, starting name, prefix and seat number are passed as typed strings; no
                // number parsing happens here.
                getPresenter().createBoards(boardNum, startName, prefix, personNum, boardArea.getBoardAreaId());
                break;
            default:
                break;
        }
    }

    /**
     * No toast is shown here. RESULT_OK only signals the caller that tables were added.
     */
    public void onBatchAdded() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public BoardBatchAddPresenter createPresenter() {
        return new BoardBatchAddPresenter();
    }

    // 获取区域成功
    public void onAreasLoaded(ListPageData<QrBoardAreaBean> boardAreaList) {
        // Always preselects the first row, since there is no current area to match.
        areaPicker.setAreaData(boardAreaList.getRows(), 0);
    }

    @Override
    public void bindUI(View rootView) {
        redMarkView = (TextView) findViewById(R.id.tv_red1);
        boardNumEdit = (EditText) findViewById(R.id.et_board_num);
        redMarkView2 = (TextView) findViewById(R.id.tv_red2);
        startNameEdit = (EditText) findViewById(R.id.et_start_name);
        prefixEdit = (EditText) findViewById(R.id.et_prefix);
        personNumEdit = (EditText) findViewById(R.id.et_person_num);
        areaNameView = (TextView) findViewById(R.id.tv_area_name);
        areaNameLayout = findViewById(R.id.ll_area_name);
        saveView=findViewById(R.id.btn_save);

        areaNameLayout.setOnClickListener(v -> handleClick(v));
        saveView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Red required-field marks for the two marked labels.
        ViewHelper.appendRedStar(redMarkView);
        ViewHelper.appendRedStar(redMarkView2);

        areaPicker = new AreaPopup(activity);
        areaPicker.setPopupGravity(Gravity.BOTTOM);
        // 区域选择器监听
        areaPicker.setSelectListener(new AreaPopup.OnAreaSelectListener() {
            @Override
            public void onSelect(QrBoardAreaBean qrBoardAreaBean) {
                boardArea = qrBoardAreaBean;
                areaNameView.setText(boardArea.getBoardAreaName());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_board_batch_add;
    }
}
