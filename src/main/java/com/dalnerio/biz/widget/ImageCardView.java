/*
 * Shows an image card with a rounded picture, a title and a description, and wires two
 * caller-supplied click listeners: one for the action icon and one for a tip view. The constructor
 * runs in a fixed order: inflate and add the layout, attach the listeners, then fill the text and
 * start the image load.
 */
package com.dalnerio.biz.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnerio.JgAds;
import com.dalnerio.core.res.ImageCardResIds;
import com.dalnerio.biz.listener.AdClickListener;
import com.dalnerio.biz.utils.DisplayUtils;
import com.dalnerio.biz.widget.roundimage.RoundedImageView;
import com.dalnerio.config.ImageLoader;

public class ImageCardView extends FrameLayout {
    private View rootView;

    // views
    private TextView titleText;
    private TextView descText;
    private RoundedImageView imageView;
    private ImageView actionIcon;
    private LinearLayout clickLayout;

    public ImageCardView(@NonNull Context context, String imageUrl, String imageTitle, String desc,
                         String tagText, AdClickListener onImgCardActionClick, AdClickListener onTipClick) {
        super(context);
        initViews();
        setClickListeners(onImgCardActionClick, onTipClick);
        setData(imageUrl, imageTitle, desc, tagText);
    }

    private void initViews() {
        // inflate
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated detached and added at the end of this method. The tip lookup in
        // setClickListeners searches this view rather than rootView, so it finds its target only
        // after initViews has run.
        rootView = inflater.inflate(ImageCardResIds.layout, this, false);
        clickLayout = (LinearLayout) rootView.findViewById(ImageCardResIds.clickLayout);
        imageView = (RoundedImageView) rootView.findViewById(ImageCardResIds.image);
        titleText = (TextView) rootView.findViewById(ImageCardResIds.title);
        descText = (TextView) rootView.findViewById(ImageCardResIds.desc);
        actionIcon = rootView.findViewById(ImageCardResIds.actionIcon);
        addView(rootView);
    }

    private void setClickListeners(AdClickListener onImgCardActionClick, AdClickListener onTipClick) {
        // An empty listener still makes the layout clickable, so taps on it are handled here and
        // do not reach views behind the card.
        clickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        actionIcon.setOnClickListener(onImgCardActionClick);
        findViewById(ImageCardResIds.tip).setOnClickListener(onTipClick);
    }

    private void setData(String imageUrl, String imageTitle, String desc, String tagText) {
        titleText.setText(imageTitle);
        descText.setText(desc);

        ImageLoader imageLoader = JgAds.getInstance().getImageLoader();
        // The check is against null only, so an empty URL still reaches the loader. The 8 dp
        // corner radius is applied before the load starts.
        if (imageLoader != null && imageUrl != null && imageView!= null) {
            imageView.setCornerRadius(DisplayUtils.dp2px(8));
            imageLoader.loadImage(imageView.getContext(), imageUrl,   imageView);
        }
    }
}
