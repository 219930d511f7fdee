/*
 * An image view that dims everything outside a centred rectangular or circular frame, lets the
 * user drag the picture under it, and renders what lies inside the frame to a bitmap. resetMatrix
 * alone lays out the frame, the mask path and the starting image matrix. It reruns whenever the
 * picture, the view size, the style or the frame size changes, which also discards any drag.
 * Dragging edits that same matrix with clamped moves, and getCropBitmap replays the matrix onto an
 * offscreen canvas mapped to the frame.
 */
package com.teltarex.www.common.widget.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可拖动图片、按焦点框（矩形或圆形）裁剪的 ImageView
 */
public class CropImageView extends AppCompatImageView {

    /**
     * 裁剪框的形状
     */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style style = Style.RECTANGLE;
    /**
     * Requested frame size in pixels, 250dp by default; resetMatrix clamps it to the view size.
     */
    private int focusWidth;
    private int focusHeight;
    private final RectF focusRect = new RectF();
    /**
     * Picture-to-view transform, set by resetMatrix once a drawable with a size is present, and
     * then shared by drawing, dragging and cropping.
     */
    private final Matrix matrix = new Matrix();
    private final Path maskPath = new Path();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Previous touch point, so each move drags by the distance from the last event rather than
     * from the first.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        focusWidth = (int) (250 * density);
        focusHeight = (int) (250 * density);
        maskPaint.setColor(0xAF000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        // The MATRIX scale type makes the view draw through setImageMatrix, which the rest of the
        // class relies on.
        setScaleType(ScaleType.MATRIX);
    }

    public void setFocusStyle(Style style) {
        this.style = style;
        resetMatrix();
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        resetMatrix();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Centres the focus frame in the view and scales the image so it just covers the frame.
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero and nothing is computed; onSizeChanged calls this again
        // once the size is known.
        if (w == 0 || h == 0) return;

        float fw = Math.min(focusWidth, w);
        float fh = Math.min(focusHeight, h);
        // A circle uses the shorter side for both axes, so a 250x180 frame becomes 180x180.
        if (style == Style.CIRCLE) fw = fh = Math.min(fw, fh);
        focusRect.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);

        maskPath.reset();
        // EVEN_ODD turns the area inside both the outer rectangle and the frame shape into a hole,
        // so the mask darkens only outside the frame.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        if (style == Style.CIRCLE) {
            maskPath.addCircle(focusRect.centerX(), focusRect.centerY(), fw / 2, Path.Direction.CW);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
        }

        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // The larger ratio makes the picture cover the frame on both axes. For example, a
            // 1000x500 picture and a 250x250 frame give max(0.25, 0.5) = 0.5, so the picture shows
            // at 500x250.
            float scale = Math.max(fw / dw, fh / dh);
            matrix.setScale(scale, scale);
            // Centres the scaled picture in the view, where the frame is centred too, so the frame
            // starts fully covered.
            matrix.postTranslate((w - dw * scale) / 2, (h - dh * scale) / 2);
            setImageMatrix(matrix);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        if (style == Style.CIRCLE) {
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), focusRect.width() / 2, borderPaint);
        } else {
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
        }
        // Other actions, such as up, fall through to the base view.
        return super.onTouchEvent(event);
    }

    /**
     * Moves the image, but never so far that it stops covering the focus frame.
     */
    private void drag(float dx, float dy) {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        // dx is kept between the gap at the right edge and the gap at the left edge. If the
        // picture's left edge is at 40 and the frame's at 100, the picture can move at most 60 to
        // the right, which leaves its left edge exactly on the frame's.
        dx = Math.min(Math.max(dx, focusRect.right - image.right), focusRect.left - image.left);
        dy = Math.min(Math.max(dy, focusRect.bottom - image.bottom), focusRect.top - image.top);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * 返回焦点框内的图片，缩放到 expectWidth x expectHeight。圆形框且 isSaveRectangle 为 false 时，
     * 框外部分透明。没有图片时返回 null。
     */
    public Bitmap getCropBitmap(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        Drawable d = getDrawable();
        // Also returns null when the frame is empty or either requested size is not positive.
        if (d == null || focusRect.isEmpty() || expectWidth <= 0 || expectHeight <= 0) return null;

        Bitmap out = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (style == Style.CIRCLE && !isSaveRectangle) {
            Path circle = new Path();
            circle.addOval(new RectF(0, 0, expectWidth, expectHeight), Path.Direction.CW);
            // The clip comes first so the oval limits everything drawn after it; the new bitmap
            // starts transparent, so the corners stay clear.
            canvas.clipPath(circle);
        }
        // Points go through these in reverse: the image matrix maps to view space, the translate
        // moves the frame's corner to the origin, and the scale stretches the frame to the output.
        // A 250-pixel frame and a 500-pixel output double everything.
        canvas.scale(expectWidth / focusRect.width(), expectHeight / focusRect.height());
        canvas.translate(-focusRect.left, -focusRect.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return out;
    }
}
