/*
 * Collects one to three document photos for the merchant category named by the "uploadType" intent
 * extra, uploads each one, and submits the resulting URLs through CharterPresenter. initView reads
 * the extras, starts the uploader on a worker thread, attaches the presenter and sets the visible
 * slots and texts for that type. Tapping a slot records it in currentPhotoType and opens the photo
 * chooser; onMediaPathReady uploads the picked file, and onUploadSuccess stores the returned URL
 * in that slot's path field and shows a local preview. Submit runs validatePhotos and, only if it
 * passes, calls presenter.bindDevice; showBindSuccess then closes the screen. currentPhotoType and
 * currentPhotoPath are shared by the pick and upload callbacks, so they describe only the most
 * recent pick.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseTakePhotoActivity;
import com.melvoria.housekeeper.mvp.presenter.CharterPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.UUID;

import contract.BindContract;

public class CharterActivity extends BaseTakePhotoActivity implements UploadCallback , BindContract.View2 {
    private View backButton;
    private View submitButton;
    private View uploadPhotoLayout;
    private View backPhotoLayout;
    private View threePhotoLayout;
    private ImageView certImage;
    private ImageView backImage;
    private ImageView threeImage;
    private ImageView photoImage;
    private ImageView backPhotoImage;
    private ImageView threePhotoImage;
    private TextView tipInfo;
    private TextView tabTitle;
    private TextView frontDes;
    private TextView oneTitle;
    private TextView tipTwoDes;
    private TextView tipThreeDes;
    /**
     * Read from the intent in initView and used by both initView and validatePhotos to choose the
     * slots; it must be present, because a switch on a null String throws NullPointerException.
     */
    public String uploadType;
    public String remark;
    /**
     * These three fields hold uploaded image URLs set in onUploadSuccess. An empty string means the
     * slot has no upload yet, and validatePhotos treats that as missing.
     */
    private String frontPhotoPath = "";
    private String backPhotoPath = "";
    private String threePhotoPath = "";
    private RelativeLayout threePhotoRoot;
    private LinearLayout twoPhotoLayout;
    private LinearLayout threePhotoGroup;

    private CharterPresenter presenter = new CharterPresenter();


    /**
     * Checks that every slot the current type needs holds an uploaded URL, toasting the first
     * missing one and returning false. For example "legal_image" needs front and back,
     * "shop_image" needs all three, and the other listed types need only the front; a type
     * matching no case passes with true.
     */
    private boolean validatePhotos() {
        switch (uploadType) {
            case "business_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("营业执照片不能为空");
                    return false;
                }
                break;
            case "shop_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("商户店面照片不能为空");
                    return false;
                }

                if (TextUtils.isEmpty(backPhotoPath)) {
                    ToastHelper.showShort("商户门头照片不能为空");
                    return false;
                }


                if (TextUtils.isEmpty(threePhotoPath)) {
                    ToastHelper.showShort("收银台照片不能为空");
                    return false;
                }
                break;
            case "open_account_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("开户许可证照片不能为空");
                    return false;
                }
                break;
            case "legal_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("法人身份证正面照片不能为空");
                    return false;
                }

                if (TextUtils.isEmpty(backPhotoPath)) {
                    ToastHelper.showShort("法人身份证反面照片不能为空");
                    return false;
                }
                break;
            case "qs_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("清算授权书照片不能为空");
                    return false;
                }
                break;
            case "net_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("入网协议照片不能为空");
                    return false;
                }
                break;
            case "settle_card_image":
                if (TextUtils.isEmpty(frontPhotoPath)) {
                    ToastHelper.showShort("结算卡正面照片不能为空");
                    return false;
                }
                if (TextUtils.isEmpty(backPhotoPath)) {
                    ToastHelper.showShort("结算卡反面照片不能为空");
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Values for currentPhotoType. They are compile-time constants so onUploadSuccess can use them as
     * switch case labels.
     */
    interface PhotoType {
        String frontPhoto = "front_photo";
        String backPhoto = "back_photo";
        String threePhoto = "three_photo";
    }

    /**
     * Set by onPhotoClick before the chooser opens and read by onUploadSuccess to decide which
     * path field and preview get the result.
     */
    private String currentPhotoType;
    /**
     * The local file of the latest pick, used for the preview bitmap after its upload succeeds.
     */
    private String currentPhotoPath;
    private ImageUploader ossUploader;

    private void onBackClick() {
        finish();
    }

    /**
     * All three paths are always sent; slots the type does not use are still empty strings.
     */
    private void submitPhotos() {
        if (validatePhotos()) {
            presenter.bindDevice(uploadType, frontPhotoPath, backPhotoPath, threePhotoPath);
        }
    }

    @Override
    protected void initListener() {

    }


    @SuppressLint("CheckResult")
    private void onPhotoClick(View view) {

        // Maps the tapped layout to its slot. The chooser itself is the same for every slot, so
        // this assignment is the only thing linking the later upload result to a slot.
        switch (view.getId()) {
            case R.id.rl_back_photo:
                currentPhotoType = PhotoType.backPhoto;
                break;
            case R.id.rl_three_photo:
                currentPhotoType = PhotoType.threePhoto;
                break;
            case R.id.rl_upload_photo:
                currentPhotoType = PhotoType.frontPhoto;
                break;
        }
        // Offers camera or album; the chosen file reaches onMediaPathReady.
        showPhotoChoice(null, "拍照", "从相册中选择");
    }

    @Override
    protected void onMediaPathReady(String photoPath) {
        // Kept so onUploadSuccess can decode the preview from the local file. The object name is a
        // random UUID plus ".png" whatever the source format, so repeated uploads get distinct
        // names.
        currentPhotoPath = photoPath;
        // Cleared by showEmpty in both onUploadSuccess and onUploadFailure.
        showLoading();
        ossUploader.upload(UUID.randomUUID() + ".png", photoPath);
    }


    @Override
    public void showBindError(String message) {
        ToastHelper.showShort(message);
    }


    /**
     * Clicks on the three slot layouts all go to onPhotoClick, which tells them apart by view id.
     */
    @Override
    public void bindUI(View rootView) {
        certImage = (ImageView) findViewById(R.id.iv_cert_image);
        photoImage = (ImageView) findViewById(R.id.iv_image_photo);
        tipInfo = (TextView) findViewById(R.id.tv_tip_info);
        tabTitle = (TextView) findViewById(R.id.tv_tab_title);
        frontDes = (TextView) findViewById(R.id.tv_front_des);
        twoPhotoLayout = (LinearLayout) findViewById(R.id.ll_two_photo);
        oneTitle = (TextView) findViewById(R.id.tv_one_title);
        tipTwoDes = (TextView) findViewById(R.id.tv_tip_two_des);
        backImage = (ImageView) findViewById(R.id.iv_back_image);
        backPhotoImage = (ImageView) findViewById(R.id.iv_back_photo);
        threeImage = (ImageView) findViewById(R.id.iv_three_image);
        threePhotoImage = (ImageView) findViewById(R.id.iv_three_photo);
        threePhotoRoot = (RelativeLayout) findViewById(R.id.rl_three_photo);
        tipThreeDes = (TextView) findViewById(R.id.tv_tip_three_des);
        threePhotoGroup = (LinearLayout) findViewById(R.id.ll_three_photo);

        backButton = findViewById(R.id.iv_info_back);
        submitButton = findViewById(R.id.btn_submit_change);
        uploadPhotoLayout = findViewById(R.id.rl_upload_photo);
        backPhotoLayout = findViewById(R.id.rl_back_photo);
        threePhotoLayout = findViewById(R.id.rl_three_photo);

        backButton.setOnClickListener(v -> onBackClick());
        submitButton.setOnClickListener(v -> submitPhotos());
        uploadPhotoLayout.setOnClickListener(this::onPhotoClick);
        backPhotoLayout.setOnClickListener(this::onPhotoClick);
        threePhotoLayout.setOnClickListener(this::onPhotoClick);
    }

    @Override
    protected void initView() {

        // The intent extras must be read before the switch below and before validatePhotos can
        // run.
        uploadType = getIntent().getStringExtra("uploadType");
        remark = getIntent().getStringExtra("remark");

        ossUploader = new ImageUploader();

        // ImageUploader.init runs on a worker thread. This activity implements UploadCallback, so
        // upload results come back to onUploadSuccess and onUploadFailure here.
        new Thread(() -> ossUploader.init(CharterActivity.this, CharterActivity.this)).start();

        // Attached here so the presenter can report bind results to showBindSuccess and
        // showBindError.
        presenter.attachView(this);

        // The remark text is shown only when non-empty; otherwise tipInfo keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(remark)) {
            {
                tipInfo.setVisibility(View.VISIBLE);
                tipInfo.setText(remark);
            }

        }

        // Two-slot types make twoPhotoLayout visible, and "shop_image" also shows the third group;
        // the single-slot types only set the title and front-slot texts. These branches match the
        // requirements in validatePhotos, so both switches must change together.
        switch (uploadType) {
            case "legal_image":
                twoPhotoLayout.setVisibility(View.VISIBLE);
                tabTitle.setText("法人身份证照");
                oneTitle.setText("请上传法人身份证照片");
                frontDes.setText("点击上传法人身份证正面照片");
                tipTwoDes.setText("点击上传法人身份证反面照片");
                break;
            case "shop_image":
                twoPhotoLayout.setVisibility(View.VISIBLE);
                threePhotoGroup.setVisibility(View.VISIBLE);
                tabTitle.setText("店面照");
                oneTitle.setText("请上传店面照片");
                frontDes.setText("点击上传商户店面照片");
                tipTwoDes.setText("点击上传商户门头照片");
                tipThreeDes.setText("点击上传收银台照片");
                break;
            case "business_image":
                tabTitle.setText("营业执照");
                oneTitle.setText("请上传营业执照片");
                frontDes.setText("点击上传营业执照片");
                break;
            case "open_account_image":
                tabTitle.setText("开户许可证");
                oneTitle.setText("请上传开户许可证照片");
                frontDes.setText("点击上传开户许可证照片");
                break;
            case "qs_image":
                tabTitle.setText("清算授权书");
                oneTitle.setText("请上传清算授权书照片");
                frontDes.setText("点击上传清算授权书照片");
                break;
            case "net_image":
                tabTitle.setText("入网协议");
                oneTitle.setText("请上传入网协议照片");
                frontDes.setText("点击上传入网协议照片");
                break;
            case "settle_card_image":
                twoPhotoLayout.setVisibility(View.VISIBLE);
                tabTitle.setText("结算卡照片");
                oneTitle.setText("请上传结算卡照片");
                frontDes.setText("点击上传结算卡正面照片");
                tipTwoDes.setText("点击上传结算卡反面照片");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending toast so it does not stay on screen after the activity is gone.
        ToastHelper.cancelToast();
    }

    @Override
    public void onUploadSuccess(String imgUrl) {
        // The result is posted to the UI thread before any view is touched, since the callback can
        // arrive on another thread.
        runOnUiThread(() -> {
            showEmpty();
            // The URL goes to the slot recorded at tap time; the placeholder icon is hidden and
            // the preview is decoded from the local file, not downloaded from the URL.
            switch (currentPhotoType) {
                case PhotoType.frontPhoto:
                    frontPhotoPath = imgUrl;
                    photoImage.setVisibility(View.GONE);
                    certImage.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath));
                    break;

                case PhotoType.backPhoto:
                    backPhotoPath = imgUrl;
                    backPhotoImage.setVisibility(View.GONE);
                    backImage.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath));
                    break;

                case PhotoType.threePhoto:
                    threePhotoPath = imgUrl;
                    threePhotoImage.setVisibility(View.GONE);
                    threeImage.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath));
                    break;
            }
        });
    }

    @Override
    public void onUploadFailure() {
        // No path field changes on failure, so the slot keeps its earlier URL or stays empty and
        // validation treats it accordingly.
        runOnUiThread(() -> {
            showEmpty();
            ToastHelper.showShort("上传图片失败");
        });
    }


    /**
     * Called after bindDevice succeeds; the screen closes right after the toast.
     */
    @Override
    public void showBindSuccess() {
        ToastHelper.showShort("变更成功");
        finish();
    }
}
