/*
 * Screen for adding a table, or for viewing, editing, deleting and unbinding one, inside a
 * QR-ordering area. initViews reads the mode, area and board from intent extras and pre-fills the
 * form. handleClick routes every tap from the views wired in bindUI. Area choice is a round trip:
 * a tap asks the presenter for areas, onAreasLoaded fills the AreaPopup, and its select listener
 * replaces boardArea. The order code comes from QrScanActivity through onActivityResult. Save,
 * delete and unbind go to the presenter, which reports back through the on* callbacks; the add,
 * update and delete callbacks end the screen with RESULT_OK.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;
import com.melvoria.housekeeper.mvp.presenter.BoardAddPresenter;
import com.melvoria.housekeeper.ui.activity.home.QrScanActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ButtonStateBinder;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.view.AreaPopup;

import app.config.AppConstants;

public class BoardAddActivity extends XActivity<BoardAddPresenter> {
    private TextView areaNameView;
    private TextView redMarkView;
    private EditText boardNameEdit;
    private EditText boardNumEdit;
    private TextView codeView;
    private Button saveButton;
    int mode;// 0 表示添加 1表示修改
    /**
     * Area the table belongs to. It starts from the intent extra and is replaced by each popup
     * selection, and its id is sent on create and on modify.
     */
    QrBoardAreaBean boardArea;
    /**
     * Table being viewed; null when adding. When it is non-null, initViews switches the screen
     * into view/delete mode, and its id is used by modify, unbind and delete.
     */
    QrBoardBean board;
    /**
     * Created in initViews; it has rows only after onAreasLoaded has run.
     */
    AreaPopup areaPicker;
    private LinearLayout codeLayout;
    private View lookView;
    private View deleteCodeView;
    private View areaNameLayout;
    private View snScanView;
    private View saveView;
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area_name:
                // The popup is not opened here; the list is filled when the presenter answers
                // through onAreasLoaded.
                getPresenter().loadBoardAreas();
                break;
            case R.id.ll_sn_scan: // 点单码扫描
                // Camera permission is requested on every tap. The scanner starts with request
                // code 0, but onActivityResult tells results apart by result code 300, not by
                // request code.
                RxPermissions rxPermission = new RxPermissions(activity);
                rxPermission
                        .request(Manifest.permission.CAMERA)
                        .subscribe((granted) -> {
                            if (granted) {
                                // 二维码扫码
                                Intent intent = new Intent(activity, QrScanActivity.class).putExtra("title", "扫描桌玛");
                                startActivityForResult(intent, 0);
                            } else {
                                ToastHelper.showShortText("您没有授权相机权限，请在设置中打开授权");
                            }
                        });
                break;
            case R.id.btn_save:
                // Only the area label, table number and seat count are required. The scanned sn
                // may be empty and is still sent.
                String name = areaNameView.getText().toString();
                String no = boardNameEdit.getText().toString();
                String seats = boardNumEdit.getText().toString();
                String sn = codeView.getText().toString();

                // The area check relies on the label text, which is set only from boardArea
                // (intent extra or popup selection), so a label that was never filled blocks the
                // save.
                if (!ViewHelper.areAllNonEmpty(new String[]{name, no, seats})) {
                    ToastHelper.showShortText("请完善资料");
                    break;
                }

                // mode 0 creates a table in the chosen area. Any other mode modifies the existing
                // one, so board must be non-null there.
                if (mode == 0) {
                    getPresenter().createBoard(boardArea.getBoardAreaId(), no, seats, sn);
                } else {
                    getPresenter().modifyBoard(boardArea.getBoardAreaId(), board.getBoardId(), no, seats, sn);
                }
                break;
            case R.id.tv_delete_code:
                MessageDialog.show(activity, "提示", "您确定要解绑该点单码吗？一旦解绑，将无法正常点单？", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // In add mode nothing is stored yet, so unbinding only clears the code
                        // locally. In edit mode the presenter is asked to unbind by board id.
                        if (mode == 0) {
                            onBoardUnbound();
                        } else {
                            getPresenter().unbindBoardDevice(board.getBoardId());
                        }
                        return false;
                    }
                });
                break;
            case R.id.tv_look:
                // The preview URL is the mini-app base URL with the bound code appended, passed
                // together with the typed table number.
                String code = codeView.getText().toString();
                String boardNameEditText = boardNameEdit.getText().toString();

                Bundle look = new Bundle();
                look.putString("BUNDLE_KEY1", AppConstants.getMiniAppUrl() + code);
                look.putString("BUNDLE_KEY2", boardNameEditText);
                ActivityUtils.startActivity(look, BoardCodeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * RESULT_OK lets the launching screen know the table list changed.
     */
    public void onBoardAdded() {
        ToastHelper.showShort("添加成功");
        setResult(RESULT_OK);
        finish();
    }

    public void onBoardDeleted() {
        ToastHelper.showShort("删除成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clears the code and hides its row, so a later save sends an empty sn.
     */
    public void onBoardUnbound() {
        ToastHelper.showShort("解绑成功");
        codeView.setText("");
        codeLayout.setVisibility(View.GONE);
    }

    public void onBoardUpdated() {
        ToastHelper.showShort("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public BoardAddPresenter createPresenter() {
        return new BoardAddPresenter();
    }

    // 获取区域成功
    public void onAreasLoaded(ListPageData<QrBoardAreaBean> boardAreaList) {
        // Preselects the row whose id matches the current area, falling back to 0. For example, if
        // the current area's id matches row 2, the popup opens with index 2 selected; with no
        // current area it opens at index 0.
        int select = 0;
        if (boardArea != null) {
            for (int i = 0; i < boardAreaList.getRows().size(); i++) {
                if (boardAreaList.getRows().get(i).getBoardAreaId() == boardArea.getBoardAreaId()) {
                    select = i;
                    break;
                }
            }
        }
        areaPicker.setAreaData(boardAreaList.getRows(), select);
    }

    @Override
    public void bindUI(View rootView) {
        areaNameView = (TextView) findViewById(R.id.tv_area_name);
        redMarkView = (TextView) findViewById(R.id.tv_red1);
        boardNameEdit = (EditText) findViewById(R.id.et_board_name);
        boardNumEdit = (EditText) findViewById(R.id.et_board_num);
        codeView = (TextView) findViewById(R.id.tv_code);
        saveButton = (Button) findViewById(R.id.btn_save);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        areaNameLayout = findViewById(R.id.ll_area_name);
        snScanView = findViewById(R.id.ll_sn_scan);
        saveView = findViewById(R.id.btn_save);
        lookView = findViewById(R.id.tv_look);
        deleteCodeView = findViewById(R.id.tv_delete_code);


        // All five views share one dispatcher keyed by view id.
        areaNameLayout.setOnClickListener(v -> handleClick(v));
        snScanView.setOnClickListener(v -> handleClick(v));
        saveView.setOnClickListener(v -> handleClick(v));
        lookView.setOnClickListener(v -> handleClick(v));
        deleteCodeView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Mode defaults to 0 (add) when the extra is absent. Area and board extras may be null.
        mode = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        boardArea = getIntent().getParcelableExtra("BUNDLE_KEY2");
        board = getIntent().getParcelableExtra("BUNDLE_KEY3");
        areaPicker = new AreaPopup(activity);
        areaPicker.setPopupGravity(Gravity.BOTTOM);

        // 输入监听
        ViewHelper.appendRedStar(redMarkView);
        // ButtonStateBinder ties saveButton to boardNameEdit only, not to the other required
        // fields.
        ButtonStateBinder.bindButtonState(saveButton, boardNameEdit);

        // 填写默认数据/渲染 头题
        if (boardArea != null) {
            areaNameView.setText(boardArea.getBoardAreaName());
        }
        // An existing table gets a "查看" title and a blue right-hand "删除" action that deletes by
        // board id after confirmation.
        if (board != null) {
            actionBar.getTitleTextView().setText("查看桌台");
            actionBar.getRightTextView().setText("删除");
            actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.color_blue_deep2));
            actionBar.getRightTextView().setVisibility(View.VISIBLE);
            actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.show(activity, "提示", "您确定要删除桌台吗？一旦删除，将无法正常点单？", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // 「删除按钮」的点击事件处理
                            getPresenter().deleteBoard(board.getBoardId());
                            return false;
                        }
                    });
                }
            });

            boardNameEdit.setText(board.getBoardNo());
            boardNumEdit.setText(board.getSeats());
            // The code row stays hidden when the saved table has no sn.
            if (!TextUtils.isEmpty(board.getSn())) {
                codeView.setText(board.getSn());
                codeLayout.setVisibility(View.VISIBLE);
            }
        }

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
        return R.layout.activity_board_add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan that returns a URL is handled. An empty URL skips the prefix check and goes
        // straight to extraction, while a non-empty URL without the mini-app base URL is rejected.
        if (resultCode == 300) {
            String url = data.getStringExtra("result");
            if (!TextUtils.isEmpty(url) && !url.contains(AppConstants.getMiniAppUrl())) {
                ToastHelper.showShortText("请扫描正确的二维码");
                return;
            }

            // The extracted sn is shown and its row revealed. It is not saved until the user
            // presses save.
            String sn = CommonUtils.extractSn(url);
            codeView.setText(sn);
            codeLayout.setVisibility(View.VISIBLE);
        }
    }
}
