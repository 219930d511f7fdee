/*
 * Draws a copy of the current section header over the top of the list: every scroll callback goes
 * to updatePinnedView, which finds the nearest header at or above the first visible row, builds
 * and measures a detached view for it from the adapter, and works out how far the next header
 * pushes it up. dispatchDraw paints that copy and a shadow after the rows, and dispatchTouchEvent
 * turns a tap on it into a click on the header instead of the row underneath. Data changes, a new
 * adapter and size changes drop the copy, which is rebuilt on the next scroll.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section at the top of the list drawn over the rows,
 * until the next section's header pushes it up. The adapter tells which view types are headers.
 * Scroll listeners set from outside still get every scroll callback.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Implemented by the adapter: view types for which this returns true are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Shadow height in dp below the pinned header, turned into pixels once in the constructor.
     */
    private static final int SHADOW_DP = 6;

    /**
     * Listener set from outside; the internal scroll listener forwards to it before updating the
     * pin.
     */
    private OnScrollListener mDelegateOnScrollListener;
    private View mPinnedView;
    /**
     * -1 while nothing is pinned; otherwise the adapter position of the header being drawn.
     */
    private int mPinnedPosition = -1;
    /**
     * Zero or negative: how many pixels the pinned copy is drawn above its resting place while the
     * next header pushes it.
     */
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private final GradientDrawable mShadowDrawable;
    private final int mShadowHeight;
    private final int mTouchSlop;
    /**
     * Kept so the observer can be removed from the old adapter when another is set.
     */
    private ListAdapter mObservedAdapter;
    /**
     * True from a down on the pinned copy until the finger moves past the slop, lifts, or the
     * gesture is cancelled.
     */
    private boolean mTouchOnPinned;
    private float mDownX;
    private float mDownY;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Item views may have changed, so the cached copy is dropped and rebuilt on the next
            // scroll callback.
            clearPinnedView();
        }

        @Override
        public void onInvalidated() {
            clearPinnedView();
        }
    };

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called on super so the internal listener is installed; the overridden setter would only
        // store it as the delegate.
        super.setOnScrollListener(mOnScrollListener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: 6 dp on a density-2 screen gives a 12 px shadow.
        mShadowHeight = (int) (SHADOW_DP * getResources().getDisplayMetrics().density);
        // The gradient fades from a dark tint at the top to fully transparent.
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x40000000, 0x00000000});
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Kept as a delegate, so pinning keeps working when others listen to the scroll.
        mDelegateOnScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        // Cleared so no copy built from the old adapter is drawn over the new one.
        clearPinnedView();
        super.setAdapter(adapter);
    }

    private void clearPinnedView() {
        mPinnedView = null;
        mPinnedPosition = -1;
        mTranslateY = 0;
        invalidate();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // With list headers or footers added, getAdapter returns a HeaderViewListAdapter; the
        // header-type question goes to the wrapped adapter, while positions and view types still
        // come from the outer one.
        ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(wrapped instanceof PinnedSectionListAdapter)) {
            return false;
        }
        // Header and footer views report a negative view type, never a section.
        int viewType = adapter.getItemViewType(position);
        return viewType >= 0 && ((PinnedSectionListAdapter) wrapped).isItemViewTypePinned(viewType);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // No adapter, no items or no visible rows: nothing to pin.
        if (adapter == null || visibleItemCount == 0 || adapter.getCount() == 0) {
            clearPinnedView();
            return;
        }

        // The section of the first visible row is the closest header at or above it.
        int sectionPosition = -1;
        // Clamped to the last position so the search cannot read past the end of the adapter.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                sectionPosition = i;
                break;
            }
        }
        if (sectionPosition < 0) {
            clearPinnedView();
            return;
        }
        // A header that is itself the first row and fully shown needs no copy over it.
        View firstChild = getChildAt(0);
        // Example: header 5 is the first visible row with its top at the padding edge, so the real
        // row shows and no copy is drawn; once it scrolls partly off, the copy takes over.
        if (sectionPosition == firstVisibleItem && firstChild != null && firstChild.getTop() >= getPaddingTop()) {
            clearPinnedView();
            return;
        }

        // Rebuilt only when the section changes, so scrolling within one section reuses the same
        // measured view.
        if (mPinnedView == null || mPinnedPosition != sectionPosition) {
            createPinnedView(adapter, sectionPosition);
        }

        // The next header below pushes the pinned one up as it reaches it.
        mTranslateY = 0;
        // Only visible positions have child views to read a top from; the search stops at the
        // first header below the section.
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = sectionPosition + 1; i < last; i++) {
            // Positions between the section header and the first visible row have no child view
            // and are skipped; getChildAt takes an index counted from the first visible row.
            if (i > firstVisibleItem && isPinned(adapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null) {
                    int pinnedBottom = getPaddingTop() + mPinnedView.getHeight();
                    // Example: pinned height 40, top padding 0, next header top at 25: mTranslateY
                    // = 25 - 40 = -15, so the copy is drawn 15 px higher and its bottom meets the
                    // next header.
                    if (next.getTop() < pinnedBottom) {
                        mTranslateY = next.getTop() - pinnedBottom;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    private void createPinnedView(ListAdapter adapter, int position) {
        // convertView is null so the adapter makes a fresh view that no row shares; it is never
        // attached, so it is measured and laid out here by hand.
        View view = adapter.getView(position, null, this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int heightSpec;
        // A fixed height in the row's layout params is kept; wrap or match parent lets the view
        // choose its own height.
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin; dispatchDraw translates the canvas to place it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        mPinnedView = view;
        mPinnedPosition = position;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The copy was measured for the old width, so it is dropped.
        clearPinnedView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + mTranslateY;
        int height = mPinnedView.getHeight();
        canvas.save();
        // The clip starts at the top padding, so a pushed-up header is cut off there rather than
        // drawn over the padding; the bottom edge includes the shadow when it is shown.
        canvas.clipRect(left, getPaddingTop(), left + mPinnedView.getWidth(), top + height + (mShadowVisible ? mShadowHeight : 0));
        canvas.translate(left, top);
        mPinnedView.draw(canvas);
        if (mShadowVisible) {
            mShadowDrawable.setBounds(0, height, mPinnedView.getWidth(), height + mShadowHeight);
            mShadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Every gesture's down is recorded; only one that starts inside the drawn copy is tracked
        // as a tap on it.
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchOnPinned = isOnPinnedView(mDownX, mDownY);
        } else if (mTouchOnPinned && action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                // A drag that starts on the header scrolls the list as usual.
                mTouchOnPinned = false;
            }
        } else if (mTouchOnPinned && action == MotionEvent.ACTION_UP) {
            mTouchOnPinned = false;
            // A tap on the header goes to the header, not to the row drawn beneath it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (mPinnedView != null) {
                // performClick returns false when the view has no click listener; then the list's
                // item click goes out with the header's position and id instead.
                if (!mPinnedView.performClick()) {
                    performItemClick(mPinnedView, mPinnedPosition, getAdapter().getItemId(mPinnedPosition));
                }
            }
            // The up itself is consumed and not passed on.
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mTouchOnPinned = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnPinnedView(float x, float y) {
        if (mPinnedView == null) {
            return false;
        }
        // Hit test uses the same pushed-up position as dispatchDraw.
        int top = getPaddingTop() + mTranslateY;
        return y >= top && y < top + mPinnedView.getHeight()
                && x >= getPaddingLeft() && x < getPaddingLeft() + mPinnedView.getWidth();
    }
}
