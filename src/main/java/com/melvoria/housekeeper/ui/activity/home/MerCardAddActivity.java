/*
 * Lets a merchant compose a member card from one of five card styles, a card name, a level name
 * and a validity period, with a header preview that mirrors every input; when started with "type"
 * 1 it instead shows an existing card read-only. bindUI looks up the views and sends every click
 * to onViewClicked. initViews wires the text watchers and the style radio group, then selects
 * style 0. In view mode it fills the form from the "data" extra and locks the window.
 * selectedIndex is the state shared by selectCardStyle and the confirm branch, which uses it to
 * pick the colour name and logo URLs. The presenter reports back through onCardCreated or
 * onCardOffShelf.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.RegexUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardBean;
import com.melvoria.housekeeper.mvp.presenter.MerCardAddPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.utils.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import app.config.AppConstants;
import app.config.Constants;

/**
 * 会员卡添加页面
 */
public class MerCardAddActivity extends XActivity<MerCardAddPresenter> {

    /**
     * 数据模式 0--创建模式 1--查看模式
     */
    private int mode;
    /**
     * 新建类型
     */
    public static final int TYPE_CREATE = 0;

    /**
     * 查看类型
     */
    public static final int TYPE_EDIT = 1;

    /**
     * Preview logo, reloaded from CARD_IMAGE_URLS_B each time a style is selected.
     */
    private CircleImageView logoView;
    /**
     * Preview header texts: nameText and levelText follow nameEdit and levelEdit on every
     * keystroke through the watchers in initViews, while periodText is written by the period menu
     * and by showCardInfo.
     */
    private TextView nameText;
    private TextView periodText;
    private TextView levelText;
    private EditText nameEdit;
    private EditText levelEdit;
    private RadioButton yellowRadio;
    private RadioButton whiteRadio;
    private RadioButton superRadio;
    private RadioButton customRadio;
    private RadioGroup styleRadioGroup;
    /**
     * Holds the chosen period label, for example "30天"; the confirm branch submits its text
     * unchanged as the promote value.
     */
    private TextView periodValueText;
    private TextView styleText;

    /**
     * The five style swatches, in the same order as cardColors and as the indexes 0 to 4 that
     * selectCardStyle and onViewClicked use.
     */
    private CircleImageView yellowCardImage;
    private CircleImageView blueDeepCardView;
    private CircleImageView orangeCardView;
    private CircleImageView blackCardView;

    private CircleImageView blueBabyCardView;
    private Button confirmButton;
    private Button cancelButton;

    private View periodLayout;
    private View styleLayout;
    private LinearLayout headLayout;
    /**
     * Click targets that resolve the same ids as the swatches and buttons above; the listeners in
     * bindUI are attached to these references.
     */
    private View yellowCardView;
    private View blueDeepCardTouchView;
    private View orangeCardTouchView;
    private View blackCardTouchView;
    private View blueBabyCardTouchView;
    private View cancelTouchView;
    private View confirmTouchView;

    /**
     * Border colour for the highlighted swatch, looked up by the same style index, so its order
     * must match the swatch order.
     */
    int[] cardColors = new int[]{
            R.color.color_card_yellow_ap,//yellow
            R.color.color_card_blue_deep_ap,//blue_deep
            R.color.color_card_orange_ap,//orange
            R.color.color_card_black_ap,//black
            R.color.color_card_blue_baby_ap,//blue_baby
    };


    @Override
    public MerCardAddPresenter createPresenter() {
        return new MerCardAddPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_card_add;
    }

