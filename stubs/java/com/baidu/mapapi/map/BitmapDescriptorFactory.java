/*
 * Stand-in for the Baidu map SDK (not served here): makes marker images.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.BMapManager;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The image resource decoded with the context given to SDKInitializer.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(BMapManager.getContext().getResources(), resourceId));
    }

    /**
     * The view measured at its wanted size and drawn into a bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
