/*
 * Stand-in for AgentWeb (not served here): callbacks relayed from AgentWeb's WebChromeClient.
 */
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
