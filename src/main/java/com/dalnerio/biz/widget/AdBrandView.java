/*
 * Shows a brand row for an ad: a round logo, a title, a target line and an action button, all
 * taken from one inflated layout. The constructor inflates the layout and looks up the views once.
 * setData then fills them, and setFeedbackListener makes a long press on the target line open the
 * feedback screen. The action button is handed out through getTvActionBtn so callers can style it
 * or attach clicks.
 */
package com.dalnerio.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnerio.JgAds;
import com.dalnerio.core.res.AdBrandResIds;
import com.dalnerio.core.bean.FeedbackInfo;
import com.dalnerio.biz.activity.TargetViewFeedbackActivity;
import com.dalnerio.biz.utils.DisplayUtils;
import com.dalnerio.biz.widget.roundimage.RoundImageView;

public class AdBrandView extends FrameLayout {

    private View rootView;
    private RoundImageView logoImage;
    private TextView titleText;
    private AdTargetView targetView;
    private TextView actionButton;

    public AdBrandView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // inflate
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout to this view and returns this view
        // itself, so the lookups below search this FrameLayout's own tree.
        rootView = inflater.inflate(AdBrandResIds.layout, this, true);
        logoImage = rootView.findViewById(AdBrandResIds.logo);
        // The logo corner radius is 20 dp converted to pixels for the current screen density.
        logoImage.setRadius(DisplayUtils.dp2px(20) );
        titleText = rootView.findViewById(AdBrandResIds.title);
        targetView = rootView.findViewById(AdBrandResIds.target);
        actionButton = rootView.findViewById(AdBrandResIds.actionButton);
    }

    public TextView getTvActionBtn() {
        return actionButton;
    }

    public void setFeedbackListener(final FeedbackInfo feedbackInfo) {
        if (targetView == null || feedbackInfo == null) {
            return;
        }
        targetView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener returns true only when feedback data is present, which consumes the
                // long press. With empty data it returns false, so the press falls through to
                // default handling.
                if (feedbackInfo != null && !TextUtils.isEmpty(feedbackInfo.getFeedbackData())) {
                    TargetViewFeedbackActivity.startActivity(getContext(), feedbackInfo.getFeedbackData());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Title and target text are set even when the strings are null; only the logo depends on a
     * configured image loader.
     */
    public void setData(String brandUrl, String brandTitle, String desc) {
        if (logoImage != null && JgAds.getInstance().getImageLoader() != null) {
            // The logo is loaded only when an image loader is configured on JgAds; otherwise it is
            // skipped.
            JgAds.getInstance().getImageLoader().loadImage(getContext(), brandUrl, logoImage);
        }
        if (titleText != null) {
            titleText.setText(brandTitle);
        }
        if (targetView != null) {
            targetView.setText(desc);
        }
    }
}
