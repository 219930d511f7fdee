/*
 * Stand-in for AgentWeb (not served here): puts a WebView with a progress line into a parent
 * view and offers loading, back, JavaScript calls and the WebView's lifecycle.
 */
package com.just.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Built with {@code AgentWeb.with(host).setAgentWebParent(parent, lp)...createAgentWeb().ready()
 * .go(url)}. The WebView (the one given, or a new one) fills a frame added to the parent with the
 * given layout params; a thin line at its top shows the loading progress and hides when a page
 * is done.
 */
public class AgentWeb {

    public enum SecurityType {
        strict
    }

    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#1aad19");
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 2;

    private final WebView mWebView;
    private final FrameLayout mFrame;
    private final View mIndicator;
    private final WebLifeCycle mWebLifeCycle;
    private final JsEntraceAccess mJsEntraceAccess;

    private AgentWeb(final AgentBuilder builder) {
        Context context = builder.context;
        mWebView = builder.webView != null ? builder.webView : new WebView(context);
        AgentWebSettings settings = builder.settings != null ? builder.settings : WebDefaultSettingsManager.getInstance();
        settings.toSetting(mWebView);
        if (builder.webViewClient != null) {
            mWebView.setWebViewClient(builder.webViewClient);
        }
        final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = builder.titleCallback;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null) {
                    titleCallback.onReceivedTitle(view, title);
                }
            }
        });

        mFrame = new FrameLayout(context);
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new View(context);
        mIndicator.setBackgroundColor(builder.indicatorColor);
        int height = (int) (builder.indicatorHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(0, Math.max(1, height), Gravity.TOP | Gravity.START);
        mIndicator.setVisibility(View.GONE);
        mFrame.addView(mIndicator, indicatorLp);
        if (builder.parent != null) {
            if (builder.layoutParams != null) {
                builder.parent.addView(mFrame, builder.layoutParams);
            } else {
                builder.parent.addView(mFrame);
            }
        }

        mWebLifeCycle = new WebLifeCycle(mWebView);
        mJsEntraceAccess = new JsEntraceAccess(mWebView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    /**
     * Kept for the builder chain; the WebView is ready once created.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /**
     * Goes one page back in the WebView's history.
     *
     * @return false when there was no page to go back to
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return mJsEntraceAccess;
    }

    private void showProgress(int progress) {
        int width = mFrame.getWidth();
        ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
        lp.width = width * Math.max(0, Math.min(100, progress)) / 100;
        mIndicator.setLayoutParams(lp);
        mIndicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public static class AgentBuilder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = DEFAULT_INDICATOR_COLOR;
        private int indicatorHeightDp = DEFAULT_INDICATOR_HEIGHT_DP;
        private WebViewClient webViewClient;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private WebView webView;
        private SecurityType securityType = SecurityType.strict;
        private AgentWebSettings settings;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicatorColor = DEFAULT_INDICATOR_COLOR;
            indicatorHeightDp = DEFAULT_INDICATOR_HEIGHT_DP;
            return this;
        }

        /**
         * @param color    colour of the progress line
         * @param heightDp its height in dp
         */
        public AgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        /**
         * Same as {@link #setSecurityType(SecurityType)}.
         */
        public AgentBuilder setSecutityType(SecurityType type) {
            return setSecurityType(type);
        }

        public AgentBuilder setAgentWebSettings(AgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Same as {@link #setAgentWebSettings(AgentWebSettings)}.
         */
        public AgentBuilder setAgentWebWebSettings(AgentWebSettings settings) {
            return setAgentWebSettings(settings);
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    /**
     * Forwards the host's lifecycle to the WebView.
     */
    public static class WebLifeCycle {
        private final WebView mWebView;

        WebLifeCycle(WebView webView) {
            mWebView = webView;
        }

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onPause() {
            mWebView.onPause();
        }

        /**
         * Takes the WebView out of its parent and destroys it.
         */
        public void onDestroy() {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * Runs JavaScript in the loaded page.
     */
    public static class JsEntraceAccess {
        private final WebView mWebView;

        JsEntraceAccess(WebView webView) {
            mWebView = webView;
        }

        /**
         * Evaluates js and hands its value, JSON-encoded ("null" when there is none), to callback.
         */
        public void callJs(String js, ValueCallback<String> callback) {
            mWebView.evaluateJavascript(js, callback);
        }
    }
}
