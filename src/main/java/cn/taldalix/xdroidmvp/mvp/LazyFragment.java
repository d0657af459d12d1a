/*
 * Lazily loads a fragment's content: the subclass's onLazyLoad runs only once the fragment is
 * visible to the user, either as soon as the view is created or later from setUserVisibleHint.
 * Until then onCreateView returns a placeholder FrameLayout tagged with ROOT_TAG. setContentLayout
 * and setRootView either swap children inside that placeholder or assign rootView directly. The
 * shared flags hasLoaded, userVisibleState and isVisibleStarted decide when the onLazyResume,
 * onLazyPause, onLazyVisible, onLazyInvisible and onLazyDestroy hooks fire, so none of them run
 * before a load.
 */
package cn.taldalix.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;


public class LazyFragment extends RxFragment {

    /**
     * userVisibleState stays STATE_UNSET until setUserVisibleHint is first called, so initContent
     * falls back to getUserVisibleHint in that case.
     */
    private static final int STATE_UNSET = -1;
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_VISIBLE = 1;

    /**
     * Marks the placeholder FrameLayout so getContentView can tell it apart from a rootView that
     * was inflated directly.
     */
    private static final String ROOT_TAG = "tag_root_framelayout";

    /**
     * context
     */
    protected Activity activity;

    /**
     * 内容根布局
     */
    private View rootView;
    /**
     * 内容容器的布局
     */
    private FrameLayout rootLayout;
    protected LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Kept so that a load started later from setUserVisibleHint gets the same bundle that
     * onCreateView received.
     */
    private Bundle savedState;

    /**
     * 控制懒加载的标记
     */
    private boolean hasLoaded = false;

    /**
     * 用户可见状态
     */
    private int userVisibleState = STATE_UNSET;

    /**
     * 是否使用 rootLayout
     */
    private boolean useRootLayout = true;

    /**
     * True between an onLazyVisible and the next onLazyInvisible; onStart and onStop check it so
     * they do not repeat a change that setUserVisibleHint already reported.
     */
    private boolean isVisibleStarted = false;

    private void initContent(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        // Example: with no hint set yet and getUserVisibleHint() true, visibleToUser is true;
        // after setUserVisibleHint(false) it is false whatever the default hint was.
        boolean visibleToUser = userVisibleState == STATE_UNSET ? getUserVisibleHint() : userVisibleState == STATE_VISIBLE;
        if (useRootLayout) {
            //使用rootLayout
            if (visibleToUser && !hasLoaded) {
                // rootView is still null here, so a setContentLayout or setRootView call from
                // onLazyLoad assigns rootView directly, and onCreateView returns that view.
                onLazyLoad(savedInstanceState);
                hasLoaded = true;
            } else {
                LayoutInflater inflater = this.inflater;
                if (inflater == null && activity != null) {
                    inflater = LayoutInflater.from(activity);
                }
                // The placeholder is for a fragment not yet visible or already loaded;
                // createContentView returns null by default, which leaves it empty.
                rootLayout = new FrameLayout(activity);
                rootLayout.setTag(ROOT_TAG);
                View contentView = createContentView(inflater, rootLayout);
                if (contentView != null)
                    rootLayout.addView(contentView);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootLayout.setLayoutParams(params);
                // rootView is null at this point, so setRootView stores the placeholder itself as
                // rootView.
                setRootView(rootLayout);
            }
        } else {
            // 不使用rootLayout
            onLazyLoad(savedInstanceState);
            hasLoaded = true;
        }
    }

    protected View findViewInContent(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    protected View createContentView(LayoutInflater inflater, FrameLayout rootLayout) {
        return null;
    }

    protected View getContentView() {
        if (rootView != null) {
            if (rootView instanceof FrameLayout && ROOT_TAG.equals(rootView.getTag())) {
                // Inside the tagged placeholder the first child is the content added by
                // createContentView, setContentLayout or setRootView.
                return ((FrameLayout) rootView).getChildAt(0);
            }
        }
        return rootView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initContent(savedInstanceState);

        // Falls back to the superclass view when neither branch of initContent assigned rootView.
        return rootView != null ? rootView : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        container = null;
        inflater = null;
        if (hasLoaded) {
            onLazyDestroy();
        }
        // Cleared so that a recreated view goes through onLazyLoad again.
        hasLoaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasLoaded) {
            // 可见时pasue
            onLazyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasLoaded) {
            // 可见时resume
            onLazyResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when setUserVisibleHint already called onLazyVisible, because it set
        // isVisibleStarted first.
        if (hasLoaded && !isVisibleStarted && getUserVisibleHint()) {
            // 可见时start
            isVisibleStarted = true;
            onLazyVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (hasLoaded && isVisibleStarted && getUserVisibleHint()) {
            // 可见时stop
            isVisibleStarted = false;
            onLazyInvisible();
        }
    }

    protected View getRootView() {
        return rootView;
    }

    /**
     * 懒加载
     */
    protected void onLazyLoad(Bundle savedInstanceState) {

    }

    protected void onLazyDestroy() {

    }

    /**
     * 设置fragment的可见状态时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleState = isVisibleToUser ? STATE_VISIBLE : STATE_HIDDEN;
        // A non-null root view means onCreateView has already run; a hint that arrives earlier is
        // only stored in userVisibleState for initContent.
        if (isVisibleToUser && !hasLoaded && getRootView() != null) {
            hasLoaded = true;
            onLazyLoad(savedState);

            // 首次加载
            onLazyResume();
        }
        // Also runs right after a first load, so showing the fragment calls onLazyLoad,
        // onLazyResume and onLazyVisible in that order.
        if (hasLoaded && getRootView() != null) {
            // 可否见控制
            if (isVisibleToUser) {
                isVisibleStarted = true;
                onLazyVisible();
            } else {
                isVisibleStarted = false;
                onLazyInvisible();
            }
        }
    }

    protected void onLazyPause() {

    }

    protected void onLazyResume() {

    }

    protected void onLazyVisible() {

    }

    protected void onLazyInvisible() {

    }

    protected void setContentLayout(int resource) {
        // A parent means the placeholder is already attached to the container, so only its
        // children are replaced, because the container keeps the placeholder.
        if (useRootLayout && getRootView() != null && getRootView().getParent() != null) {
            rootLayout.removeAllViews();
            View contentView = inflater.inflate(resource, rootLayout, false);
            rootLayout.addView(contentView);
        } else {
            // Uses the inflater and container saved by onCreateView; both are null after
            // onDestroyView.
            rootView = inflater.inflate(resource, container, false);
        }
    }

    protected void setRootView(View contentView) {
        if (useRootLayout && getRootView() != null && getRootView().getParent() != null) {
            rootLayout.removeAllViews();
            rootLayout.addView(contentView);
        } else {
            rootView = contentView;
        }
    }
}
