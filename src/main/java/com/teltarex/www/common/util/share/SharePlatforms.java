/*
 * Builds a fixed, insertion-ordered registry of five share targets when the class is first used.
 * Each entry pairs a tag string with a localized label read through CoApp and an icon resource.
 * Callers either read the whole map or look up one entry by tag. The static block calls
 * CoApp.getCoApp(), so that must already return a usable context by then. getSharePlatforms hands
 * out the live internal map, so a change made through it is seen by every later caller.
 */
package com.teltarex.www.common.util.share;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SharePlatforms {
    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
    public static final String SINA = "SinaWeibo";
    public static final String QQ = "QQ";
    public static final String QZONE = "QZone";

    /**
     * LinkedHashMap keeps insertion order, so iteration always yields Wechat, WechatMoments,
     * SinaWeibo, QQ, QZone.
     */
    private static Map<String, SharePlatform> container = new LinkedHashMap<>();

    static {
        container.put(WECHAT, new SharePlatform(WECHAT, CoApp.getCoApp().getString(R.string.c_wechat_friends), R.mipmap.share_wechat));
        container.put(WECHAT_MOMENTS, new SharePlatform(WECHAT_MOMENTS, CoApp.getCoApp().getString(R.string.c_wechat_moment), R.mipmap.share_wechatmoments));
        container.put(SINA, new SharePlatform(SINA, CoApp.getCoApp().getString(R.string.c_sina), R.mipmap.share_sinaweibo));
        container.put(QQ, new SharePlatform(QQ, CoApp.getCoApp().getString(R.string.c_qq_friends), R.mipmap.share_qq));
        container.put(QZONE, new SharePlatform(QZONE, CoApp.getCoApp().getString(R.string.c_qzone), R.mipmap.share_zone));
    }


    public static Map<String, SharePlatform> getSharePlatforms() {
        return container;
    }

    /**
     * Returns null for any tag that is not one of the five constants, including null.
     */
    public static SharePlatform getSharePlatform(String key) {
        return container.get(key);
    }

    /**
     * Mutable value object: tag matches the map key string, name is the localized label and icon
     * is a drawable resource id.
     */
    public static class SharePlatform {
        private String tag;
        private String name;
        private int icon;

        public SharePlatform(String tag, String name, int icon) {
            this.tag = tag;
            this.name = name;
            this.icon = icon;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
