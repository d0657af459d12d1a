/*
 * Holds the view of an MVP presenter together with the RxJava subscriptions it starts. When the
 * view is a LifecycleOwner, the presenter observes it and detaches itself on ON_DESTROY.
 */
package com.melvoria.housekeeper.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V>, LifecycleObserver {
    protected V view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void detachView() {
        view = null;
        // clear disposes every added subscription but keeps the container usable, so addDisposable
        // still works after a later attachView.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        detachView();
        // Removing the observer stops further callbacks from an owner that is already destroyed.
        owner.getLifecycle().removeObserver(this);
    }
}
