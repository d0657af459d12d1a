// Stand-in for the com.dalnerio ad SDK (not served): sets up and tears down the WebView that plays an
// ad's HTML video.
package com.dalnerio.biz.web;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewUtils {
    public static void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    /** Null-safe: a card showing a cover image has no WebView. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
