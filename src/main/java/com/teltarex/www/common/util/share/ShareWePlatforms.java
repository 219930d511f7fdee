/*
 * Keeps the same registry shape as SharePlatforms, but holds only the two WeChat entries, in the
 * order Wechat then WechatMoments. Its values are SharePlatforms.SharePlatform objects, so the map
 * fits code typed against that class. The static block depends on CoApp.getCoApp() being ready
 * when the class is first used. The five tag constants use the same strings as SharePlatforms, so
 * a key taken from either class looks up the same entry here.
 */
package com.teltarex.www.common.util.share;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareWePlatforms {
    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
    public static final String SINA = "SinaWeibo";
    public static final String QQ = "QQ";
    public static final String QZONE = "QZone";

    /**
     * Insertion-ordered, and the same live instance is returned by getSharePlatforms.
     */
    private static Map<String, SharePlatforms.SharePlatform> container = new LinkedHashMap<>();

    static {
        container.put(WECHAT, new SharePlatforms.SharePlatform(WECHAT, CoApp.getCoApp().getString(R.string.c_wechat_friends), R.mipmap.share_wechat));
        container.put(WECHAT_MOMENTS, new SharePlatforms.SharePlatform(WECHAT_MOMENTS, CoApp.getCoApp().getString(R.string.c_wechat_moment), R.mipmap.share_wechatmoments));
    }


    public static Map<String, SharePlatforms.SharePlatform> getSharePlatforms() {
        return container;
    }

    /**
     * Returns null for SinaWeibo, QQ and QZone even though their constants exist here, since only
     * the two WeChat keys are stored.
     */
    public static SharePlatforms.SharePlatform getSharePlatform(String key) {
        return container.get(key);
    }

    /**
     * Mutable holder of tag, label and icon resource id, with the same shape as
     * SharePlatforms.SharePlatform.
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
