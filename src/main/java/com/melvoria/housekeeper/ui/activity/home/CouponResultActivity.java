/*
 * Shows the outcome of a coupon redemption from the "status" and "msg" extras: a check or cross
 * icon, a success or failure title, and the message. On success the row with the ok and cancel
 * buttons shows; ok opens CouponLogActivity and cancel closes the screen. On failure only the
 * reset button shows, and it closes the screen too.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;

public class CouponResultActivity extends BaseActivity {
    private View okButton;
    private View cancelButton;
    private View backButton;
    private View resetView;

    /**
     * Read from the "status" extra in initView and true when that extra is missing.
     */
    public boolean success;
    public String message;
    private ImageView iconImage;
    private TextView resultText;
    private TextView messageText;
    private LinearLayout buttonLayout;
    private Button resetButton;

    /**
     * Back, cancel and reset all finish this screen; ok opens the log and keeps this screen open
     * beneath it.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                startActivity(new Intent(this, CouponLogActivity.class));
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_reset:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindUI(View rootView) {
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        resultText = (TextView) findViewById(R.id.tv_result);
        messageText = (TextView) findViewById(R.id.tv_text);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);

        // resetButton and resetView both refer to btn_reset; one is used for visibility, the other
        // for the click.
        resetButton = (Button) findViewById(R.id.btn_reset);
        okButton = (View) findViewById(R.id.btn_ok);
        cancelButton = (View) findViewById(R.id.btn_cancel);
        backButton = (View) findViewById(R.id.iv_back);
        resetView = (View) findViewById(R.id.btn_reset);

        okButton.setOnClickListener(view -> {
            onClick(view);
        });
        cancelButton.setOnClickListener(view -> {
            onClick(view);
        });
        backButton.setOnClickListener(view -> {
            onClick(view);
        });
        resetView.setOnClickListener(view -> {
            onClick(view);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_result;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // With no "status" extra the screen shows success.
        success = getIntent().getBooleanExtra("status", true);
        message = getIntent().getStringExtra("msg");

        iconImage.setImageResource(success ? R.mipmap.round_check_fill : R.mipmap.round_closed_fill);
        resultText.setText(success ? "核销成功" : "核销失败");
        messageText.setText(message);

        // The button row and the reset button are shown in turn: exactly one of them is visible
        // for either outcome.
        buttonLayout.setVisibility(success ? View.VISIBLE : View.GONE);
        resetButton.setVisibility(!success ? View.VISIBLE : View.GONE);

    }
}
