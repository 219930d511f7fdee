/*
 * Drawable that strokes the top, right and bottom edges of the canvas plus the diagonal from
 * top-left to bottom-right in a fixed colour. The stroke width is the display density in pixels,
 * so it stays one density-independent pixel wide, e.g. 3 px at density 3. Alpha and colour filter
 * go straight to the shared paint, and the result is reported as translucent.
 */
package com.teltarex.www.common.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 对角线
 */
public class TiltLineDrawable extends Drawable {

    private Paint paint;

    public TiltLineDrawable(Context ctx) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#f0f0f0"));
        paint.setStrokeWidth(ctx.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Uses the full canvas size rather than the drawable's bounds, so the lines span whatever
        // canvas it is drawn into.
        canvas.drawLine(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(canvas.getWidth(), 0);
        path.lineTo(canvas.getWidth(), canvas.getHeight());
        path.lineTo(0, canvas.getHeight());
        path.moveTo(0, 0);
        path.lineTo(canvas.getWidth(), canvas.getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
