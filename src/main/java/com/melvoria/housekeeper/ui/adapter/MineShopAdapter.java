/*
 * Lists the user's shops in a RecyclerView where a row can be swiped open to reveal an unbind
 * action. setShops replaces the list and refreshes it. onCreateViewHolder and onBindViewHolder
 * hand off to createShopViewHolder and bindShopViewHolder, which set text, swipe state and click
 * handlers on a ShopViewHolder. A tap on the row opens ShopDetailActivity with the shop code. A
 * tap on unbind closes the swipe and passes the shop id to the listener set through
 * setOnShopListener.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.melvoria.housekeeper.ui.activity.mine.ShopDetailActivity;

import java.util.ArrayList;

public class MineShopAdapter extends RecyclerSwipeAdapter {

    /**
     * Null until setShops is called; getItemCount then reports 0, so no row is bound against a
     * null list.
     */
    private ArrayList<MineShopEntity.DataBean> shops;

    /**
     * Given at construction and used only to start ShopDetailActivity from a row tap.
     */
    private Context context;

    /**
     * Optional; while it is null, a tap on unbind does nothing, and the swipe is not closed
     * either.
     */
    private ShopListener shopListener;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ShopViewHolder instances.
        bindShopViewHolder((ShopViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list itself; later edits to it show only after another notify call.
     */
    public void setShops(ArrayList<MineShopEntity.DataBean> shops){
        this.shops = shops;
        notifyDataSetChanged();
    }

    public MineShopAdapter(Context context){
        this.context = context;
    }

    @NonNull
    public ShopViewHolder createShopViewHolder(@NonNull ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mine_shop_item, parent, false);
        return new ShopViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void bindShopViewHolder(@NonNull ShopViewHolder viewHolder, int position){
        MineShopEntity.DataBean shopBean = shops.get(position);
        viewHolder.shopNameView.setText(shopBean.getShopName());
        viewHolder.deviceCountView.setText("拥有设备数：" + shopBean.getTotal_device());
        // The status is turned into a string so it can match the ShopStatus constants. Status 0
        // becomes "0", which shows the close tag and locks swiping. Status 1 hides the tag and
        // allows swiping. Any other value changes neither, so a recycled row keeps the state of
        // the shop it showed before.
        switch (""+shopBean.getShop_status()) {

            case ShopStatus.STATUS_ZERO:
                viewHolder.closeShopView.setVisibility(View.VISIBLE);
                viewHolder.swipeLayout.setSwipeEnabled(false);
                break;

            case ShopStatus.STATUS_ONE:
                viewHolder.closeShopView.setVisibility(View.GONE);
                viewHolder.swipeLayout.setSwipeEnabled(true);
                break;

            default:
                break;
        }

        // The lambda captures this position's shopBean, and each bind replaces the previous
        // listener, so a recycled row opens the shop it now shows.
        viewHolder.bindShopLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, ShopDetailActivity.class);
            intent.putExtra("shop_code", shopBean.getShopCode());
            context.startActivity(intent);
        });

        viewHolder.unbindShopLayout.setOnClickListener(view -> {
            if(shopListener != null) {
                // Closes the swipe with animation before the callback, so the row does not stay
                // open on the unbind action.
                viewHolder.swipeLayout.close(true);
                shopListener.onUnbindShop("" + shopBean.getShopId());
            }
        });

        // Hands the row and its position to the swipe base class so it can manage this row's open
        // or closed state.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    public void setOnShopListener(ShopListener shopListener) {
        this.shopListener = shopListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_swipe;
    }

    /**
     * Finds the row's views once, when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    static class ShopViewHolder extends  RecyclerView.ViewHolder{

        private LinearLayout bindShopLayout;
        private TextView shopNameView;
        private SuperTextView closeShopView;
        private TextView deviceCountView;
        private SwipeLayout swipeLayout;
        private LinearLayout unbindShopLayout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            bindShopLayout = itemView.findViewById(R.id.ll_bind_shop);
            shopNameView = itemView.findViewById(R.id.tv_shop_name);
            closeShopView = itemView.findViewById(R.id.stv_close_shop);
            deviceCountView = itemView.findViewById(R.id.tv_device_count);
            swipeLayout = itemView.findViewById(R.id.sl_swipe);
            unbindShopLayout = itemView.findViewById(R.id.ll_unbind_shop);
        }
    }

    // Shop status values: "0" shows the close tag and disables swiping, "1" allows swiping to unbind
    interface ShopStatus {
        String STATUS_ZERO = "0";
        String STATUS_ONE = "1";
    }

    /**
     * Receives the id of the shop to unbind as a string; it is called after the row's swipe has
     * been closed.
     */
    public interface ShopListener {
        void onUnbindShop(String shopId);
    }
}
