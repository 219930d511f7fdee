/*
 * Draws a delivery tracking view on a Baidu map: a warehouse marker, a customer marker and a
 * driver marker with a caption. simulation is the entry point. It uses the last reported track
 * location when there is one. Otherwise it asks router for a driving route, measures it with
 * calcAllLineDistance, and places the driver part way along it with getDriverPosition. It then
 * draws the driver and can zoom with zoomToSpan. Route search is asynchronous, so in that case the
 * driver marker appears only after the search callback runs.
 */
package com.teltarex.www.me.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Location;
import com.teltarex.www.common.bean.Track;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.me.R;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    /**
     * Starts an asynchronous driving search between two nodes and hands the consumer one flat list
     * of points along the first returned route. Only the driving callback does work; the other
     * result types are ignored.
     */
    public static void router(
            PlanNode from, PlanNode to, final Consumer<List<LatLng>> consumer
    ) {
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // A null result or any error prints a message and never calls the consumer, so the
                // caller gets no callback at all on failure.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    System.out.println("抱歉，未找到结果");
                } else {
                    if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<LatLng> pointList = new ArrayList<>();

                        // Uses only the first route line and joins each step's waypoints in step
                        // order; steps with no waypoints are skipped.
                        for (DrivingRouteLine.DrivingStep step : drivingRouteResult.getRouteLines().get(0).getAllStep()) {
                            if (step.getWayPoints() == null) continue;
                            pointList.addAll(step.getWayPoints());
                        }

                        if (consumer != null) consumer.accept(pointList);
                    }
                }

                // Releases the search object after every driving result, success or not, so each
                // router call uses a fresh instance.
                routePlanSearch.destroy();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        });
        // The search starts only after the listener is set, so the result cannot arrive without a
        // handler; it uses the ECAR_DIS_FIRST policy.
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST).from(from).to(to));
    }

    /**
     * Returns the length of each segment between neighbouring points, so n points give n - 1
     * distances. A null, empty or one-point list gives an empty list; for example, with size 0,
     * lineSize is -1 and the loop never runs.
     */
    public static List<Double> calcAllLineDistance(List<LatLng> pointList) {
        List<Double> distanceList = new ArrayList<>();

        if (pointList != null) {
            int size = pointList.size();
            int lineSize = size - 1;
            for (int i = 0; i < lineSize; i++) {
                double distance = DistanceUtil.getDistance(pointList.get(i), pointList.get(i + 1));
                distanceList.add(distance);
            }
        }
        return distanceList;
    }

    /**
     * Walks the segments and subtracts each length until the distance left goes below zero, then
     * interpolates inside that segment. Example: segments [100, 200] and distance 150 give 50
     * after the first step and -150 after the second, so percent is -150 / 200 + 1 = 0.25, a
     * quarter of the way from point 1 to point 2. pointList must have one more entry than
     * allLineDistance.
     */
    public static LatLng getDriverPosition(double driverTotalDistance, List<Double> allLineDistance, List<LatLng> pointList) {
        for (int i = 0; i < allLineDistance.size(); i++) {
            double distance = allLineDistance.get(i);
            driverTotalDistance -= distance;
            if (driverTotalDistance < 0) {
                double percent = driverTotalDistance / distance + 1.0;
                LatLng startPoint = pointList.get(i);
                LatLng endPoint = pointList.get(i + 1);
                double latitude = startPoint.latitude + (endPoint.latitude - startPoint.latitude) * percent;
                double longitude = startPoint.longitude + (endPoint.longitude - startPoint.longitude) * percent;
                return new LatLng(latitude, longitude);
            }
        }

        // Reached when the distance is at least the route total, for example exactly the total,
        // which leaves 0 rather than a negative value, or when there are no segments.
        return null;
    }

    /**
     * Adds a plain marker that uses the given drawable resource as its icon at one position.
     */
    public static void drawOverlay(BaiduMap mBaiduMap, int res, LatLng position) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        OverlayOptions options = new MarkerOptions().position(position).icon(bitmap);
        mBaiduMap.addOverlay(options);
    }

    /**
     * Fits the map view to every non-null point given; null points are left out of the bounds.
     */
    public static void zoomToSpan(BaiduMap baiduMap, LatLng... pointList) {
        if (baiduMap == null || pointList == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng latLng : pointList) {
            if (latLng != null) {
                builder.include(latLng);
            }
        }

        // Any exception from building the bounds or setting the map status is ignored, and the
        // view stays as it was.
        try {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        } catch (Exception ex) {
        }
    }

    /**
     * Renders the caption layout into a bitmap and uses it as the driver marker icon. When
     * complete is true, the delivered text replaces the distance caption.
     */
    public static void drawDriverMarker(BaiduMap baiduMap, final LatLng driverPosition, String distance, boolean complete) {
        String distance1 = distance;
        if (complete) {
            distance1 = CoApp.getCoApp().getString(R.string.me_delivered);
        }

        // Inflates with no parent, only to draw it into the BitmapDescriptor below; the view is
        // never attached to a window.
        View v = View.inflate(BMapManager.getContext(), R.layout.me_marker_order_track, null);
        ((TextView) v.findViewById(R.id.tvNotice)).setText(distance1);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(v);

        OverlayOptions markerOptions = new MarkerOptions()
                //位置点
                .position(driverPosition)
                .icon(descriptor)
                .title("标题")
                .zIndex(9)
                .draggable(true);
        baiduMap.addOverlay(markerOptions);
    }

    /**
     * Clears every overlay first so repeated calls do not stack markers. If either end position is
     * missing, it returns with the map left empty.
     */
    public static void simulation(BaiduMap baiduMap, Track track, boolean zoom2Span) {
        baiduMap.clear();
        if (track.getCustomerPosition() == null) return;
        if (track.getWarehousePosition() == null) return;

        // Coordinates arrive as strings; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        final LatLng start = new LatLng(Double.parseDouble(track.getWarehousePosition().getLatitude()), Double.parseDouble(track.getWarehousePosition().getLongitude()));
        final LatLng end = new LatLng(Double.parseDouble(track.getCustomerPosition().getLatitude()), Double.parseDouble(track.getCustomerPosition().getLongitude()));
        LatLng driver = null;
        if (track.getTrackInfo() != null && !track.getTrackInfo().isEmpty()) {
            // The last entry of the track info is taken as the driver's current location.
            Location location = track.getTrackInfo().get(track.getTrackInfo().size() - 1);
            driver = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
        }

        drawOverlay(baiduMap, R.mipmap.me_warehouse, start);
        drawOverlay(baiduMap, R.mipmap.me_customer, end);
        // With no reported location, the driver position is estimated from the route and the rate.
        if (driver == null) {
            router(PlanNode.withLocation(start), PlanNode.withLocation(end), new Consumer<List<LatLng>>() {
                @Override
                public void accept(@NonNull List<LatLng> pointList) {
                    List<Double> allLineDistance = MapUtil.calcAllLineDistance(pointList);
                    double driverTotalDistance = 0;
                    for (Double distance : allLineDistance) {
                        driverTotalDistance += distance;
                    }
                    double percent = 0D;
                    // The rate is a fraction of the total route length; an empty rate leaves 0,
                    // which puts the driver at the route start.
                    if (!TextUtils.isEmpty(track.getRate())) {
                        percent = Double.parseDouble(track.getRate());
                    }
                    LatLng driverPosition = MapUtil.getDriverPosition(driverTotalDistance * percent /*起点到配送员位置距离*/, allLineDistance, pointList);
                    // When interpolation finds no point, a rate of 1 or more snaps the driver to
                    // the customer and anything less snaps it to the warehouse.
                    if (driverPosition == null) driverPosition = percent >= 1 ? end : start;
                    MapUtil.drawDriverMarker(baiduMap, driverPosition, track.getDistance(), "2".equals(track.getDeliveryStatus()));
                    //复位地图状态
                    if (zoom2Span) {
                        MapUtil.zoomToSpan(baiduMap, start, end, driverPosition);
                    }
                }
            });
        } else {
            // A delivery status of "2" counts as complete, which switches the caption to the
            // delivered text.
            drawDriverMarker(baiduMap, driver, track.getDistance(), "2".equals(track.getDeliveryStatus()));
            if (zoom2Span) {
                zoomToSpan(baiduMap, start, end, driver);
            }
        }
    }
}
