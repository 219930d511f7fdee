/*
 * Keeps a boolean state and a float mProgress that drives drawing: each state change goes through
 * changeState, which sets the state, animates mProgress toward 0 or 1 and, when asked, calls the
 * listener. onDraw blends the track colour between the off and on colours by mProgress and moves
 * the white thumb along the track by the same value, so colour and position change together. While
 * detached, changes jump straight to the end value without animating.
 */
package com.teltarex.www.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teltarex.www.common.R;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap flips it and tells the
 * listener; setOpened also tells the listener, toggleSwitch does not.
 */
public class SwitchButton extends View {

    /**
     * Milliseconds per animation; a reversal mid-way starts from the current position and still
     * takes the full duration.
     */
    private static final int ANIM_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private final int mOffColor;
    /**
     * Preferred size of 50 x 30 dp before padding, used by onMeasure.
     */
    private final int mDefaultWidth;
    private final int mDefaultHeight;

    private boolean mOpened;
    // 0 draws the thumb at the left (off), 1 at the right (on).
    private float mProgress;
    private ValueAnimator mAnimator;
    private StateChangedListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = getResources().getColor(R.color.c_focus);
        mOffColor = getResources().getColor(R.color.c_bg2);
        float density = getResources().getDisplayMetrics().density;
        mDefaultWidth = (int) (50 * density);
        mDefaultHeight = (int) (30 * density);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * Sets the state and reports it to the listener.
     */
    public void setOpened(boolean opened) {
        changeState(opened, true);
    }

    /**
     * Sets the state without reporting it to the listener.
     */
    public void toggleSwitch(boolean opened) {
        changeState(opened, false);
    }

    public void setStateChangedListener(StateChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick runs any click listener, so that listener
        // already sees the new value.
        changeState(!mOpened, true);
        return super.performClick();
    }

    private void changeState(boolean opened, boolean notify) {
        // Also runs when the state is unchanged; the listener is still called in that case.
        mOpened = opened;
        animateThumb(opened ? 1f : 0f);
        if (notify && mListener != null) {
            if (opened) {
                mListener.toggleToOn(this);
            } else {
                mListener.toggleToOff(this);
            }
        }
    }

    private void animateThumb(float target) {
        // Cancelling leaves mProgress where it stopped, so the new animation starts from there.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Without a window no animation frames run, so the end value is set at once.
        if (!isAttachedToWindow()) {
            mProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Snaps to the end value so a cancelled animation does not leave the thumb mid-way when
        // shown again.
        mProgress = mOpened ? 1f : 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(mDefaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mDefaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The track ends are half circles; the thumb is inset from the track edge by a fifteenth
        // of the height.
        float radius = height / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(mOffColor, mOnColor, mProgress));
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = height / 15;
        float thumbRadius = radius - inset;
        // The thumb centre travels width - height: e.g. a 100 x 60 track has radius 30, so cx is
        // left + 30 at 0 and left + 70 at 1, keeping the thumb inside both ends.
        float cx = left + radius + (width - height) * mProgress;
        float cy = top + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
        // A thin translucent outline keeps the white thumb visible on a light track.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(0x22000000);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
    }

    /**
     * Linear mix per channel, truncated toward zero: ratio 0 gives from, 1 gives to, 0.5 the
     * midpoint.
     */
    private static int blend(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * Told each time the switch is turned on or off by a tap or by setOpened.
     */
    public interface StateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
