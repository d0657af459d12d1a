/*
 * Builds a feed ad card from one inflated layout: title, description, rating, icon, source line,
 * optional tag, a call-to-action target line, and a media area that holds either a cover image or
 * a WebView. The constructor first inflates the layout and picks the media view from videoUrl,
 * then fills everything through setData. As a result, coverImage exists only when videoUrl is
 * empty, and webView only when it is not. Callers attach click listeners to the click frame, the
 * title area and the action view, and start the pulsing call-to-action animation with
 * startAnimations. They call release to destroy the WebView and stop the animations.
 */
package com.dalnerio.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnerio.JgAds;
import com.dalnerio.core.res.AdStrings;
import com.dalnerio.core.res.FeedAdResIds;
import com.dalnerio.core.bean.AdDescriptor;
import com.dalnerio.biz.listener.AdClickListener;
import com.dalnerio.biz.utils.DisplayUtils;
import com.dalnerio.biz.utils.TextFormatUtils;
import com.dalnerio.biz.web.WebViewUtils;
import com.dalnerio.biz.widget.roundimage.RoundedImageView;
import com.dalnerio.config.ImageLoader;

public class FeedAdView extends FrameLayout {
    private View rootView;

    // views
    private FrameLayout clickFrame;
    private TextView titleText;
    private TextView descText;
    private TextView ratingText;
    private ImageView coverImage;
    private TextView sourceText;
    private RoundedImageView iconImage;
    private AdTargetView targetView;
    private TextView tagText;

    private TextView hintText;

    private WebView webView;
    private TextView actionText;

    private AnimationSet animationSet;

    public FeedAdView(@NonNull Context context, String coverUrl, String iconUrl, String title, String desc,
                      String score, String videoUrl, String tagText, AdDescriptor adDescriptor) {
        super(context);
        initViews(videoUrl);
        setData(coverUrl, iconUrl, title, desc, score, tagText, adDescriptor);
    }

