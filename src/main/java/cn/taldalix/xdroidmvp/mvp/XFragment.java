/*
 * Base fragment for the MVP screens. It inflates getLayoutId once and keeps that root view when
 * the view is rebuilt. onViewCreated then attaches the presenter, finds the title bar, and runs
 * bindUI, the EventBus registration hook, initData and initViews in that order. Loading calls lead
 * to showWaitDialog and finishRefresh, so a refreshing subclass only needs to override
 * finishRefresh. Network errors go to the hosting XActivity. onDestroy unregisters from EventBus
 * and detaches the presenter, and a later getPresenter creates a fresh one.
 */
package cn.taldalix.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.utils.ResourceUtils;
import cn.taldalix.xdroidmvp.net.NetError;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.taldalix.mvp.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

import per.goweii.actionbarex.common.ActionBarCommon;

/**
 * Fragment side of XActivity: the same hooks in the same order, with errors handed to the host
 * screen when it is an XActivity.
 */
public abstract class XFragment<P extends MvpPresenter> extends RxFragment implements MvpView<P> {
    /**
     * Set in onAttach only when the host context is an Activity; openAppSettings starts its intent
     * from it.
     */
    protected Activity context;

    /** The layout's title bar (id action_bar), or null when the layout has none. */
    protected ActionBarCommon actionBar;

    /**
     * Created lazily by getPresenter and dropped in onDestroy.
     */
    private P presenter;

    /**
     * Kept after the first inflation, so a fragment whose view is torn down and rebuilt, as in a
     * pager, returns the same view instead of inflating again.
     */
    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less inflates nothing, so onCreateView returns null and the fragment
        // has no view. attachToRoot is false because the fragment manager adds the view itself.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            // A kept view is detached from its old parent before the pager adds it again.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before bindUI and initData, so those hooks already find the presenter attached.
        getPresenter();
        // The id is looked up by its resource name at run time rather than through a generated
        // constant.
        actionBar = view.findViewById(ResourceUtils.getResourceId(view.getContext(), "id", "action_bar"));
        bindUI(view);
        // The check keeps a kept fragment whose view is recreated from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEventBus();
        }
        // Data is prepared first; initViews then runs with the saved state.
        initData();
        initViews(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition is reported; being shown again calls no hook.
        if (hidden) {
            onInvisible();
        }
    }

    @Override
    public void bindUI(View rootView) {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    /**
     * Subscribers register here; onDestroy unregisters whatever is registered.
     */
    public void registerEventBus() {
    }

    /**
     * Called when the host hides this fragment.
     */
    public void onInvisible() {
    }

    /**
     * Searches the kept root view, so it returns null before onCreateView has inflated anything.
     */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Creates the presenter at most once per lifetime and attaches this view when it isn't
     * attached. Repeated calls return the same instance, and the result is null when
     * createPresenter returns null.
     */
    protected P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * The cast requires the host to be an AppCompatActivity; showLoading also leads here.
     */
    public void showWaitDialog() {
        WaitDialog.show((AppCompatActivity) getActivity(), "加载中...").setCustomDialogStyleId(R.style.DialogTheme);
    }

    /** The wait dialog with the given text, as XActivity.showWaitDialogMessage. */
    public void showWaitDialogMessage(String message) {
        WaitDialog.show((AppCompatActivity) getActivity(), message).setCustomDialogStyleId(R.style.DialogTheme);
    }

    /** Ends a request, as BaseRefreshActivity's does: the dialog closes and the refresh ends (finishRefresh). */
    public void dismissTipDialog() {
        // Goes through finishRefresh rather than closing the dialog directly, so a subclass's
        // finishRefresh override runs on every dismiss.
        finishRefresh();
    }

    public void showLoading() {
        showWaitDialog();
    }

    public void dismissLoading() {
        dismissTipDialog();
    }

    /**
     * Ends a request's loading state; refreshing fragments also stop their refresh header here.
     */
    public void finishRefresh() {
        TipDialog.dismiss();
    }

    /**
     * Nothing happens when the host is not an XActivity, so the error is dropped.
     */
    public void handleNetError(NetError netError) {
        if (getActivity() instanceof XActivity) {
            ((XActivity) getActivity()).handleNetError(netError);
        }
    }

    public void openAppSettings() {
        // Opens the system settings page that shows this app's package details.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first because subclasses need not register at all.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is detached first so later callbacks see no view, then dropped so a later
        // getPresenter builds a new one.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }
}
