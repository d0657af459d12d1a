/*
 * Collects and submits a repair report for one device. The serial number, category code and type
 * name come from intent extras. The reason is picked in RepairReasonActivity and comes back
 * through onActivityResult. Each photo is uploaded with ImageUploader, and on success the uploaded
 * path is added to imagePaths while a thumbnail is added to imageContainer. The two stay aligned
 * by position, which removal depends on. submitRepair checks the reason and the supplementary text
 * before calling RepairPresenter, and on success the screen opens RepairResultActivity and
 * finishes.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;

import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseTakePhotoActivity;
import com.melvoria.housekeeper.mvp.model.bean.RepairReasonBean;
import com.melvoria.housekeeper.mvp.model.entities.RepairEntity;
import com.melvoria.housekeeper.mvp.presenter.RepairPresenter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.KeyboardUtil;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.UUID;

import contract.RepairContract;
import textlimit.TextLengthWatcher;

/**
 * Acts as its own UploadCallback, so results from imageUploader come back to onUploadSuccess and
 * onUploadFailure.
 */
public class PosRepairActivity extends BaseTakePhotoActivity implements RepairContract.View2, View.OnTouchListener, UploadCallback {

    private TextView deviceNoView;
    private TextView repairReasonView;
    private TextView inputNumView;
    private EditText contentEdit;
    private ImageView addPhotoView;
    private LinearLayout imageContainer;
    private TextView imageCountView;
    private View submitView;
    private RepairPresenter repairPresenter = new RepairPresenter();
    /**
     * Request code used both when opening the reason screen and when matching its result.
     */
    private static final int REQUEST_CODE_REASON = 1;
    /**
     * Starts as an empty bean, so repair_id is empty and submit is refused until a reason comes
     * back from the reason screen.
     */
    private RepairReasonBean repairReason = new RepairReasonBean();
    public String sn;
    private RelativeLayout contentLayout;
    /**
     * Uploaded paths in the same order as the thumbnails in imageContainer; a delete removes the
     * same index from both.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Local file of the latest pick, decoded for the thumbnail when its upload succeeds; a new
     * pick replaces it.
     */
    private String currentImagePath;
    private ImageUploader imageUploader;
    private TextView deviceTypeView;
    private String categoryCode;

    @Override
    protected void initView() {
        categoryCode = getIntent().getStringExtra("category_code");
        sn = getIntent().getStringExtra("sn");
        String deviceType = getIntent().getStringExtra("deviceType");
        imageUploader = new ImageUploader();
        // init runs on a new thread and receives this activity both as context and as the upload
        // callback.
        new Thread(() -> imageUploader.init(PosRepairActivity.this, PosRepairActivity.this)).start();
        repairPresenter.attachView(this);
        deviceNoView.setText(sn);
        deviceTypeView.setText(deviceType);
        // The watcher receives the count view and the edit text so it can track the text's length.
        contentEdit.addTextChangedListener(new TextLengthWatcher(inputNumView, contentEdit));
        KeyboardUtil.focusOnClick(contentLayout, contentEdit);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        // The touch listener lets the multi-line content box scroll inside the page.
        contentEdit.setOnTouchListener(this);
    }

