// Stand-in for the com.dalnerio ad SDK (not served): an ad's feedback data, which a long press on
// its target view hands to the feedback screen.
package com.dalnerio.core.bean;

public class FeedbackInfo {
    private String feedbackData;

    public String getFeedbackData() {
        return feedbackData;
    }
}
