/*
 * Plays a one-off animation of falling text flakes, then removes itself from its parent. Each size
 * change builds NUM_SNOWFLAKES flakes into a waiting list, using the text current at that moment,
 * so setText should come before layout. Each draw moves one waiting flake into the active list
 * every tenth frame, draws active flakes still inside the view and drops the rest. It posts
 * another invalidate while either list is non-empty.
 */
package com.teltarex.www.common.widget.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teltarex.www.common.util.Strings;

import java.util.Iterator;
import java.util.LinkedList;

public class SnowView extends View {
    /**
     * Milliseconds between finishing a frame and posting the next invalidate.
     */
    private static final int DELAY = 5;
    private static final int NUM_SNOWFLAKES = 50;

    private String text;
    private LinkedList<SnowFlake> mSnowFlakes;

    private int width;
    private int height;
    private LinkedList<SnowFlake> mOverSnowList;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String unicode) {
        text = Strings.unicode2String(unicode);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            initSnow(w, h);
        }
    }

    private void initSnow(int width, int height) {
        this.width = width;
        this.height = height;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        mSnowFlakes = new LinkedList<>();
        mOverSnowList = new LinkedList<>();

        for (int i=0; i < NUM_SNOWFLAKES; i++) {
            SnowFlake snowFlake = SnowFlake.create(text, width, height, paint);
            mOverSnowList.add(snowFlake);
        }
    }

    /**
     * Counts onDraw calls, including those that return early for empty text; with 50 flakes
     * released one per 10 frames, the last one enters on frame 500.
     */
    private int looper;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        looper ++;

        if (TextUtils.isEmpty(text)) {
            return;
        }

        Iterator<SnowFlake> it = mSnowFlakes.iterator();
        while (it.hasNext()) {
            SnowFlake s = it.next();

            if (s.isInside(width, height)) {
                s.draw(canvas);
            } else {
                it.remove();

                // The view removes itself as soon as the active list empties after a removal, even
                // if flakes are still waiting.
                if (mSnowFlakes.isEmpty() && getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
            }
        }

        if (!mOverSnowList.isEmpty() && looper % 10 == 0) {
            mSnowFlakes.add(mOverSnowList.removeFirst());
        }

        if (!mOverSnowList.isEmpty() || !mSnowFlakes.isEmpty()) {
            // getHandler returns null when the view is not attached, so no further frames are
            // posted once it has removed itself.
            if (getHandler() != null) {
                getHandler().postDelayed(runnable, DELAY);
            }
        }
    }
}
