/*
 * Hosts a full-size AgentWeb browser in the webWrap container and loads the page from
 * Constant.getNote(). Link taps go to the WebViewClient, which passes them through WebViewOperator
 * and loads any URL it returns in the same view, after adding Android query markers. The back key
 * tries web history first. Resume, pause and destroy-view are forwarded to the AgentWeb lifecycle,
 * and all of these callbacks use agentWeb, which is only assigned in viewInitialize.
 */
package com.teltarex.www.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.teltarex.www.R;
import com.teltarex.www.common.coco.CoFragment;
import com.teltarex.www.common.util.Constant;
import com.teltarex.www.common.util.WebViewOperator;
import com.just.library.AgentWeb;
import com.just.library.AgentWebSettings;
import com.just.library.WebDefaultSettingsManager;

import io.reactivex.functions.BooleanSupplier;

import java.util.HashMap;
import java.util.Map;

public class NoteFragment extends CoFragment {
    @BindView(R.id.webWrap)
    FrameLayout webWrap;

    private AgentWeb agentWeb;

    @Override
    public String getPageName() {
        return "食记";
    }

    @Override
    public int getLayout() {
        return R.layout.frag_note;
    }

    @Override
    protected void viewInitialize(LayoutInflater inflater, View v) {
        // The -1, -1 layout params are MATCH_PARENT for width and height, so the web view fills
        // webWrap.
        agentWeb = AgentWeb.with(this)
                //传入AgentWeb的父控件。
                .setAgentWebParent(webWrap, new FrameLayout.LayoutParams(-1, -1))
                .setIndicatorColorWithHeight(getResources().getColor(R.color.c_focus), 2)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.strict)
                //设置 AgentWebSettings。
                .setAgentWebWebSettings(getSettings())
                //创建AgentWeb。
                .createAgentWeb()
                //AgentWeb 准备完毕。
                .ready()
                //加载并且使用AgentWeb。
                .go(Constant.getNote());
    }

    @Override
    protected void bindEvent() {
        // The listener returns agentWeb.back(), which is true when the web view could step back in
        // its own history.
        getCoActivity().addOnBackPressedListener(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() throws Exception {
                return agentWeb.back();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onPause() {
        // The web view is paused before super.onPause(), the reverse of the order in onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed together with the view hierarchy that holds webWrap.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    public AgentWebSettings getSettings() {
        return WebDefaultSettingsManager.getInstance();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<WebViewOperator.Params, Object> params = new HashMap<>();
            // The add-cart view is looked up in the host activity, not in this fragment's layout.
            params.put(WebViewOperator.Params.ADD_CART_DST_VIEW, getCoActivity().findViewById(R.id.llAddCart));
            String newUrl = WebViewOperator.operate(view.getContext(), url, params);
            // TextUtils.isEmpty also covers null, so a null or empty result from the operator
            // loads nothing.
            if (!TextUtils.isEmpty(newUrl)) {
                newUrl = opUrl(newUrl);
                view.loadUrl(newUrl);
            }
            // Returning true on every path stops the WebView from loading the tapped URL itself,
            // so only a rewritten URL reaches loadUrl.
            return true;
        }
    };

    // Appends the Android client markers, except for payment pages.
    private String opUrl(String url) {
        if (!url.contains("alipay.com") && !url.contains("paypal.com")) {
            if (!url.contains("phone=android")) {
                url += (url.contains("?") ? "&phone=android" : "?phone=android");
            }
            if (!url.contains("for=android")) {
                url += (url.contains("?") ? "&for=android" : "?for=android");
            }
        }
        return url;
    }
}
