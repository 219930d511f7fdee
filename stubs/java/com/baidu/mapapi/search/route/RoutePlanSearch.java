/*
 * Stand-in for the Baidu map SDK (not served here): route search without a route service. A
 * driving route is the straight line between its two ends.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later, on the main thread: one route with one step from the start to the end, or
     * RESULT_NOT_FOUND when an end has no location.
     *
     * @return false when this search was destroyed
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) {
            return false;
        }
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        final DrivingRouteResult result;
        if (from == null || to == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, new ArrayList<DrivingRouteLine>());
        } else {
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(Arrays.asList(from, to));
            DrivingRouteLine line = new DrivingRouteLine(Collections.singletonList(step));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
