/*
 * Lists boss devices in a vertical RecyclerView fed by BossDevicesAdapter, which initView fills
 * with three bare Object items; the back button closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.boss;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.adapter.BossDevicesAdapter;

import java.util.ArrayList;

public class BossDevicesActivity extends BaseActivity {


    private RecyclerView recyclerView;

    BossDevicesAdapter adapter;
    private View backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boss_devices;
    }


    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        adapter = new BossDevicesAdapter(this);
        // The RecyclerView lays out no rows until it has a layout manager; the default vertical
        // LinearLayoutManager gives one item per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // placeholder items
        ArrayList<Object> objects = new ArrayList<>(0);
        objects.add(new Object());
        objects.add(new Object());
        objects.add(new Object());
        adapter.setData(objects);

    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> onClick(v));
    }

    /**
     * Ignores which view was clicked; any click routed here finishes the activity.
     */
    private void onClick(View v) {
        finish();
    }
}
