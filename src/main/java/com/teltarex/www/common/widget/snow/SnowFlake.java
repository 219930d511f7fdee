package com.teltarex.www.common.widget.snow;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One falling flake: the text drawn at a random size, starting above the top at a random x, and
 * falling at its own speed while drifting sideways.
 */
public class SnowFlake {

    private static final float MIN_SIZE_RATIO = 0.04f;
    private static final float MAX_SIZE_RATIO = 0.09f;
    private static final float MIN_SPEED_RATIO = 0.002f;
    private static final float MAX_SPEED_RATIO = 0.006f;
    private static final float MAX_DRIFT_RATIO = 0.001f;

    private static final Random RANDOM = new Random();

    private final String text;
    private final Paint paint;
    private final float size;
    private final float speed;
    private final float drift;
    private float x;
    private float y;

    private SnowFlake(String text, Paint paint, float x, float y, float size, float speed, float drift) {
        this.text = text;
        this.paint = paint;
        this.x = x;
        this.y = y;
        this.size = size;
        this.speed = speed;
        this.drift = drift;
    }

    /**
     * Sizes and speeds scale with the view's width and height.
     */
    public static SnowFlake create(String text, int width, int height, Paint paint) {
        float size = width * between(MIN_SIZE_RATIO, MAX_SIZE_RATIO);
        float x = RANDOM.nextFloat() * width;
        float speed = height * between(MIN_SPEED_RATIO, MAX_SPEED_RATIO);
        float drift = width * between(-MAX_DRIFT_RATIO, MAX_DRIFT_RATIO);
        return new SnowFlake(text, paint, x, -size, size, speed, drift);
    }

    private static float between(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    /**
     * False once the flake has fallen below the bottom or drifted off a side.
     */
    public boolean isInside(int width, int height) {
        return y < height + size && x > -size && x < width + size;
    }

    /**
     * Moves the flake one step and draws it.
     */
    public void draw(Canvas canvas) {
        y += speed;
        x += drift;
        paint.setTextSize(size);
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }
}
