/*
 * Cycles through the adapter's item views as children of a ViewAnimator: setAdapter builds the
 * children with click listeners that carry their positions, and mFlipTask calls showNext and
 * reposts itself every FLIP_INTERVAL ms while there are at least two children. The animations set
 * in the constructor slide the new child up from one view height below and the old one out to one
 * height above. Attaching restarts the timer and detaching stops it.
 */
package com.teltarex.www.common.widget.MarqueeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Shows the adapter's item views one at a time, each new one sliding up from below every few
 * seconds while the view is attached. A tap on an item reports its position.
 */
public class BulletinView extends ViewAnimator {

    /**
     * Milliseconds between flips; the 500 ms slide runs inside each interval.
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnBulletinItemClickListener mOnBulletinItemClickListener;

    private final Runnable mFlipTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one child the task ends without reposting; a later setAdapter or attach
            // starts it again.
            if (getChildCount() > 1) {
                showNext();
                postDelayed(this, FLIP_INTERVAL);
            }
        }
    };

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(createSlide(1f, 0f));
        setOutAnimation(createSlide(0f, -1f));
    }

    /**
     * Y values are fractions of the view's own height: 1 is one height below, -1 one height above;
     * X does not move.
     */
    private Animation createSlide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the items with the adapter's views, starting at the first. Cycling runs only with
     * more than one item.
     */
    public void setAdapter(BulletinAdapter adapter) {
        // Removing the pending task first keeps a single flip loop running after the items are
        // replaced.
        removeCallbacks(mFlipTask);
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each listener keeps its own position.
            final int position = i;
            View view = adapter.getView(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBulletinItemClickListener != null) {
                        mOnBulletinItemClickListener.onBulletinItemClick(position);
                    }
                }
            });
            addView(view);
        }
        setDisplayedChild(0);
        if (adapter.getCount() > 1) {
            postDelayed(mFlipTask, FLIP_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before posting so repeated attaches do not stack several loops.
        removeCallbacks(mFlipTask);
        postDelayed(mFlipTask, FLIP_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlipTask);
        super.onDetachedFromWindow();
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.mOnBulletinItemClickListener = listener;
    }

    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }
}
