/*
 * Implementations receive the target platform and its parameter object each time a share runs.
 */
package com.teltarex.www.common.util.share.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 通过这个接口来控制Platform.ShareParams中的各个参数，统一设置分享内容 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
