/*
 * Shows a web page inside an AgentWeb view, with the app's title bar, a cart badge and a share
 * popup. The nested Builder collects options into a Bundle and starts the screen. dataInitializes
 * reads that Bundle, or the saved copy after recreation, and sets the fields that viewsInitializes
 * and bindEvent later read, so it has to run before them. Every link the page follows passes
 * through WebViewOperator, which either handles it in the app or returns a URL for the web view to
 * load. Cart change broadcasts update the badge for as long as the screen exists.
 */
package com.teltarex.www.common.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.Invitation;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.receiver.CartCountChangeReceiver;
import com.teltarex.www.common.util.AppUtil;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.WebViewOperator;
import com.teltarex.www.common.util.share.SharePlatforms;
import com.teltarex.www.common.util.share.ShareUtil;
import com.teltarex.www.common.util.share.ShareWin;
import com.just.library.AgentWeb;
import com.just.library.AgentWebSettings;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.WebDefaultSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends CoActivity implements CartCountChangeReceiver.CartCountEvent, View.OnClickListener {

    public static final String MESSAGE = "message";
    public static final String FLAG = "flag";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String BACK_HOME = "backHome";
    public static final String HIDE_TITLE = "hideTitle";
    public static final String OBJECT = "object";
    public static final String SHOW_CART_AND_SHARE_BUTTON = "showCartAndShareButton";
    private static final String FROM = "from";
    /**
     * Registered in dataInitializes and unregistered in onDestroy; bindEvent attaches this screen
     * as its listener.
     */
    private CartCountChangeReceiver receiver;
    private String title;
    private String url;
    /**
     * The URL as it was passed in, before opUrl adds parameters; share links are built from it.
     */
    private String originUrl;
    private TextView tvCartCount;
    /**
     * Kept whole so that onSaveInstanceState can hand back the original extras.
     */
    private Bundle data;
    private boolean backHome;
    private boolean showCartAndShareButton;
    private boolean hideTitle;
    private Invitation invitation;
    private AgentWeb agentWeb;
    /**
     * Screen that onBackPressed starts when this one closes; set through Builder.back.
     */
    private Class from;
    /**
     * Hidden field that only records the last link the page tried to open.
     */
    private EditText etUrl;
    private String message;
    /**
     * Sent only with loads made from mWebViewClient; the first page load in viewsInitializes goes
     * without them.
     */
    private Map<String, String> extraHeaders = new HashMap<>();

    @Override
    public String getPageName() {
        // Before the page reports a title, the screen is named by its URL.
        return TextUtils.isEmpty(title) ? url : title;
    }

    @Override
    protected int getLayout() {
        return R.layout.c_act_agent_web;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw extras rather than the processed fields, so after recreation url is
        // rebuilt from the original and opUrl is not applied twice.
        outState.putParcelable("data", data);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // Remote WebView debugging is switched on only in builds marked debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The log id is read once here; if it was never stored, the header is sent as an empty
        // string.
        extraHeaders.put("weblogid", SharePrefs.newInstance().getString("weblogid", ""));
        receiver = new CartCountChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teltarex.www.event.cart.change");
        registerReceiver(receiver, filter);
        // A first launch reads the Intent extras, and a recreated screen reads the Bundle saved by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            data = getIntent().getExtras();
        } else {
            data = savedInstanceState.getParcelable("data");
        }
        backHome = data.getBoolean(BACK_HOME, false);
        title = data.getString(TITLE);
        url = data.getString(URL);
        message = data.getString(MESSAGE);
        // A push message's link goes where the message list sends it: an app link opens its own
        // screen and this one closes.
        if (isFromNotify() && TextUtils.isEmpty(WebViewOperator.operate(this, url, null))) {
            finish();
        }
        // The buttons show unless the caller turned them off; opUrl can still turn them off for
        // payment pages.
        showCartAndShareButton = data.getBoolean(SHOW_CART_AND_SHARE_BUTTON, true);
        // The default is true only when the raw url is exactly "vipshop"; an explicit HIDE_TITLE
        // extra overrides it.
        hideTitle = data.getBoolean(HIDE_TITLE, "vipshop".equals(url));
        invitation = data.getParcelable(OBJECT);
        // Null unless Builder.back was used.
        from = (Class) data.getSerializable(FROM);
        // originUrl has to be copied before opUrl rewrites url, because sharing uses the
        // undecorated link.
        originUrl = url;
        url = opUrl(url);
    }

    // Payment pages are loaded untouched; other pages get platform, log id and city parameters.
    private String opUrl(String url) {
        // Turning the flag off here hides the buttons only because bindEvent reads it afterwards;
        // calls made later from mWebViewClient no longer change what is shown.
        if (url.contains("alipay.com") || url.contains("paypal.com")) {
            showCartAndShareButton = false;
            return url;
        }

        if (!url.contains("for=android")) {
            url += url.contains("?") ? "&for=android" : "?for=android";
        }

        // The log id and city are appended again on every call, so each link passed through here
        // carries them.
        url += "&weblogid=" + SharePrefs.newInstance().getString("weblogid", "");
        url += "&cityid=" + CoApp.getCoApp().getCity().getCityId();

        return url;
    }

    @Override
    protected void viewsInitializes() {
        // Swiping to close is off, so horizontal gestures reach the page.
        swipeCloseLayout.setSwipeEnabled(false);

        setBack(R.id.back);

        setTitle(R.id.tvTitle, title);
        tvCartCount = getView(R.id.cartCount);
        etUrl = getView(R.id.url);
        etUrl.setVisibility(View.GONE);
        // Starts from the last count stored in preferences; later changes arrive through
        // onCountChange.
        tvCartCount.setText(SharePrefs.newInstance().getString("cartCount", "0"));
        // url has already been decorated here, and its style parameter survives that, so the
        // override below can still find it.
        setTranslucentStatus(true, getResources().getColor(R.color.white));
        // Hides only the normal header; a "nonav" page also swaps in the web header, inside
        // setTranslucentStatus.
        if (hideTitle) {
            getView(R.id.normalTitle).setVisibility(View.GONE);
        }

        // The same WebView instance goes both to setWebView and to getSettings, so the settings
        // apply to the view that is shown.
        WebView webView = new WebView(this);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) getView(R.id.llRoot), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().setIndicatorColorWithHeight(getResources().getColor(R.color.c_focus), 2).setWebViewClient(mWebViewClient)
                .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                    @Override
                    public void onReceivedTitle(WebView view, String t) {
                        // Empty titles, such as those reported while a page is still loading, do
                        // not overwrite the one already shown.
                        if (!TextUtils.isEmpty(t)) {
                            title = t;
                            setTitle(R.id.tvTitle, title);
                        }
                    }
                }).setWebView(webView)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .setAgentWebSettings(getSettings(webView))
                .createAgentWeb()
                .ready()
                .go(url);

    }

    @Override
    protected void bindEvent() {
        // The receiver was registered in dataInitializes, so broadcasts may arrive before this
        // listener is attached and be missed.
        receiver.addEventListener(this);

        getView(R.id.webBack).setOnClickListener(this);
        getView(R.id.webCart).setOnClickListener(this);
        getView(R.id.webShare).setOnClickListener(this);
        // btn2 and cart belong to the normal header, while webBack, webCart and webShare belong to
        // the web header; only btn2 and cart are hidden by the flag.
        ViewGroup share = getView(R.id.btn2);
        View cart = getView(R.id.cart);
        TextView tv = new TextView(this);
        // The share icon is added in code as a 15dp square centred in btn2.
        int size = DimenUtil.dip2px(this, 15f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        tv.setLayoutParams(lp);
        tv.setBackgroundResource(R.mipmap.c_share);
        share.addView(tv);
        share.setOnClickListener(this);
        cart.setOnClickListener(this);

        if (!showCartAndShareButton) {
            share.setVisibility(View.INVISIBLE);
            cart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        // The page is paused before the activity itself, the reverse of onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Web resources are released before the receiver is unregistered and before the base class
        // tears down.
        agentWeb.getWebLifeCycle().onDestroy();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The cart and share buttons in both headers lead to the same actions.
        if (v.getId() == R.id.webBack) {
            onBackPressed();
        } else if (v.getId() == R.id.webCart || v.getId() == R.id.cart) {
            ARouter.getInstance().build("/checkout/cart").navigation();
        } else if (v.getId() == R.id.webShare || v.getId() == R.id.btn2) {
            share();
        }
    }

    private void share() {
        // When an invitation was passed in, it is shared through the operator's invite link
        // instead of through fields read from the page.
        if (invitation != null) {
            Map<WebViewOperator.Params, Object> p = new HashMap<>();
            p.put(WebViewOperator.Params.INVITE_FRIENDS, invitation);
            WebViewOperator.operate(this, "invite://?", p);
        } else {
            // Reads the share fields from the page one after another, falling back to defaults when a field is missing.
            agentWeb.getJsEntraceAccess().callJs("document.getElementById('share_image').value", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String imageUrl) {
                    // A page field that yields nothing comes back as the text "null" and falls
                    // back to a default; string values keep their JSON quotes, which getParams
                    // strips.
                    final String imageUrlWants = "null".equals(imageUrl) ? "http://image.shop.example/AppImage/groupbuy/share_default_100pic20180712.jpeg" : imageUrl;
                    agentWeb.getJsEntraceAccess().callJs("document.getElementById('share_text').value", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String text) {
                            final String share_text = "null".equals(text) ? "m.shop.example" : text;
                            agentWeb.getJsEntraceAccess().callJs("document.getElementById('share_title').value", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String title) {
                                    // A missing page title is replaced by a single space, so
                                    // share_title is never null when the page gives no
                                    // share_title.
                                    WebActivity.this.title = WebActivity.this.title == null ? " " : WebActivity.this.title;
                                    final String share_title = "null".equals(title) ? WebActivity.this.title : title;
                                    agentWeb.getJsEntraceAccess().callJs("document.getElementById('share_wechat_url').value", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String share_wechat_url) {
                                            // Both the WeChat link and the other link fall back to
                                            // originUrl, never to the decorated url.
                                            share_wechat_url = "null".equals(share_wechat_url) ? originUrl : share_wechat_url;
                                            final String finalShare_wechat_url = share_wechat_url;
                                            agentWeb.getJsEntraceAccess().callJs("document.getElementById('share_other_url').value", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String share_other_url) {
                                                    share_other_url = "null".equals(share_other_url) ? WebActivity.this.originUrl : share_other_url;
                                                    final String finalShare_other_url = share_other_url;
                                                    new ShareWin(WebActivity.this) {
                                                        @Override
                                                        protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                                                            return SharePlatforms.getSharePlatforms();
                                                        }

                                                        @Override
                                                        protected ShareUtil.ShareParams getParams() {
                                                            // The main share URL and title URL always use
                                                            // originUrl; only the two platform-specific links
                                                            // come from the page.
                                                            return new ShareUtil.ShareParams().setImageUrl(imageUrlWants.replaceAll("\"", "")).setText(share_text.replaceAll("\"", ""))
                                                                    .setShareUrl(WebActivity.this.originUrl.replaceAll("\"", ""))
                                                                    .setTitle(share_title.replaceAll("\"", "")).setTitleUrl(WebActivity.this.originUrl.replaceAll("\"", ""))
                                                                    .setShare_wechat_url(finalShare_wechat_url.replaceAll("\"", ""))
                                                                    .setShare_other_url(finalShare_other_url.replaceAll("\"", ""))
                                                                    .setType("information");
                                                        }
                                                    }.showAtLocation(getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);
                                                }
                                            });

                                        }
                                    });

                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when the web view has no page history left to go back through.
        if (!agentWeb.back()) {
            if (from != null) startActivity(new Intent(this, from));
            super.onBackPressed();
        }
    }

    public AgentWebSettings getSettings(WebView webView) {

        WebDefaultSettingsManager webSettings = WebDefaultSettingsManager.getInstance();
        // The user agent reads "app|android|", then the app version, device model and channel,
        // separated by "|".
        webSettings.toSetting(webView).getWebSettings().setUserAgentString(String.format("app|android|%s|%s|%s", AppUtil.getVersion(this), Build.MODEL, AppUtil.getChannel(this)));
        webSettings.getWebSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.getWebSettings().setBlockNetworkImage(false);
        webSettings.getWebSettings().setDomStorageEnabled(true);
        webSettings.getWebSettings().setJavaScriptEnabled(true);
        return webSettings;
    }

    @Override
    public void setTranslucentStatus(boolean on, int color) {
        // Only "nonav" pages swap the normal header for the web header and apply the translucent
        // status colour; on other pages this override does nothing.
        if (!TextUtils.isEmpty(url) && "nonav".equals(Uri.parse(url).getQueryParameter("style"))) {
            getView(R.id.normalTitle).setVisibility(View.GONE);
            final RelativeLayout webTitle = getView(R.id.webTitle);
            webTitle.setVisibility(View.VISIBLE);
            // Posted so that the header moves below the status bar only once it has been laid out.
            webTitle.post(new Runnable() {
                @Override
                public void run() {
                    webTitle.setTranslationY(getStatusBarHeight());
                }
            });
            super.setTranslucentStatus(on, color);
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the link before it is handled, whatever the outcome.
            etUrl.setText(url);
            Map<WebViewOperator.Params, Object> p = new HashMap<>();
            if (invitation != null) {
                p.put(WebViewOperator.Params.INVITE_FRIENDS, invitation);
            }
            // The badge's parent is passed, presumably as the target of an add-to-cart effect.
            p.put(WebViewOperator.Params.ADD_CART_DST_VIEW, tvCartCount.getParent());
            // An empty result means the operator dealt with the link itself and nothing is loaded;
            // otherwise the result is decorated and loaded with the log id header.
            String result = WebViewOperator.operate(view.getContext(), url, p);
            if (!TextUtils.isEmpty(result)) {
                result = opUrl(result);
                view.loadUrl(result, extraHeaders);
            }
            // Always returning true means the WebView never follows a link on its own.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the progress display when a page fails to load.
            hideProgress();
        }
    };

    @Override
    public void onCountChange(String count) {
        // Called by the receiver with the new count from the broadcast.
        tvCartCount.setText(count);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private boolean isFromNotify() {
        // True only when Message was given the exact value of MESSAGE, that is "message".
        return message != null && message.equals(MESSAGE);
    }

    /**
     * Builds the extras for WebActivity; go() must be the last call.
     */
    public static class Builder {

        private Context context;
        private Bundle data = new Bundle();

        private Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder back(Class<? extends Context> target) {
            // The class is stored as a Serializable and read back in dataInitializes as from.
            data.putSerializable(FROM, target);
            return this;
        }

        public Builder back() {
            // Defaults to the caller's class, so closing the web page reopens the screen that
            // opened it.
            return back(context.getClass());
        }

        public Builder title(String title) {
            data.putString(TITLE, title);
            return this;
        }

        public Builder url(String url) {
            // "hidetitle=true" in the URL hides the header, and "login=true" requires a login
            // first.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri.getBooleanQueryParameter("hidetitle", false)) {
                    hideTitle();
                }
                // A logged-out user is sent to login and no URL is stored, so go() then asks the
                // operator about a null URL.
                if (uri.getBooleanQueryParameter("login", false) && !CoApp.getCoApp().isLogin()) {
                    ARouter.getInstance().build("/app/login").navigation();
                } else {
                    data.putString(URL, url);
                }
            }
            return this;
        }

        public Builder backHome() {
            data.putBoolean(BACK_HOME, true);
            return this;
        }

        public Builder hideCartAndShowBtn() {
            data.putBoolean(SHOW_CART_AND_SHARE_BUTTON, false);
            return this;
        }

        public Builder hideTitle() {
            data.putBoolean(HIDE_TITLE, true);
            return this;
        }

        public Builder invitation(Invitation invitation) {
            data.putParcelable(OBJECT, invitation);
            return this;
        }

        public Builder Message(String message) {
            data.putString(MESSAGE, message);
            return this;
        }

        public Builder Flag(String flag) {
            data.putString(FLAG, flag);
            return this;
        }

        public void go() {
            // The screen opens only when the operator returns a non-empty URL; otherwise it has
            // handled the link itself.
            if (!TextUtils.isEmpty(WebViewOperator.operate(context, data.getString(URL), null, (Class) data.getSerializable(FROM)))) {
                Intent i = new Intent(context, WebActivity.class);
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity.
                if (!(context instanceof Activity)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                i.putExtras(data);
                context.startActivity(i);
            }
        }
    }
}
