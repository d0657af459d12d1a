/*
 * P is the screen's presenter type, which createPresenter returns; getLayoutId and getMenuResId
 * give the base screens resource ids.
 */
package cn.taldalix.xdroidmvp.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * The hooks XActivity and XFragment call on every screen, in this order: createPresenter, then
 * (with a layout) bindUI and initData, then initViews.
 */
public interface MvpView<P> {

    int getLayoutId();

    void bindUI(View rootView);

    void initData();

    void initViews(Bundle savedInstanceState);

    int getMenuResId();

    P createPresenter();
}
