/*
 * Shows the route of one order on a map. The order id comes from the launching intent or from
 * saved state, and the map view is set up without zoom buttons, rotation or compass. The track is
 * requested once on start and again on each refresh tap, and each successful response is handed
 * with the map to MapUtil.simulation. The map view's resume, pause and destroy calls are forwarded
 * from the activity's own, after the superclass call.
 */
package com.teltarex.www.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.Track;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.util.MapUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/me/map")
public class MapActivity extends CoActivity implements View.OnClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Survives recreation through onSaveInstanceState and dataInitializes, both using the key
     * "orderId".
     */
    private String orderId;

    @Override
    public String getPageName() {
        return "订单路径";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_map;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the id is read from the intent extra; otherwise
        // the value stored by onSaveInstanceState is restored.
        if (savedInstanceState == null) {
            orderId = getIntent().getStringExtra("orderId");
        } else {
            orderId = savedInstanceState.getString("orderId");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_order_track);
        mapView = (MapView) getView(R.id.mapView);
        // The zoom buttons are hidden here; rotation gestures and the compass are turned off
        // below, and other gestures keep their defaults.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false); // 取消旋转地图方向的交互控制
        mUiSettings.setCompassEnabled(false);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.flRefresh).setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // The first load passes true as zoom2Span; refresh taps pass false.
        getTrack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view needs the activity's lifecycle calls, so each one is forwarded after the
        // superclass method has run.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Fetches the track for the current orderId and draws it with MapUtil.simulation. Only
     * onSuccess is overridden, so failures are left to NetUtil.Callback.
     */
    private void getTrack(final boolean zoom2Span) {
        NetUtil.newInstance().execute(
                new Function<ApiService, Observable<Result<Track>>>() {
                    @Override
                    public Observable<Result<Track>> apply(ApiService apiService) throws Exception {
                        return apiService.orderTrack(orderId);
                    }
                },
                new NetUtil.Callback<Track>() {
                    @Override
                    public void onSuccess(Track track) {
                        super.onSuccess(track);
                        MapUtil.simulation(baiduMap, track, zoom2Span);
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Only the refresh frame is bound to this listener; it passes false, so the redraw does
        // not set zoom2Span.
        if (R.id.flRefresh == v.getId()) {
            getTrack(false);
        }
    }
}