    @Override
    public void bindUI(View rootView) {
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        nameText = (TextView) findViewById(R.id.tv_card_name);
        periodText = (TextView) findViewById(R.id.tv_card_period);
        levelText = (TextView) findViewById(R.id.tv_card_lv);
        nameEdit = (EditText) findViewById(R.id.et_card_name);
        levelEdit = (EditText) findViewById(R.id.et_card_lv);
        yellowRadio = (RadioButton) findViewById(R.id.rb_yellow);
        whiteRadio = (RadioButton) findViewById(R.id.rb_yellow_white);
        superRadio = (RadioButton) findViewById(R.id.rb_yellow_super);
        customRadio = (RadioButton) findViewById(R.id.rb_custom);
        styleRadioGroup = (RadioGroup) findViewById(R.id.rg);
        periodValueText = (TextView) findViewById(R.id.tv_card_period2);
        styleText = (TextView) findViewById(R.id.tv_style);

        yellowCardImage = (CircleImageView) findViewById(R.id.iv_yellow);
        blueDeepCardView = (CircleImageView) findViewById(R.id.iv_blue_deep);
        orangeCardView = (CircleImageView) findViewById(R.id.iv_orange);
        blackCardView = (CircleImageView) findViewById(R.id.iv_black);
        blueBabyCardView = (CircleImageView) findViewById(R.id.iv_blue_baby);

        logoView = (CircleImageView) findViewById(R.id.iv_logo);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        periodLayout = findViewById(R.id.ll_card_period);
        styleLayout = findViewById(R.id.ll_card_style);
        yellowCardView = findViewById(R.id.iv_yellow);
        blueDeepCardTouchView = findViewById(R.id.iv_blue_deep);
        orangeCardTouchView = findViewById(R.id.iv_orange);
        blackCardTouchView = findViewById(R.id.iv_black);
        blueBabyCardTouchView = findViewById(R.id.iv_blue_baby);
        cancelTouchView = findViewById(R.id.btn_cancel);
        confirmTouchView = findViewById(R.id.btn_confirm);


        // Each listener forwards to onViewClicked, which dispatches on the view id, so a new
        // clickable view needs both a listener here and a case there.
        periodLayout.setOnClickListener(v -> onViewClicked(v));
        styleLayout.setOnClickListener(v -> onViewClicked(v));
        yellowCardView.setOnClickListener(v -> onViewClicked(v));
        blueDeepCardTouchView.setOnClickListener(v -> onViewClicked(v));
        orangeCardTouchView.setOnClickListener(v -> onViewClicked(v));
        blackCardTouchView.setOnClickListener(v -> onViewClicked(v));
        blueBabyCardTouchView.setOnClickListener(v -> onViewClicked(v));
        cancelTouchView.setOnClickListener(v -> onViewClicked(v));
        confirmTouchView.setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // With no "type" extra the screen opens in create mode; only TYPE_EDIT (1) takes the
        // read-only branch below.
        mode = getIntent().getIntExtra("type", TYPE_CREATE);

        // 编辑文字监听
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies each change straight into the preview, so the header always shows exactly
                // what confirm would submit.
                nameText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        levelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                levelText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 单选--选择颜色
        styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The custom choice unlocks levelEdit and blanks the preview level, while
                // levelEdit keeps its old text until the next keystroke. Any other choice locks
                // the field and writes the radio's label into levelEdit, and the level watcher
                // then copies it into levelText.
                if (checkedId == R.id.rb_custom) {
                    levelEdit.setEnabled(true);
                    levelText.setText("");
                } else {
                    levelEdit.setEnabled(false);
                    RadioButton rb = (RadioButton) findViewById(checkedId);
                    levelEdit.setText(rb.getText().toString());

                }
            }
        });

        // Selecting style 0 up front gives create mode a highlighted swatch, header background and
        // logo; in view mode showCardInfo then replaces it with the card's own style.
        selectCardStyle(0);


        if (mode == TYPE_EDIT) {
            // The card to show is passed as the "data" parcelable extra.
            MerCardBean.RowsBean bean = getIntent().getParcelableExtra("data");
            // The form is filled before the window is disabled below; the setText calls still fire
            // the watchers, so the preview is updated too.
            showCardInfo(bean);
            // 查看模式，禁用 编辑组件
            ViewHelper.setEnabledRecursive(getWindow().getDecorView(), false);
            // With both buttons gone, view mode offers no path to the confirm branch.
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            // 左边--可以点击
            actionBar.getLeftIconView().setEnabled(true);

            // 已上架--添加下架按钮
            if(bean.getStatus() == 1) {
                // 可点击
                actionBar.getRightTextView().setEnabled(true);
                // Only a card whose status is 1 gets the off-shelf action in the right of the
                // action bar.
                actionBar.getRightTextView().setText("下架");
                actionBar.getRightTextView().setVisibility(View.VISIBLE);
                // 下架流程
                actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageDialog.show(activity, "下架", "下架后用户无法领取会员卡\n已领取用户不影响正常使用", "确定", "取消")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // Asks the presenter to take the card down by its card id;
                                        // success comes back through onCardOffShelf.
                                        getPresenter().deleteMemberCard(bean.getCardId());
                                        return false;
                                    }
                                })
                                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        baseDialog.doDismiss();
                                        return false;
                                    }
                                });
                    }
                });
            }


        }
    }


    /**
     * Maps the stored colour name to a style index through AppConstants.getColorIndex and selects
     * that style. It then fills the edits, whose watchers update the preview. A validType of 3
     * shows as permanent. Any other type uses validDays: for 30 days the preview reads "领取后30天内有效"
     * and the value reads "30天".
     */
    private void showCardInfo(MerCardBean.RowsBean bean) {
        int index = AppConstants.getColorIndex(bean.getColor());
        selectCardStyle(index);
        nameEdit.setText(bean.getBrandName());
        levelEdit.setText(bean.getTitle());
        if (bean.getValidType() == 3) {
            periodText.setText("领取后永久有效");
            periodValueText.setText("领取后永久有效");
        } else {
            periodText.setText("领取后" + bean.getValidDays() + "天内有效");
            periodValueText.setText(bean.getValidDays() + "天");
        }
    }

    /**
     * 选中的卡片样式
     */
    int selectedIndex = 0;

    /**
     * Stores the index for the confirm branch and resets all five swatch borders to white, so only
     * the chosen swatch ends up coloured. The same index also picks the header background from
     * CARD_IMAGE_RES_IDS and the logo from CARD_IMAGE_URLS_B, so it has to fall within all of
     * these arrays.
     */
    private void selectCardStyle(int index) {
        selectedIndex = index;
        yellowCardImage.setBorderColor(ContextCompat.getColor(this, R.color.white));
        blueDeepCardView.setBorderColor(ContextCompat.getColor(this, R.color.white));
        orangeCardView.setBorderColor(ContextCompat.getColor(this, R.color.white));
        blackCardView.setBorderColor(ContextCompat.getColor(this, R.color.white));
        blueBabyCardView.setBorderColor(ContextCompat.getColor(this, R.color.white));
        switch (index) {
            case 0:
                yellowCardImage.setBorderColor(ContextCompat.getColor(this, cardColors[index]));
                break;
            case 1:
                blueDeepCardView.setBorderColor(ContextCompat.getColor(this, cardColors[index]));
                break;
            case 2:
                orangeCardView.setBorderColor(ContextCompat.getColor(this, cardColors[index]));
                break;
            case 3:
                blackCardView.setBorderColor(ContextCompat.getColor(this, cardColors[index]));
                break;
            case 4:
                blueBabyCardView.setBorderColor(ContextCompat.getColor(this, cardColors[index]));
                break;
            default:
                yellowCardImage.setBorderColor(ContextCompat.getColor(this, cardColors[index]));
                break;
        }
        headLayout.setBackgroundResource(AppConstants.CARD_IMAGE_RES_IDS[index]);
        ImageLoader2.loadImage(activity, AppConstants.CARD_IMAGE_URLS_B[index], logoView);
    }



    /**
     * Dispatches on the clicked view's id. Swatch clicks map to style indexes 0 to 4, cancel
     * closes the screen, and confirm validates the form and submits it.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_yellow:
                selectCardStyle(0);
                break;
            case R.id.iv_blue_deep:
                selectCardStyle(1);
                break;

            case R.id.iv_orange:
                selectCardStyle(2);
                break;

            case R.id.iv_black:
                selectCardStyle(3);
                break;

            case R.id.iv_blue_baby:
                selectCardStyle(4);
                break;

            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // selectedIndex picks the colour name and two logo URLs: the A URL is sent as the
                // card logo and the B URL is the one also used for the preview.
                String color = AppConstants.COLOR_NAMES[selectedIndex];
                String logoUrl = AppConstants.CARD_IMAGE_URLS_A[selectedIndex];
                //用于显示 LOGO
                String logoUrlB = AppConstants.CARD_IMAGE_URLS_B[selectedIndex];

                String cardName = nameEdit.getText().toString();
                String cardLevel = levelEdit.getText().toString();
                String promote = periodValueText.getText().toString();

                // A blank name, level or period stops the submission with a toast before any
                // pattern check runs.
                if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(cardLevel) || TextUtils.isEmpty(promote)) {
                    ToastHelper.showShort("请完善资料");
                    return;
                }

                // The name and the level must each match Constants.NAME_PATTERN; each failure
                // shows its own message.
                if (!RegexUtils.isMatch(Constants.NAME_PATTERN, cardName)) {
                    ToastHelper.showShortText("会员卡名称请勿输入特殊字符，请修改");
                    return;
                }
                if (!RegexUtils.isMatch(Constants.NAME_PATTERN, cardLevel)) {//使用本地正则表达式验证输入
                    ToastHelper.showShort("会员卡等级名称请勿输入特殊字符，请修改");
                    return;
                }
                if (TextUtils.isEmpty(promote)) {
                    ToastHelper.showShortText("请选择会与拿卡领取后时效");
                    return;
                }

                // Submits the form; the created card's id comes back through onCardCreated.
                getPresenter().createMemberCard(logoUrl, cardName, cardLevel, logoUrlB, promote, color);


                break;
            case R.id.ll_card_period:   //赠送时效
                // The chosen label becomes the period value. Index 1, for example, yields "120天"
                // and the preview "领取后120天内有效", while "永久有效" yields "领取后永久有效".
                final String[] periodNames = {"30天", "120天", "360天", "永久有效"};
                BottomMenu.show(this, periodNames, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        String tx = periodNames[index];
                        periodValueText.setText(tx);
                        if (TextUtils.equals(tx, "永久有效")) {
                            periodText.setText("领取后永久有效");
                        } else {
                            periodText.setText("领取后" + tx + "内有效");
                        }
                    }
                });
                break;
            case R.id.ll_card_style:   //会员卡风格
                break;
            default:
        }
    }


    /**
     * Called by the presenter after creation. It opens the share screen with the new id under
     * "card_id" and finishes, so Back does not return to the filled form.
     */
    public void onCardCreated(String cardId) {
        ToastHelper.showShort( "创建成功");
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        ActivityUtils.startActivity(bundle, MerCardShareActivity.class);
        finish();
    }


    /**
     * Returns RESULT_OK to an activity that started this one for a result, then closes.
     */
    public void onCardOffShelf() {
        ToastHelper.showShort("下架成功");
        setResult(RESULT_OK);
        finish();
    }
}
