/*
 * Portrait variant of the platform page: it requests sensor portrait orientation ahead of the base
 * page's creation, and overrides the adapter factory so the page uses a portrait adapter.
 */
package com.teltarex.www.common.util.share.onekeyshare.themes.classic.port;

import com.teltarex.www.common.util.share.onekeyshare.OnekeyShareThemeImpl;
import com.teltarex.www.common.util.share.onekeyshare.themes.classic.PlatformPage;
import com.teltarex.www.common.util.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

    public PlatformPagePort(OnekeyShareThemeImpl theme) {
        super(theme);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the orientation request comes ahead of anything the base
        // page does on creation.
        requestSensorPortraitOrientation();
        super.onCreate();
    }

    /**
     * Factory hook for the base page; passes this page and the hidden platform list straight to
     * the portrait adapter.
     */
    protected PlatformPageAdapter newAdapter(ArrayList<Object> hiddenPlatforms) {
        return new PlatformPageAdapterPort(this, hiddenPlatforms);
    }

}
