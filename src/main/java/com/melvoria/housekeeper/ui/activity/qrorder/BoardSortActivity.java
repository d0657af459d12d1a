/*
 * Lets the user reorder the boards of one area. Areas are listed on the left, and the selected
 * area's boards appear on the right as a draggable list. The initial areas come from the intent
 * extra set by the management screen, and tapping an area swaps the right list to that area's
 * boards. Save asks for confirmation and passes the right adapter's current list to the
 * presenter's sortBoards. onSortSaved then sets RESULT_OK and closes the screen, which makes the
 * caller requery.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.presenter.BoardSortPresenter;
import com.melvoria.housekeeper.ui.adapter.BoardLeftAdapter;
import com.melvoria.housekeeper.ui.adapter.BoardSortAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐台排序
 */

public class BoardSortActivity extends XActivity<BoardSortPresenter> {

    BoardSortAdapter rightAdapter;
    BoardLeftAdapter leftAdapter;
    private LinearLayoutManager leftLayoutManager;
    private LinearLayoutManager rightLayoutManager;

    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private View saveButton;

    private void enableItemDrag() {
        // The callback moves items inside rightAdapter's data list as they are dragged, so getData
        // at save time returns the new order.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(rightAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rightRecycler);
        // This relies on rightAdapter already being created and bound, which initViews does before
        // calling here.
        rightAdapter.enableDragItem(itemTouchHelper);
    }

    private void confirmSave() {
        MessageDialog.show(activity, "提示", "您确定要调整桌台排序吗",
                "确认", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Only the boards shown in the right pane, for the one area currently
                        // selected, are sent for sorting.
                        getPresenter().sortBoards(rightAdapter.getData());
                        return false;
                    }
                });
    }

    private void loadBoardData() {
        // This is the same key BoardManageActivity used to put the area list.
        List<QrBoardAreaBean> areaList = getIntent().getParcelableArrayListExtra("BUNDLE_KEY1");
        if (areaList != null) {
            leftAdapter.setNewData(areaList);
            // The right pane starts with the first area's boards.
            rightAdapter.setNewData(areaList.get(0).getBoardList());
        }
    }

    /**
     * The store's board areas as BoardSortPresenter.query reloads them; the first area's boards
     * fill the right pane.
     */
    public void showBoardAreas(List<QrBoardAreaBean> areaList) {
        leftAdapter.setNewData(areaList);
        // If the list is empty, the right pane keeps whatever boards it showed before.
        if (!areaList.isEmpty()) {
            rightAdapter.setNewData(areaList.get(0).getBoardList());
        }
    }

    @Override
    public BoardSortPresenter createPresenter() {
        return new BoardSortPresenter();
    }

    public void onSortSaved() {
        ToastHelper.showShortText("排序成功");
        // RESULT_OK is what makes BoardManageActivity reload its grid.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void bindUI(View rootView) {
        leftRecycler = (RecyclerView) findViewById(R.id.rvLeft);
        rightRecycler = (RecyclerView) findViewById(R.id.rvRight);
        saveButton = findViewById(R.id.btn_save);

        saveButton.setOnClickListener(v -> {
            confirmSave();
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        leftLayoutManager = new LinearLayoutManager(this);
        leftRecycler.setLayoutManager(leftLayoutManager);
        leftAdapter = new BoardLeftAdapter(new ArrayList<>());
        leftAdapter.bindToRecyclerView(leftRecycler);

        rightLayoutManager = new LinearLayoutManager(this);
        rightRecycler.setLayoutManager(rightLayoutManager);
        rightAdapter = new BoardSortAdapter(new ArrayList<>());
        View header = LayoutInflater.from(activity).inflate(R.layout.layout_board_sort_header, null);
        // The header is set before binding, so it sits above the draggable rows.
        rightAdapter.setHeaderView(header);
        rightAdapter.bindToRecyclerView(rightRecycler);

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped area as selected and swaps the right pane to that area's board
                // list.
                leftAdapter.setSelectedPosition(position);
                rightAdapter.setNewData(((QrBoardAreaBean) leftAdapter.getItem(position)).getBoardList());
            }
        });
        enableItemDrag();

        // Runs last, because it fills both adapters and so needs them created first.
        loadBoardData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_board_sort;
    }
}
