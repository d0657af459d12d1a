/*
 * The presenter side of the view binding: attach a view, detach it, and ask whether one is
 * attached.
 */
package cn.taldalix.xdroidmvp.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    boolean isViewAttached();
}
