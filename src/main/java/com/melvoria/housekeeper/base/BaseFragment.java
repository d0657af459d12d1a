/*
 * Gives fragments the same MvpView behaviour as BaseActivity: TipDialog for loading, a filtered
 * toast for messages and a settings shortcut. onCreateView inflates the subclass layout and looks
 * up an optional action_bar. onViewCreated then registers with EventBus when needEventBus is true
 * and calls initView and initListener. onDestroy closes any loading dialog and unregisters.
 */
package com.melvoria.housekeeper.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.kongzue.dialog.v3.TipDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import per.goweii.actionbarex.common.ActionBarCommon;

public abstract class BaseFragment extends Fragment implements MvpView {
    /**
     * 通用标题栏
     */
    protected ActionBarCommon actionBar;

    @Override
    public void hideLoading() {
        TipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // Same filter as BaseActivity: one fixed text is dropped and all others are toasted.
        if (!TextUtils.equals(message, "\u83b7\u53d6\u5931\u8d25")) {
            ToastHelper.showShort(message);
        }
    }

    @Override
    public void showEmpty() {
        TipDialog.dismiss();
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // getActivity is null when the fragment is detached, so this must only be called while it
        // is attached.
        final Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied from the container.
        View inflate = inflater.inflate(getLayoutId(), null);
        // 兼容使用ActionBarCommon作为标题栏的界面
        actionBar = inflate.findViewById(R.id.action_bar);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog so it does not outlive the fragment.
        showEmpty();
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needEventBus()) {
            // The isRegistered check matters because onViewCreated runs again each time the view
            // is recreated while the fragment instance survives. EventBus throws if the same
            // subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        initView();
        initListener();
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * 是否需要 完成EventBus
     */
    protected boolean needEventBus() {
        return false;
    }

    @Override
    public void showLoading() {
        // The host is cast to AppCompatActivity, so the fragment must be attached to one.
        TipDialog.build((AppCompatActivity) getActivity())
                .setMessage("\u8bf7\u7a0d\u7b49")
                .setCustomDialogStyleId(R.style.DialogTheme)
                .showNoAutoDismiss();
    }
}
