/*
 * Shows the boards grouped by area in a three-column grid, with each area header spanning a full
 * row. It also routes to the area management, add, sort and batch-add screens. The presenter's
 * query loads the data and hands it back through showBoardList. Any child screen that returns
 * RESULT_OK triggers a fresh query, so changes made there appear here. Tapping a board opens the
 * add screen with flag 1, its area and the board. Tapping a type-2 item opens it with flag 0 and
 * the area only.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardBean;
import com.melvoria.housekeeper.mvp.presenter.BoardAreaPresenter;
import com.melvoria.housekeeper.ui.adapter.BordManageAdapter;
import com.melvoria.housekeeper.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BoardManageActivity extends XActivity<BoardAreaPresenter> {

    private RecyclerView recyclerView;
    private View areaManageButton;
    private View boardAddButton;
    private View boardSortButton;
    private View batchButton;
    /**
     * Created in initViews, so showBoardList depends on initViews having run.
     */
    BordManageAdapter adapter;

    /**
     * All four buttons share this dispatcher, which switches on the clicked view's id.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.stv_area_manage:
                ActivityUtils.startActivity(BoardAreaActivity.class);
                break;
            case R.id.stv_board_add:
                Bundle args1 = new Bundle();
                // Flag 0 with no area bundled; the grid's type-2 items also send 0, but they add
                // their area.
                args1.putInt("BUNDLE_KEY1", 0);
                // Request codes 1001 to 1003 differ per screen, but onActivityResult ignores them
                // and requeries on any RESULT_OK.
                ActivityUtils.startActivityForResult(args1, activity, BoardAddActivity.class, 1001);
                break;
            case R.id.stv_board_sort:
                // Until the presenter has loaded areas, the sort button does nothing.
                if (getPresenter().getBoardAreas() != null) {
                    Bundle args = new Bundle();
                    // The areas are wrapped in an ArrayList of Parcelable because
                    // putParcelableArrayList needs one; BoardSortActivity reads them back under
                    // the same key.
                    args.putParcelableArrayList("BUNDLE_KEY1", new ArrayList<Parcelable>(getPresenter().getBoardAreas()));
                    ActivityUtils.startActivityForResult(args, activity, BoardSortActivity.class, 1002);
                }
                break;
            case R.id.stv_batch:
                ActivityUtils.startActivityForResult(activity, BoardBatchAddActivity.class, 1003);
                break;
        }
    }

    @Override
    public BoardAreaPresenter createPresenter() {
        return new BoardAreaPresenter();
    }

    public void showBoardList(List<MultiItemEntity> data) {
        adapter.setNewData(data);
        // Expands every area header so that its boards show beneath it.
        adapter.expandAll();
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        areaManageButton = findViewById(R.id.stv_area_manage);
        boardAddButton = findViewById(R.id.stv_board_add);
        boardSortButton = findViewById(R.id.stv_board_sort);
        batchButton = findViewById(R.id.stv_batch);

        areaManageButton.setOnClickListener(v -> {
            handleClick(v);
        });
        boardAddButton.setOnClickListener(v -> {
            handleClick(v);
        });
        boardSortButton.setOnClickListener(v -> {
            handleClick(v);
        });
        batchButton.setOnClickListener(v -> {
            handleClick(v);
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The three spans here match the full-row span of 3 that area headers return below.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new BordManageAdapter(new ArrayList<MultiItemEntity>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new GridItemDecoration.Builder(activity)
                .setSpace(SizeUtils.dp2px(15))
                .setIncludeHorizontalEdge(true)
                .setIncludeVerticalEdge(true)
                .build());
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) BoardManageActivity.this.adapter.getItem(position);
                // Finds the position of the header above the tapped item, whose item is then cast
                // to the area bean.
                int area = BoardManageActivity.this.adapter.getParentPositionInAll(position);
                QrBoardAreaBean areaBean = (QrBoardAreaBean) BoardManageActivity.this.adapter.getItem(area);
                // Type 0 (area headers) matches no case, so tapping a header does nothing.
                switch (item.getItemType()) {
                    case 1: {
                        QrBoardBean boardBean = (QrBoardBean) item;
                        Bundle args1 = new Bundle();
                        // Edit flow, with flag 1 and both the area and the board bundled under
                        // keys 2 and 3.
                        args1.putInt("BUNDLE_KEY1", 1);
                        args1.putParcelable("BUNDLE_KEY2", areaBean);
                        args1.putParcelable("BUNDLE_KEY3", boardBean);
                        ActivityUtils.startActivityForResult(args1, BoardManageActivity.this.activity, BoardAddActivity.class, 1001);
                    }
                    break;
                    case 2: {
                        Bundle args2 = new Bundle();
                        args2.putInt("BUNDLE_KEY1", 0);
                        args2.putParcelable("BUNDLE_KEY2", areaBean);
                        ActivityUtils.startActivityForResult(args2, BoardManageActivity.this.activity, BoardAddActivity.class, 1001);
                    }
                    break;
                }
            }
        });

        // Area headers span the full row, boards take one cell each
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // With two areas of 4 and 2 boards, the first header fills a row and its boards
                // take three cells and then wrap. The second header then starts a new row.
                int type = BoardManageActivity.this.adapter.getItem(position).getItemType();
                if (type != 0) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });

        // First load, whose result arrives through showBoardList.
        getPresenter().query();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled child screens cause no reload.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter().query();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_board_manage;
    }
}
