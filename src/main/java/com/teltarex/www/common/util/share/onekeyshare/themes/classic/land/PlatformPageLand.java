/*
 * Landscape variant of the classic platform page. onCreate requests sensor-driven landscape
 * orientation before the base page's onCreate runs, and newAdapter swaps in a landscape adapter
 * for the same platform cells.
 */
package com.teltarex.www.common.util.share.onekeyshare.themes.classic.land;

import com.teltarex.www.common.util.share.onekeyshare.OnekeyShareThemeImpl;
import com.teltarex.www.common.util.share.onekeyshare.themes.classic.PlatformPage;
import com.teltarex.www.common.util.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横版的分享列表 */
public class PlatformPageLand extends PlatformPage {
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		requestSensorLandscapeOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}
}
