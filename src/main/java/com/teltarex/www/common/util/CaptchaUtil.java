/*
 * Draws a verification code into a 240 by 80 bitmap. The characters are spread evenly, and each
 * one gets a random colour, a small vertical offset and a tilt. Four random lines are drawn over
 * them. One Random object serves all calls, so every image comes out different even for the same
 * code.
 */
package com.teltarex.www.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a verification code as an image: each character slightly tilted and coloured, over a few
 * noise lines.
 */
public class CaptchaUtil {

    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private static final int TEXT_SIZE = 48;
    private static final int LINE_COUNT = 4;

    /**
     * One shared generator is created per instance. Because of it, an instance should not draw
     * from two threads at the same time.
     */
    private final Random random = new Random();

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xF0, 0xF0, 0xF0));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setFakeBoldText(true);

        String text = code == null ? "" : code;
        int n = text.length();
        if (n > 0) {
            // The width is cut into n + 1 equal gaps, giving character centres at step, 2 × step,
            // and so on. For a code of four characters, step is 48 and the centres fall at 48, 96,
            // 144 and 192.
            float step = (float) WIDTH / (n + 1);
            // This centres the text vertically, treating about 0.7 of the text size as glyph
            // height. With the values here the baseline is (80 + 33.6) / 2 = 56.8.
            float baseline = (HEIGHT + TEXT_SIZE * 0.7f) / 2;
            for (int i = 0; i < n; i++) {
                paint.setColor(randomColor());
                float x = step * (i + 1) - paint.measureText(text, i, i + 1) / 2;
                // nextInt(11) - 5 moves each character up or down by between -5 and +5 pixels.
                float y = baseline + random.nextInt(11) - 5;
                // save and restore undo each rotation, so the tilts do not add up from one
                // character to the next.
                canvas.save();
                // Each character tilts between -15 and +15 degrees around its own left baseline
                // point.
                canvas.rotate(random.nextInt(31) - 15, x, y);
                canvas.drawText(text, i, i + 1, x, y, paint);
                canvas.restore();
            }
        }

        // The noise lines are drawn after the text, so they cross over the characters.
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, which keeps every colour clearly darker than the 0xF0 grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