    @Override
    public void bindUI(View rootView) {
        deviceNoView = (TextView) findViewById(R.id.tv_device_no);
        repairReasonView = (TextView) findViewById(R.id.tv_repair_reason);
        contentEdit = (EditText) findViewById(R.id.add_content);
        inputNumView = (TextView) findViewById(R.id.input_num);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_et_content);
        imageContainer = (LinearLayout) findViewById(R.id.ll_content_image);
        imageCountView = (TextView) findViewById(R.id.tv_image_count);
        addPhotoView = (ImageView) findViewById(R.id.iv_take_photo);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        submitView = findViewById(R.id.tv_repair_submit);
        //选择原因
        repairReasonView.setOnClickListener((v) -> openRepairReason());
        //提交
        submitView.setOnClickListener(v -> submitRepair());
        //点击拍照
        addPhotoView.setOnClickListener(v -> pickImage());
    }

    private void openRepairReason() {
        Intent intent = new Intent(this, RepairReasonActivity.class);
        // The current reason bean is sent along and the chosen one is read back in
        // onActivityResult.
        intent.putExtra("reason", repairReason);
        intent.putExtra("category_code", categoryCode);
        startActivityForResult(intent, REQUEST_CODE_REASON);
    }

    /**
     * 提交
     */
    private void submitRepair() {
        // Trimmed first, so leading and trailing spaces don't count toward the ten-character
        // minimum.
        String content = contentEdit.getText().toString().trim();
        // Uploaded paths are joined with commas in the order they were added.
        String images = CommonUtils.joinWithComma(imagePaths);
        // Checks run in order: reason, then text required when show_reason_flag is 1, then length.
        // Text of 3 characters is refused with the ten-character message whatever the flag. Empty
        // text with flag 1 gets the "cannot be empty" message, and with another flag it falls
        // through to the length message.
        if (TextUtils.isEmpty(repairReason.repair_id)) {
            ToastHelper.showShort("请至少选择一个报修原因，若非常见问题，可选其他！");
            return;
        }
        if (repairReason.show_reason_flag == 1) {
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showShort("问题补充不能为空");
                return;
            }
        }
        if (content.length() < 10) {
            ToastHelper.showShort("问题补充不能少于十个字");
            return;
        }
        repairPresenter.submitRepair(sn, content, repairReason.repair_id, images);
    }

    /**
     * 选择图片
     */
    @SuppressLint("CheckResult")
    private void pickImage() {
        // Four thumbnails is the cap; onUploadSuccess also hides the add button at four.
        if (imageContainer.getChildCount() == 4) {
            ToastHelper.showShort("添加照片数量超过最大限制!!");
            return;
        }
        // Offers the camera or the gallery through the base class, with no title.
        showPhotoChoice(null, "拍照", "从相册中选择");
    }

    @Override
    protected void onMediaPathReady(String photoPath) {
        // onUploadSuccess uses this path for the preview. A new pick before the previous upload
        // finishes replaces it.
        currentImagePath = photoPath;
        // Both upload callbacks call showEmpty, which pairs with this showLoading.
        showLoading();
        // Each upload gets a random UUID name with a .png suffix, so repeated picks never share a
        // name.
        imageUploader.upload(UUID.randomUUID() + ".png", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reason screen replaces the bean; cancelling keeps the
        // previous choice.
        if (requestCode == REQUEST_CODE_REASON && resultCode == RESULT_OK) {
            if (data != null) {
                repairReason = (RepairReasonBean) data.getSerializableExtra("reason");
                String reason = repairReason.repair_reason;
                // Several reasons joined by a comma, when show_reason_flag is 1, collapse to the
                // "其他等原因" label. For example "A,B" with flag 1 shows the label, while with flag 0
                // it shows "A,B".
                if (reason.contains(",") && repairReason.show_reason_flag == 1) {
                    repairReasonView.setText("其他等原因");
                } else {
                    repairReasonView.setText(reason);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.add_content) {
            // While the edit box can scroll, the parent is kept from taking the gesture so the
            // text scrolls, and the hold is released on ACTION_UP.
            if (KeyboardUtil.canScrollVertically(contentEdit)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the EditText's own touch handling in place.
        return false;
    }

    @Override
    public void showSubmitSuccess() {
        // Finishing after starting the result screen means Back does not return to the form
        // already submitted.
        ActivityNavigator.startActivity(this, RepairResultActivity.class);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos_repair;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onUploadSuccess(String imagePath) {
        // UI changes are posted to the UI thread before any view is touched.
        runOnUiThread(() -> {
            showEmpty();
            // Appending before adding the thumbnail keeps imagePaths in step with imageContainer's
            // child order.
            imagePaths.add(imagePath);
            View view = View.inflate(MyApplication.getContext(), R.layout.layout_oper_image, null);
            ImageView closeView = view.findViewById(R.id.iv_close);
            closeView.setOnClickListener(v -> {
                //按图片当前所在位置删除，前面的图片删除后位置会变化
                int index = imageContainer.indexOfChild(view);
                imageContainer.removeViewAt(index);
                imageCountView.setText("" + imageContainer.getChildCount());
                // An int argument selects remove by position, which drops the path that matches
                // the removed thumbnail.
                imagePaths.remove(index);
                // After a delete there are fewer than four images, so the add button is always
                // shown again.
                addPhotoView.setVisibility(View.VISIBLE);
            });
            ImageView showImageView = view.findViewById(R.id.iv_show_image);
            // The preview is decoded from the local picked file, not from the uploaded path.
            showImageView.setImageBitmap(BitmapFactory.decodeFile(currentImagePath));
            // Each thumbnail is a 70dp square with a 15dp left margin, converted to pixels for
            // this context.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils2.dp2px(MyApplication.getContext(), 70), (int) DensityUtils2.dp2px(MyApplication.getContext(), 70));
            params.setMargins((int) DensityUtils2.dp2px(MyApplication.getContext(), 15), 0, 0, 0);
            view.setLayoutParams(params);
            imageContainer.addView(view);
            imageCountView.setText("" + imageContainer.getChildCount());
            // Reaching four images hides the add button; below four it stays visible.
            addPhotoView.setVisibility(imageContainer.getChildCount() == 4 ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void onUploadFailure() {
        runOnUiThread(() -> {
            // A failed upload adds nothing to imagePaths or the container, so the lists stay
            // aligned.
            showEmpty();
            ToastHelper.showShort("图片操作失败");
        });
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }


    /**
     * Required by RepairContract.View2 but unused on this form.
     */
    @Override
    public void showRepairDeleted() {

    }

    @Override
    public void showRepairs(ArrayList<RepairEntity.DataBean> data) {

    }

    @Override
    public void showRepairMessage(String message) {
        // Presenter messages, such as submit errors, are shown as a short toast.
        ToastHelper.showShort(message);
    }
}