    private void initViews(String videoUrl) {
        // inflate
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching, so every lookup and the media insertion finish
        // before the whole tree is added at the end of this method.
        rootView = inflater.inflate(FeedAdResIds.layout, this, false);
        sourceText = rootView.findViewById(FeedAdResIds.source);
        iconImage = rootView.findViewById(FeedAdResIds.icon);
        titleText = rootView.findViewById(FeedAdResIds.title);
        descText = rootView.findViewById(FeedAdResIds.desc);
        actionText = rootView.findViewById(FeedAdResIds.action);
        hintText =  rootView.findViewById(FeedAdResIds.hint);
        ratingText = rootView.findViewById(FeedAdResIds.rating);
        clickFrame = (FrameLayout) rootView.findViewById(FeedAdResIds.clickFrame);
        targetView = rootView.findViewById(FeedAdResIds.target);
        tagText = rootView.findViewById(FeedAdResIds.tag);

        RelativeLayout videoContainer = rootView.findViewById(FeedAdResIds.container);
        // An empty or null videoUrl selects a plain cover image, cropped to fill the container.
        if (TextUtils.isEmpty(videoUrl)) {
            coverImage = new ImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Index 0 places the media beneath the container's other children, so overlays
            // declared in the layout stay on top.
            videoContainer.addView(coverImage, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The WebView is built on the application context. videoUrl is loaded as HTML markup
            // rather than fetched as an address.
            webView = new WebView(getContext().getApplicationContext());
            WebViewUtils.initWebView(webView);
            // A failure while loading is only printed; the WebView is still added to the
            // container.
            try {
                webView.loadDataWithBaseURL(null, videoUrl, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoContainer.addView(webView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(rootView);
    }

    private void playAnimations() {
        if (actionText == null || hintText == null) {
            return;
        }
        try {
            // The set shares one interpolator across its animations. The action text both fades
            // and scales, while the hint text gets only the scale animation.
            animationSet = new AnimationSet(true);
            // Alpha goes from fully opaque to transparent in 570 ms and, with REVERSE and
            // INFINITE, back again without end.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0f);
            alphaAnimation.setDuration(570);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            animationSet.addAnimation(alphaAnimation);
            // Scales width to 105% and height to 115% around the view's center over 600 ms, then
            // reverses. Because the fade cycle is 570 ms and this one is 600 ms, the fade and the
            // swell drift out of step over time.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.05f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            animationSet.addAnimation(scaleAnimation);
            actionText.startAnimation(animationSet);
            hintText.startAnimation(scaleAnimation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setButtonClickListener(AdClickListener onClickListener) {
        if (rootView != null) {
            // The click frame is looked up by id on each call; it is the same view held in
            // clickFrame.
            rootView.findViewById(FeedAdResIds.clickFrame).setOnClickListener(onClickListener);
        }
    }

    public void setTitleClickListener(AdClickListener onClickListener) {
        if (rootView != null) {
            rootView.findViewById(FeedAdResIds.titleArea).setOnClickListener(onClickListener);
        }
    }

    public FrameLayout getFlClick(){
      return  clickFrame;
    }

    private void stopAnimations() {
        try {
            if (actionText != null) {
                actionText.clearAnimation();
            }
            if (hintText != null) {
                hintText.clearAnimation();
            }
            // Cancelling and dropping the set lets a later startAnimations build a fresh one.
            if (animationSet != null) {
                animationSet.cancel();
                animationSet = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startAnimations() {
        playAnimations();
    }

    public void setImageClickListener(AdClickListener onClickListener){
        if (rootView != null){
            // Attaches to the action text view, the same view that runs the pulsing animation.
            rootView.findViewById(FeedAdResIds.action).setOnClickListener(onClickListener);
        }
    }

    private void setData(String coverUrl, String iconUrl, String title, String desc, String score, String tag, AdDescriptor adDescriptor) {
        titleText.setText(title);
        descText.setText(desc);
        ratingText.setText(score);

        targetView.setText(TextUtils.isEmpty(tag) ? AdStrings.ctaDefault : AdStrings.ctaTagged
         );
        // With a tag, the tag label is filled and shown, and the tagged call-to-action text is
        // used. Without one, the tag label keeps the visibility the layout gives it.
        if (TextUtils.isEmpty(tag)) {
            targetView.setText(AdStrings.ctaDefault);
        } else {
            tagText.setText(tag);
            tagText.setVisibility(VISIBLE);
            targetView.setText(AdStrings.ctaTagged);
        }
        targetView.applyStyle();
        // The colour string is ARGB: white with alpha 0xB0, about 69% opacity.
        targetView.setTextColor("#B0FFFFFF");
        ImageLoader imageLoader = JgAds.getInstance().getImageLoader();
        // The cover is loaded only when a loader is configured, a URL is given and the cover view
        // exists. The cover view exists only in the image branch of initViews.
        if (imageLoader != null && !TextUtils.isEmpty(coverUrl) && coverImage!= null) {
            imageLoader.loadImage(coverImage.getContext(), coverUrl,  coverImage);
        }

        // The 8 dp corner radius is applied only when the icon is actually loaded.
        if (imageLoader != null && !TextUtils.isEmpty(iconUrl)) {
            imageLoader.loadImage(iconImage.getContext(), iconUrl,   iconImage);
            iconImage.setCornerRadius(DisplayUtils.dp2px(8)  );
        }
        if (adDescriptor != null) {
            sourceText.setText(TextFormatUtils.formatAdSource(getContext(), adDescriptor, true, false));
        }
    }

    public void release() {
        WebViewUtils.destroyWebView(webView);
        stopAnimations();
    }

    public void setLongClickListener(OnLongClickListener onLongClickListener) {
        if (targetView != null) {
            targetView.setOnLongClickListener(onLongClickListener);
        }
    }
}
