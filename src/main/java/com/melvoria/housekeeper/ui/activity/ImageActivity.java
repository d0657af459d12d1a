/*
 * Shows a single image taken from the launch extras: a drawable resource id under "BUNDLE_KEY1", a
 * URL under "BUNDLE_KEY2" loaded with ImageLoader2, or both.
 */
package com.melvoria.housekeeper.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.utils.ImageLoader2;

public class ImageActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    public void bindUI(View rootView) {
        imageView = (ImageView) findViewById(R.id.iv);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        int mIntValue = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        String url = getIntent().getStringExtra("BUNDLE_KEY2");

        // A value of 0 means no resource was passed. With both extras given, the resource is set
        // first and the URL load then targets the same view.
        if (mIntValue != 0) {
            imageView.setImageResource(mIntValue);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadImage(ImageActivity.this, url, imageView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }


}
