/*
 * Runs the guide pages: a pager of three bundled images, with a start button that appears only on
 * the last page. Pressing the button stores isFirst as false in preferences, opens the login
 * screen and closes this activity. initView depends on the pager and button fields that bindUI
 * sets.
 */
package com.melvoria.housekeeper.ui.activity.spalsh;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.SpUtils;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页
 */
public class NavPageActivity extends BaseActivity {


    private GlideViewPager viewPager;
    private SuperTextView startButton;

    private View startButtonView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nav_page;
    }

    @Override
    protected void initView() {
        // A raw list of drawable resource ids; getItemView casts each item back to Integer.
        List images = new ArrayList<>();
        images.add(R.mipmap.icon_nav_one);
        images.add(R.mipmap.icon_nav_two);
        images.add(R.mipmap.icon_nav_three);
        PageBean config = new PageBean.Builder<>()
                .setDataObjects(images)
                .builder();

        // For each page, the library inflates image_layout and passes that page's list item, here
        // a resource id, to getItemView.
        viewPager.setPageListener(config, R.layout.image_layout, new PageHelperListener() {
            @Override
            public void getItemView(View view, Object url) {

                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                imageView.setImageResource((Integer) url);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Shows the start button only when the last image is selected; with three images
                // that is index 2.
                if (i == images.size() - 1) {
                    startButton.setVisibility(View.VISIBLE);

                } else {
                    startButton.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void bindUI(View rootView) {
        viewPager = findViewById(R.id.splase_viewpager);
        // The same view is stored twice, as a SuperTextView for visibility and as a plain View for
        // the click listener.
        startButton = findViewById(R.id.splase_start_btn);

        startButtonView = findViewById(R.id.splase_start_btn);
        startButtonView.setOnClickListener(v -> enterApp());
    }

    private void enterApp() {
        // Writes false under the same "isFirst" key that SplashActivity.goNext reads.
        SpUtils.put("isFirst",false);
        ActivityNavigator.startActivity(this, LoginActivity.class);
        finish();
    }


}
