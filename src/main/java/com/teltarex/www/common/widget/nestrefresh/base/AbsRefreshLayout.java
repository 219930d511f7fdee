/*
 * Vertical drags become one signed offset that moves the content, header and footer together by
 * translation. Layout parks the header just above and the footer just below the content, so the
 * offset's sign decides which one shows. A drag starts once checkDragStart sees a mostly vertical
 * move past the touch slop that the content under the finger cannot scroll itself. setOffset then
 * derives the pulling state from the offset. release and onLoadFinished animate the offset to the
 * bar's height or back to zero. While loading, all touch handling is off until onLoadFinished.
 */
package com.teltarex.www.common.widget.nestrefresh.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull container around one content view, its first child. Pulling down when nothing under the
 * finger can scroll further up shows the header above the content; pulling up when nothing can
 * scroll further down shows the footer below it. Released past the header's or footer's height,
 * the layout holds it in view and calls onRefresh or onLoading; onLoadFinished slides it away.
 * Subclasses supply the header and footer views and show the state on them.
 */
public abstract class AbsRefreshLayout extends ViewGroup {

    /**
     * States passed to onStateChanged: IDLE at rest, PULLING short of the bar's height,
     * RELEASE_TO_LOAD at or past it, and LOADING from release until onLoadFinished.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULLING = 1;
    protected static final int STATE_RELEASE_TO_LOAD = 2;
    protected static final int STATE_LOADING = 3;

    /**
     * Half the finger movement becomes offset, so a 100-pixel drag moves the content 50 pixels.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private View mContentView;
    private View mHeaderView;
    private View mFooterView;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private OnPullListener mOnPullListener;

    private int mState = STATE_IDLE;
    // Positive while the header shows, negative while the footer shows.
    private int mOffset;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Finger y that matches the current mOffset. It advances only by the movement actually
     * applied, so the fraction lost to int truncation carries into the next move.
     */
    private float mLastY;
    /**
     * True once this layout owns the gesture; onInterceptTouchEvent returning it takes the rest of
     * the gesture from the content.
     */
    private boolean mDragging;
    /**
     * The running slide, cancelled by a new touch, a new slide or detachment.
     */
    private ValueAnimator mAnimator;

    public AbsRefreshLayout(Context context) {
        this(context, null);
    }

    public AbsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract View createHeaderView();

    protected abstract View createFooterView();

