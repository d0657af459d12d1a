/*
 * A dialog announcing a new version, with its release notes and an update action reported through
 * OnUpdateListener. Views are bound in onCreate, and texts plus the force mode are applied in
 * onStart. onStart shows the notes and the force mode only when a listener is already set, so
 * setOnUpdateListener must come before show. In force mode the normal buttons are replaced by one
 * update button that does not dismiss, and back presses and outside taps do nothing.
 */
package com.melvoria.housekeeper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DensityUtils2;

public class UpdateDialog extends Dialog {

    private TextView contentView;
    private TextView versionView;
    private TextView mustUpdateButton;
    private LinearLayout buttonsLayout;
    private OnUpdateListener listener;

    private String version;
    private String content;
    private Boolean forceUpdate;

    public UpdateDialog(@NonNull Context context, String content, String version, boolean forceUpdate) {
        super(context);
        this.content = content;
        this.forceUpdate = forceUpdate;
        this.version = version;
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.listener = updateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);

        contentView = findViewById(R.id.tv_update_contet);
        mustUpdateButton = findViewById(R.id.btn_must_update);
        versionView = findViewById(R.id.tv_new_version);
        buttonsLayout = findViewById(R.id.ll_oper_btn);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is fixed at 280 dp wide over a transparent background so the layout's own
            // shape shows.
            params.width = DensityUtils2.dp2px(getContext(), 280);
            window.setAttributes(params);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_update).setOnClickListener(view -> {
            if (listener != null) {
                listener.onUpdateClick();
            }
            dismiss();
        });

        // Unlike the normal update button, this one does not dismiss, so a forced update keeps the
        // dialog up.
        mustUpdateButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onUpdateClick();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        versionView.setText(version);
        if (listener != null) {
            contentView.setText(content);
            // forceUpdate is a boxed Boolean that stays null when the theme constructor is used;
            // this comparison treats null as false.
            if (Boolean.TRUE.equals(forceUpdate)) {
                buttonsLayout.setVisibility(View.GONE);
                mustUpdateButton.setVisibility(View.VISIBLE);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * This constructor leaves content, version and forceUpdate null, so onStart shows an empty
     * version and never enters force mode.
     */
    public UpdateDialog(@NonNull Context context, int theme) {
        super(context, R.style.AlertStyle);
    }

    public interface OnUpdateListener {
        void onUpdateClick();
    }
}
