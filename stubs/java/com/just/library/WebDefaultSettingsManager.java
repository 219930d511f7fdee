/*
 * Stand-in for AgentWeb (not served here): the default settings of AgentWeb's WebView.
 */
package com.just.library;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Turns on JavaScript, DOM storage and zoom controls without the on-screen buttons, and fits
 * pages to the view. Applying it again to the same WebView changes nothing, so settings made on
 * {@link #getWebSettings()} in between stay.
 */
public class WebDefaultSettingsManager implements AgentWebSettings {
    private WebView mWebView;
    private WebSettings mWebSettings;

    protected WebDefaultSettingsManager() {
    }

    public static WebDefaultSettingsManager getInstance() {
        return new WebDefaultSettingsManager();
    }

    @Override
    public AgentWebSettings toSetting(WebView webView) {
        if (webView == mWebView) {
            return this;
        }
        mWebView = webView;
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }
}
