/*
 * Opens the bundled OnekeyShare share screen with content taken from a ShareParams holder. The
 * four-argument showShare builds a new OnekeyShare on each call, copies title, text, links and
 * image into it, and chooses the target URL from the content type and platform tag before showing
 * it. The three-argument overload forwards to it with a listener whose callbacks are empty.
 * ShareParams setters return the holder itself, so callers can chain them. ShareUtil keeps no
 * state besides its single instance.
 */
package com.teltarex.www.common.util.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.teltarex.www.common.util.share.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class ShareUtil {
    /**
     * Lazily created single instance, shared by every caller of newInstance.
     */
    private static ShareUtil mInstance;

    private ShareUtil() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ShareUtil newInstance() {
        if (null == mInstance) {
            synchronized (ShareUtil.class) {
                if (mInstance == null) {
                    mInstance = new ShareUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * params must be non-null because its getters are called unconditionally; platformToShare may
     * be null, in which case setPlatform is skipped and no target is fixed.
     */
    public void showShare(Context context, String platformToShare, ShareParams params, PlatformActionListener listener) {
        Log.i("ShareUtil", "showShare");
        OnekeyShare oks = new OnekeyShare();
        if (null != platformToShare) {
            oks.setPlatform(platformToShare);
        }

        oks.setCallback(listener);

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(params.getTitle());
        // titleUrl跳转链接
        oks.setTitleUrl(params.getTitleUrl());
        // text是分享文本
        oks.setText(params.getText());
        // imageUrl网络图片
        oks.setImageUrl(params.getImageUrl());
        // url跳转链接，资讯类按平台区分
        if (params.getType() != null && params.getType().equals("information")) {
            // Only for type "information" does the URL depend on the tag: Wechat and WechatMoments
            // both get share_wechat_url, and any other tag, null included, gets share_other_url.
            // For example, type "information" with "QQ" uses share_other_url, while type null or
            // "goods" with any tag uses shareUrl.
            if ("Wechat".equals(platformToShare)) {
                oks.setUrl(params.getShare_wechat_url());
            } else if ("WechatMoments".equals(platformToShare)) {
                oks.setUrl(params.getShare_wechat_url());
            } else {
                oks.setUrl(params.getShare_other_url());
            }
        } else {
            oks.setUrl(params.getShareUrl());
        }
        // Site name and site URL are the same for every share, whatever the params hold.
        oks.setSite("优选网");
        oks.setSiteUrl("http://www.shop.example");

        // 启动分享界面
        oks.show(context);
    }

    /**
     * Same as the four-argument form, but success, error and cancel results are all ignored by the
     * empty listener below.
     */
    public void showShare(Context context, String platformToShare, final ShareParams params) {
        final String showPlatform;
        if ("Wechat".equals(platformToShare)) {
            showPlatform = "Wechat";
        } else if ("WechatMoments".equals(platformToShare)) {
            showPlatform = "WechatMoments";
        } else if ("SinaWeibo".equals(platformToShare)) {
            showPlatform = "SinaWeibo";
        } else if ("QQ".equals(platformToShare)) {
            showPlatform = "QQ";
        } else if ("QZone".equals(platformToShare)) {
            showPlatform = "QZone";
        } else {
            showPlatform = null;
        }
        showShare(context, platformToShare, params, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });


    }


    /**
     * Every field starts as null; only setTitle alters its input before storing it.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String imageUrl;
        private String shareUrl;
        private String type;
        /**
         * Read only when type is "information" and the tag is Wechat or WechatMoments.
         */
        private String share_wechat_url;
        /**
         * Read only when type is "information" and the tag is anything other than the two WeChat
         * tags.
         */
        private String share_other_url;

        public String getType() {
            return type;
        }

        public ShareParams setType(String type) {
            this.type = type;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public ShareParams setTitle(String title) {
            // A null or empty title becomes "Shop"; if setTitle is never called, the title stays
            // null.
            this.title = TextUtils.isEmpty(title) ? "Shop" : title;
            return this;
        }

        public String getText() {
            return text;
        }

        public ShareParams setText(String text) {
            this.text = text;
            return this;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public ShareParams setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ShareParams setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public ShareParams setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public String getShare_wechat_url() {
            return share_wechat_url;
        }

        public ShareParams setShare_wechat_url(String share_wechat_url) {
            this.share_wechat_url = share_wechat_url;
            return this;
        }

        public String getShare_other_url() {
            return share_other_url;
        }

        public ShareParams setShare_other_url(String share_other_url) {
            this.share_other_url = share_other_url;
            return this;
        }

        @Override
        public String toString() {
            // Lists all eight fields, nulls printed as "null", which is handy for logging a share
            // request.
            return "ShareParams{" +
                    "title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", titleUrl='" + titleUrl + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", type='" + type + '\'' +
                    ", share_wechat_url='" + share_wechat_url + '\'' +
                    ", share_other_url='" + share_other_url + '\'' +
                    '}';
        }
    }

}
