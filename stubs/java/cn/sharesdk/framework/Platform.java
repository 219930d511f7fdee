/*
 * Stand-in for ShareSDK (not served here): a social platform to share to. No social app or
 * account is reachable here, so a share ends in onError, and in onCancel when SSO is off.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoEnabled = true;
    private ShareParams shared;
    private static Platform lastShared;

    /** The platform last asked to share, so a test can see what reached it; null before any share. */
    public static Platform lastShared() {
        return lastShared;
    }

    /** What this platform was asked to share. */
    public ShareParams getSharedParams() {
        return shared;
    }

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * True turns off sign-on through the platform's app.
     */
    public void SSOSetting(boolean disable) {
        ssoEnabled = !disable;
    }

    /**
     * Whether the platform's app is installed; never here.
     */
    public boolean isClientValid() {
        return false;
    }

    /**
     * Reports on the main thread: onError when sharing through the (missing) app, onCancel when
     * SSO is off and the web sign-on is left.
     */
    public void share(ShareParams params) {
        shared = params;
        lastShared = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ssoEnabled) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
                } else {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                }
            }
        });
    }

    /**
     * What to share: a map of fields, with setters for the ones used.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params.putAll(params);
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public Object get(String key) {
            return params.get(key);
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public String getTitle() {
            return (String) get("title");
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) get("titleUrl");
        }

        public void setText(String text) {
            set("text", text);
        }

        public String getText() {
            return (String) get("text");
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) get("imageUrl");
        }

        public void setUrl(String url) {
            set("url", url);
        }

        public String getUrl() {
            return (String) get("url");
        }

        public void setSite(String site) {
            set("site", site);
        }

        public String getSite() {
            return (String) get("site");
        }

        public void setSiteUrl(String siteUrl) {
            set("siteUrl", siteUrl);
        }

        public String getSiteUrl() {
            return (String) get("siteUrl");
        }

        /**
         * {@link Platform#SHARE_TEXT} or {@link Platform#SHARE_WEBPAGE}.
         */
        public void setShareType(int shareType) {
            set("shareType", shareType);
        }

        public int getShareType() {
            Object shareType = get("shareType");
            return shareType == null ? 0 : (Integer) shareType;
        }
    }
}
