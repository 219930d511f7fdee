/*
 * Declares a single-method callback that receives a target platform with its share parameters.
 */
package com.teltarex.www.common.util.share;

import cn.sharesdk.framework.Platform;

/**
 * 如果要按照每个平台的特性制定分享内容，可以使用ShareContentCustomizeCallback回调接口实现。<br>
 * 在onShare方法中做判断，如果要分享的是对应平台，就设置定制内容即可。<br>
 */
public interface ShareContentCustomizeCallback {
    /**
     * Returns nothing, so any platform-specific change must be made on the passed paramsToShare.
     */
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
