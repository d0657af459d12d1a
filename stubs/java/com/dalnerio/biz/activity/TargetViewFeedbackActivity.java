// Stand-in for the com.dalnerio ad SDK (not served): its ad-feedback screen. No ad is served here, so
// there is nothing to give feedback on: the request is logged and nothing opens.
package com.dalnerio.biz.activity;

import android.content.Context;

import com.dalnerio.biz.utils.Logger;

public class TargetViewFeedbackActivity {
    public static void startActivity(Context context, String feedbackData) {
        Logger.d("ad feedback not available: " + feedbackData);
    }
}
