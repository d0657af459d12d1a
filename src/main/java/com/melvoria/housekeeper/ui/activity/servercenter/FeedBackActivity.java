/*
 * Collects user feedback: problem items checked from a list the presenter loads, a description of
 * at least 10 characters, and up to four photos. Each picked photo is uploaded at once through
 * ImageUploader. On success its remote URL goes into imagePaths and a 70dp preview with a close
 * button goes into imageContainer; the two are added and removed together. Submitting sends the
 * checked ids, the text and the joined URLs. The success dialog then returns to a main screen
 * chosen by user type.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseTakePhotoActivity;
import com.melvoria.housekeeper.mvp.model.entities.FeedBackEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.FeedBackPresenter;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.adapter.FeedbackAdapter;
import com.melvoria.housekeeper.utils.CommonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.UUID;

import app.config.AppConstants;
import contract.FeedBackContract;
import textlimit.TextLengthWatcher;

public class FeedBackActivity extends BaseTakePhotoActivity
    implements View.OnTouchListener, UploadCallback, FeedBackContract.View2 {

  private TextView inputNumText; //  输入内容的数字
  private TextView imageCountText; //  图片数量
  private LinearLayout imageContainer; //  展示拍摄的图片容器
  private ImageView takePhotoButton; //  拍照
  private EditText contentEditText; //   内容编辑
  private RecyclerView feedbackRecycler;
  private RelativeLayout contentLayout;

  private FeedbackAdapter adapter;
  private FeedBackPresenter presenter = new FeedBackPresenter();
  /**
   * Remote URLs of uploaded images in upload order; each is added and removed together with its
   * preview, so the submitted list matches the previews shown.
   */
  private ArrayList<String> imagePaths = new ArrayList<>();
  /**
   * Created in initView and initialised on a background thread; it reports back to this activity
   * through UploadCallback.
   */
  private ImageUploader uploader;
  /**
   * Local path of the image most recently picked. onUploadSuccess decodes it for the preview, so each
   * preview pairs with the latest pick.
   */
  private String imagePath;

  @SuppressLint("CheckResult")
  private void showPhotoChooser() {
    // The limit is counted from preview views, so four previews block further picks; the add
    // button is also hidden at four.
    int childCount = imageContainer.getChildCount();
    if (childCount == 4) {
      ToastHelper.showShort("添加照片数量超过最大限制!!");
      return;
    }
    showPhotoChoice(null, "拍照", "从相册中选择");
  }

  @Override
  protected void onMediaPathReady(String path) { //  选取图片后回调
    imagePath = path;
    showLoading();
    // The upload name is a random UUID, so repeated picks of the same file get distinct remote
    // names. A loading indicator stays up until onUploadSuccess or onUploadFailure hides it.
    uploader.upload(UUID.randomUUID() + ".png", path);
  }

  @Override
  protected int getLayoutId() {

    return R.layout.activity_feed_back;
  }

  @Override
  public void bindUI(View rootView) {
    contentEditText = (EditText) findViewById(R.id.add_content);
    inputNumText = (TextView) findViewById(R.id.input_num);

    imageContainer = (LinearLayout) findViewById(R.id.ll_content_image);
    imageCountText = (TextView) findViewById(R.id.tv_image_count);
    takePhotoButton = (ImageView) findViewById(R.id.iv_take_photo);
    takePhotoButton.setOnClickListener(v -> showPhotoChooser());
    feedbackRecycler = (RecyclerView) findViewById(R.id.rcv_feed_back);
    contentLayout = (RelativeLayout) findViewById(R.id.rl_et_content);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initListener() {
    //  ------------ 输入字符计数-------------
    contentEditText.addTextChangedListener(new TextLengthWatcher(inputNumText, contentEditText));
    //  --------------输入内容滑动冲突处理 ----------
    contentEditText.setOnTouchListener(this);
    KeyboardUtil.focusOnClick(contentLayout, contentEditText);
  }

  @Override
  protected void initView() {
    presenter.attachView(this);
    // ------------提交反馈------------
    actionBar
        .getRightTextView()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                submitFeedback();
              }
            });

    adapter = new FeedbackAdapter(this);
    feedbackRecycler.setLayoutManager(new LinearLayoutManager(this));
    feedbackRecycler.setAdapter(adapter);
    uploader = new ImageUploader();
    // Both upload callbacks wrap their work in runOnUiThread, so they still update views safely
    // when called off the main thread.
    new Thread(
            () -> {
              uploader.init(FeedBackActivity.this, FeedBackActivity.this);
            })
        .start();
    // Requests the list of checkable problem items, which arrives in showFeedbacks.
    presenter.loadFeedbacks();
  }

  public void submitFeedback() {
    String content = contentEditText.getText().toString().trim();
    // The checked ids come back as a string, and an empty one means nothing is checked; this check
    // runs before the text check, so its message shows first.
    if (TextUtils.isEmpty(adapter.getCheckedIds())) {
      ToastHelper.showShort("请选择你想反馈的问题点");
      return;
    }
    // Length is measured after trimming: "  abc  " counts as 3 and is rejected, 9 characters are
    // rejected and 10 are accepted.
    if (TextUtils.isEmpty(content) || content.length() < 10) {
      ToastHelper.showShort("请输入不少于10个字的描述");
      return;
    }
    // The uploaded URLs are joined with CommonUtils.joinWithComma into one field.
    presenter.submitFeedback(
        adapter.getCheckedIds(), content, CommonUtils.joinWithComma(imagePaths));
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // When the text box can scroll, the parent is told not to intercept, so a drag scrolls the
    // text instead of the page; this is released on ACTION_UP.
    if (view.getId() == R.id.add_content && KeyboardUtil.canScrollVertically(contentEditText)) {
      view.getParent().requestDisallowInterceptTouchEvent(true);
      if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        view.getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    // Returning false lets the EditText still handle the touch itself.
    return false;
  }

  @Override
  public void onUploadSuccess(String url2) { // 上传图片成功
    runOnUiThread(
        () -> {
          hideLoading();
          imagePaths.add(url2);
          final View itemView = View.inflate(MyApplication.getContext(), R.layout.layout_oper_image, null);
          final ImageView iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
          int childCount = imageContainer.getChildCount();
          iv_close.setTag(childCount);
          // Closing a preview removes its view and its URL by value, then updates the count and
          // shows the add button again below four.
          iv_close.setOnClickListener(
              v -> {
                // 删除该控件
                imageContainer.removeView(itemView);
                imageCountText.setText("" + imageContainer.getChildCount());
                imagePaths.remove(url2);
                takePhotoButton.setVisibility(
                    imageContainer.getChildCount() == 4 ? View.GONE : View.VISIBLE);
              });
          ImageView iv_show_image = (ImageView) itemView.findViewById(R.id.iv_show_image);

          // The preview is decoded from imagePath, the latest local pick, not from the uploaded
          // URL.
          Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
          iv_show_image.setImageBitmap(bitmap);
          // Each preview is a 70dp square with a 15dp left margin, laid out in a row.
          LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(
                  (int) DensityUtils2.dp2px(MyApplication.getContext(), 70),
                  (int) DensityUtils2.dp2px(MyApplication.getContext(), 70));
          layoutParams.setMargins((int) DensityUtils2.dp2px(MyApplication.getContext(), 15), 0, 0, 0);
          itemView.setLayoutParams(layoutParams);
          imageContainer.addView(itemView);

          imageCountText.setText("" + imageContainer.getChildCount());

          // The add button is hidden once the fourth preview is added.
          takePhotoButton.setVisibility(
              imageContainer.getChildCount() == 4 ? View.GONE : View.VISIBLE);
        });
  }

  @Override
  public void onUploadFailure() {
    runOnUiThread(
        () -> {
          // On failure nothing is added to imagePaths or the container; only the loading indicator
          // is hidden.
          hideLoading();
          ToastHelper.showShort("图片操作失败");
        });
  }

  @Override
  public void showFeedbackError(String message) {
    ToastHelper.showShort(message);
  }

  @Override
  public void showFeedbacks(ArrayList<FeedBackEntity.DataBean> feedBackList) {
    // A null or empty list leaves the adapter with whatever it already shows.
    if (feedBackList == null || feedBackList.size() <= 0) {
      return;
    }
    adapter.setData(feedBackList);
  }

  @Override
  public void showFeedbackSuccess(String message) {
    // The dialog has only a "确定" button, and tapping it always leaves the feedback screen.
    AlertView alertView =
        new AlertView(
            "提交成功",
            "谢谢您的建议，我们将持续为您改进",
            "确定",
            null, null, FeedBackActivity.this, AlertView.Style.Alert,
            (o, position) -> {
              // The login info is read when the button is tapped, not when the activity starts.
              LoginEntity.DataBean loginData = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
              // User type "4" returns to BossMainActivity, and every other type to the main
              // screen that is open.
              if ("4".equals(loginData.getUserType())) {
                ActivityUtils.finishToActivity(BossMainActivity.class, false);
              } else {
                MainActivity.finishToMain();
              }
            });
    alertView.show();
  }
}
