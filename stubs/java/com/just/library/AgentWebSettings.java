/*
 * Stand-in for AgentWeb (not served here): the settings applied to AgentWeb's WebView.
 */
package com.just.library;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface AgentWebSettings {
    /**
     * Applies these settings to webView and keeps its WebSettings.
     */
    AgentWebSettings toSetting(WebView webView);

    /**
     * The WebSettings of the WebView last given to {@link #toSetting}, or null before that.
     */
    WebSettings getWebSettings();
}
