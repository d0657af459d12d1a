/*
 * Binds MineShopActivity's list and empty-state stub, and wires the back and create-shop icons to
 * its click methods through debounced listeners. The constructor does all the binding, and unbind
 * reverses it by clearing the target's fields and removing both listeners. unbind can run only
 * once, because a second call finds target null and throws.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvoria.housekeeper.R;

public class MineShopActivity_ViewBinding<T extends MineShopActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * The view is kept so unbind can remove the listener that was set on it.
     */
    private View viewShopBack;
    private View viewCreateShop;

    @UiThread
    public MineShopActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails with the quoted field name in its message if the id is missing from source or the
        // view has another type.
        target.
                mRcvMineShop = Utils.findRequiredViewAsType(source, R.id.rcv_mine_shop, "field 'mRcvMineShop'", RecyclerView.class);
        target.mStubEmptyData = Utils.findRequiredViewAsType(source, R.id.stub_empty_data, "field 'mStubEmptyData'", ViewStub.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_shop_back, "method 'onBackClick'");
        viewShopBack = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap does not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_create_shop, "method 'onCreateShopClick'");
        viewCreateShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateShopClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRcvMineShop = null;
        target.mStubEmptyData = null;
        viewShopBack.setOnClickListener(null);
        viewShopBack = null;
        viewCreateShop.setOnClickListener(null);
        viewCreateShop = null;
        this.target = null;
    }
}