    /**
     * Shows state on the header (header true) or on the footer.
     */
    protected abstract void onStateChanged(boolean header, int state);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the one inflated child. The header and footer are added after it, at
        // indexes 1 and 2.
        mContentView = getChildAt(0);
        mHeaderView = createHeaderView();
        mFooterView = createFooterView();
        addView(mHeaderView);
        addView(mFooterView);
    }

    public void setPullRefreshEnable(boolean enable) {
        this.mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.mPullLoadEnable = enable;
    }

    public void setOnLoadingListener(OnPullListener listener) {
        this.mOnPullListener = listener;
    }

    /**
     * Ends a refresh or load: the header or footer slides away.
     */
    public void onLoadFinished() {
        mState = STATE_IDLE;
        // An offset of zero reports to the header.
        onStateChanged(mOffset >= 0, STATE_IDLE);
        animateOffsetTo(0);
    }

    /**
     * Reports a pull direction that is enabled as scrollable, so a pager around this layout leaves
     * those drags to it.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // A negative direction asks about scrolling up, which maps to the refresh pull; any other
        // value maps to the load pull.
        return direction < 0 ? mPullRefreshEnable : mPullLoadEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContentView != null) {
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            // When the width isn't exact, the layout shrinks to the content's width; when the
            // height isn't exact, it takes the content's measured height.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = Math.min(width, mContentView.getMeasuredWidth());
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = mContentView.getMeasuredHeight();
            }
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The header and footer get the full width and their natural height, and that height later
        // sets the release threshold.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            mHeaderView.measure(childWidthSpec, childHeightSpec);
        }
        if (mFooterView != null) {
            mFooterView.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        if (mHeaderView != null) {
            // At offset zero both bars are off screen. A 120-pixel header spans -120 to 0 and
            // shows in full at offset 120.
            mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        }
        if (mFooterView != null) {
            mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
        }
        // Reapplies the current offset to all three children after each layout.
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While loading, no touches are taken, so the content scrolls normally and the bar stays
        // put.
        if (mContentView == null || mState == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // A new touch freezes a running slide at its current offset.
                stopAnimation();
                // A touch while the header or footer is partly shown takes it over at once.
                if (mOffset != 0) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContentView == null || mState == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                // Claims the down event when no child took it, so the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(ev);
                }
                if (mDragging) {
                    int newOffset = (int) (mOffset + (ev.getY() - mLastY) * DRAG_RATE);
                    // A pull toward a disabled side is pinned at zero, and mLastY follows the
                    // finger, so pulling the other way starts from there.
                    if ((newOffset > 0 && !mPullRefreshEnable) || (newOffset < 0 && !mPullLoadEnable)) {
                        newOffset = 0;
                        mLastY = ev.getY();
                    } else {
                        // For example, from offset 0 a 3-pixel move gives (int)1.5 = 1, and mLastY
                        // advances only 2, keeping the leftover pixel for the next move.
                        mLastY += (newOffset - mOffset) / DRAG_RATE;
                    }
                    setOffset(newOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Only a gesture that actually became a drag ends in release.
                    release();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        // Nothing starts until the vertical distance from the down point passes the slop and beats
        // the horizontal one. dy 30 with dx 40 stays undecided.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // A downward drag starts a refresh pull only if nothing under the finger can scroll up. An
        // upward drag starts a load pull only if nothing there can scroll down.
        if (dy > 0 && mPullRefreshEnable && !canScrollAt(mContentView, -1, x, y)) {
            mDragging = true;
        } else if (dy < 0 && mPullLoadEnable && !canScrollAt(mContentView, 1, x, y)) {
            mDragging = true;
        }
        if (mDragging) {
            // Resetting mLastY here means the offset counts only movement after the drag starts,
            // not the slop distance.
            mLastY = ev.getY();
            if (getParent() != null) {
                // Keeps ancestors such as a scrolling parent from taking the gesture back.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Whether v, or a view inside it under (x, y) in this layout's coordinates, can scroll
     * further in direction.
     */
    private boolean canScrollAt(View v, int direction, int x, int y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int[] location = new int[2];
            // Checks children from the top of the drawing order down; any visible child under the
            // point that can scroll, at any depth, counts.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                offsetInThis(child, location);
                if (x >= location[0] && x < location[0] + child.getWidth()
                        && y >= location[1] && y < location[1] + child.getHeight()
                        && canScrollAt(child, direction, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void offsetInThis(View child, int[] out) {
        int left = 0;
        int top = 0;
        View v = child;
        while (v != this && v != null) {
            // Adds each view's position in its parent minus the parent's scroll, walking up until
            // this layout is reached.
            left += v.getLeft() - (v.getParent() instanceof View ? ((View) v.getParent()).getScrollX() : 0);
            top += v.getTop() - (v.getParent() instanceof View ? ((View) v.getParent()).getScrollY() : 0);
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // The content is shifted with the offset, so its children are too.
        out[0] = left;
        out[1] = top + mOffset;
    }

    private void release() {
        int headerHeight = mHeaderView.getMeasuredHeight();
        int footerHeight = mFooterView.getMeasuredHeight();
        if (mState == STATE_RELEASE_TO_LOAD) {
            mState = STATE_LOADING;
            // The offset's sign picks the bar: positive means the header.
            boolean header = mOffset > 0;
            onStateChanged(header, STATE_LOADING);
            // Slides to show exactly the full bar while loading. The listener is called at once,
            // not when the slide ends.
            animateOffsetTo(header ? headerHeight : -footerHeight);
            if (mOnPullListener != null) {
                if (header) {
                    mOnPullListener.onRefresh(this);
                } else {
                    mOnPullListener.onLoading(this);
                }
            }
        } else {
            // Released short of the threshold: the bar slides away with no callback.
            mState = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        applyOffset();
        // A loading state is not replaced by states derived from the offset.
        if (mState == STATE_LOADING) {
            return;
        }
        if (offset == 0) {
            updateState(true, STATE_IDLE);
        } else {
            boolean header = offset > 0;
            int limit = header ? mHeaderView.getMeasuredHeight() : mFooterView.getMeasuredHeight();
            // With a 120-pixel header, offset 80 gives PULLING and 130 gives RELEASE_TO_LOAD.
            updateState(header, Math.abs(offset) >= limit ? STATE_RELEASE_TO_LOAD : STATE_PULLING);
        }
    }

    private void updateState(boolean header, int state) {
        // Calls back only on a change, so each move of a steady drag does not redo the bar's text.
        if (mState != state) {
            mState = state;
            onStateChanged(header, state);
        }
    }

    private void applyOffset() {
        if (mContentView != null) {
            // The same translation goes to all three children, so they move as one block.
            mContentView.setTranslationY(mOffset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mOffset);
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(mOffset);
        }
    }

    private void animateOffsetTo(int target) {
        stopAnimation();
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes mOffset directly, bypassing setOffset, so animated movement never changes
                // the state.
                mOffset = (int) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the slide so no update runs on a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
