/*
 * Subclasses reach the view through getV, which returns null after detachView until the next
 * attachView.
 */
package cn.taldalix.xdroidmvp.mvp;

/**
 * The one presenter base: the view is attached by its screen's getPresenter and detached when the
 * screen is destroyed.
 */
public class XPresent<V extends MvpView> implements MvpPresenter<V> {
    private V v;

    @Override
    public void attachView(V view) {
        v = view;
    }

    @Override
    public void detachView() {
        v = null;
    }

    @Override
    public boolean isViewAttached() {
        return v != null;
    }

    protected V getV() {
        return v;
    }
}
