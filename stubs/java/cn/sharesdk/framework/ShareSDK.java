/*
 * Stand-in for ShareSDK (not served here): gives the platform of a name.
 */
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

public class ShareSDK {
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "SinaWeibo", "QQ", "QZone");

    private ShareSDK() {
    }

    /**
     * A new platform for "Wechat", "WechatMoments", "SinaWeibo", "QQ" or "QZone"; null for any
     * other name.
     */
    public static Platform getPlatform(String name) {
        return PLATFORMS.contains(name) ? new Platform(name) : null;
    }
}
