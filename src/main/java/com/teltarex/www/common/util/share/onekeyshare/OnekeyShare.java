/*
 * Collects share content in fields through its setters, then show either shares straight to the
 * set platform or first lists every platform from SharePlatforms in a dialog and shares to the one
 * tapped. Both paths end in share, which looks the platform up in ShareSDK, copies all the
 * collected fields into one ShareParams and starts the share with the stored callback and SSO
 * setting. The setters must be called before show, since share reads the fields only when it runs.
 */
package com.teltarex.www.common.util.share.onekeyshare;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.teltarex.www.common.util.share.SharePlatforms;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷分享：收集分享内容，分享到指定平台；未指定平台时先让用户选择
 */
public class OnekeyShare {

    /**
     * Platform tag passed to ShareSDK.getPlatform; null or empty makes show offer the chooser
     * dialog instead.
     */
    private String platform;
    /**
     * May be null; then an unknown platform is dropped without any result being reported.
     */
    private PlatformActionListener callback;
    /**
     * Only ever turned on, by disableSSOWhenAuthorize, and passed to SSOSetting on each share.
     */
    private boolean disableSSO;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    /** 设置要分享到的平台，如 "Wechat" */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** 分享结果回调 */
    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** 授权时不使用客户端（SSO）登录 */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        if (!TextUtils.isEmpty(platform)) {
            share(platform);
            return;
        }

        // Both lists are filled in the same loop, so row index which in the dialog maps to the
        // same platform's tag; tags is final so the anonymous listener can read it.
        final List<String> tags = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (SharePlatforms.SharePlatform p : SharePlatforms.getSharePlatforms().values()) {
            tags.add(p.getTag());
            names.add(p.getName());
        }
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        share(tags.get(which));
                    }
                })
                .show();
    }

    private void share(String name) {
        // A name ShareSDK does not know gives null; the error then goes to the callback with a
        // null platform and the share action code.
        Platform p = ShareSDK.getPlatform(name);
        if (p == null) {
            if (callback != null) {
                callback.onError(null, Platform.ACTION_SHARE, new IllegalArgumentException("Unknown platform: " + name));
            }
            return;
        }

        // Fields that were never set stay null and are passed on as they are.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);

        // The SSO setting and listener are applied before share, since share starts the action.
        p.SSOSetting(disableSSO);
        p.setPlatformActionListener(callback);
        p.share(sp);
    }
}
