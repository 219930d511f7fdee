/*
 * Shows a data list as pages in a ViewPager. When looping, the adapter reports LOOP_ROUNDS copies
 * of the list and maps each pager position back to a data index with modulo. refresh is the shared
 * path after the data or the loop mode changes: it notifies the adapter, jumps to the middle copy,
 * rebuilds the dots and restarts the timer. Turning is a Runnable that reposts itself on the
 * view's handler, and touches, attach and detach pause or restart it. Listener callbacks and dots
 * get the position modulo the data size.
 */
package com.teltarex.www.common.widget.bannerview.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by holders from a data list, with page dots over its bottom. It can loop
 * past the last page back to the first, and turn pages by itself at a fixed interval; a touch
 * pauses the turning until the finger lifts. The pager is the first child. Page listeners and the
 * click listener get positions in the data list.
 */
public class SimpleBannerView<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    // Pages available on each side when looping; the pager starts in the middle of them.
    private static final int LOOP_ROUNDS = 300;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final BannerPagerAdapter mAdapter = new BannerPagerAdapter();
    private final List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    private final List<ImageView> mPointViews = new ArrayList<>();

    /**
     * Null data, or a missing holder creator, counts as zero pages (see getRealCount).
     */
    private List<T> mData;
    private SimpleHolderCreator<?> mHolderCreator;
    private int[] mIndicatorRes;
    private boolean mCanLoop = true;
    /**
     * Set only by startTurning and cleared by stopTurning; the other methods only reschedule the
     * task while it is true.
     */
    private boolean mCanTurn;
    private long mTurningTime;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Each run advances one page with animation and posts itself again. When the check fails,
     * nothing is reposted, so the chain ends until something posts the task again.
     */
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (mCanTurn && count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // Example, 3 items looping: the adapter has 900 pages, so from 899 the next value
                // is 900 and the pager goes to 3*150+0 = 450. Example without looping: from page
                // 2, next is 3, which is not less than 3, so the pager returns to 0.
                if (next >= mAdapter.getCount()) {
                    next = mCanLoop ? getStartPosition(0) : 0;
                }
                mViewPager.setCurrentItem(next, true);
                postDelayed(this, mTurningTime);
            }
        }
    };

    public SimpleBannerView(Context context) {
        this(context, null);
    }

    public SimpleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The pager is added first, so the indicator added after it is drawn on top.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The dots sit 10 dp from the banner's edges.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        addView(mIndicatorLayout, lp);

        // This internal listener translates pager positions before forwarding them to the
        // listeners added through addOnPageChangeListener.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int count = getRealCount();
                // With no data, there is no count to take a modulo by, so nothing is forwarded and
                // a division by zero is avoided.
                if (count == 0) {
                    return;
                }
                for (ViewPager.OnPageChangeListener l : mPageChangeListeners) {
                    // Example: with 4 items, pager position 603 is forwarded as 603 % 4 = 3.
                    l.onPageScrolled(position % count, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int count = getRealCount();
                if (count == 0) {
                    return;
                }
                // The dots are updated before the outside listeners hear of the change.
                updatePoints(position % count);
                for (ViewPager.OnPageChangeListener l : mPageChangeListeners) {
                    l.onPageSelected(position % count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : mPageChangeListeners) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Builds one page per item with holders from the creator and shows the first item.
     */
    public SimpleBannerView<T> setPages(SimpleHolderCreator<?> holderCreator, List<T> data) {
        this.mHolderCreator = holderCreator;
        this.mData = data;
        // Jumps to the first item without animation and rebuilds the pages and dots for the new
        // list.
        refresh(0);
        return this;
    }

    /**
     * Two drawables: the dot for other pages, then the dot for the current page.
     */
    public SimpleBannerView<T> setPageIndicator(int[] indicatorRes) {
        this.mIndicatorRes = indicatorRes;
        // Rebuilding here means this works whether it is called before or after setPages.
        buildPoints();
        return this;
    }

    public SimpleBannerView<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicatorLayout.getLayoutParams();
        // Each rule is either set or cleared (0 removes it), so only the chosen alignment stays;
        // the CENTER_HORIZONTAL rule from the constructor is cleared when another alignment is
        // picked.
        lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        mIndicatorLayout.setLayoutParams(lp);
        return this;
    }

    public SimpleBannerView<T> setPointViewVisible(boolean visible) {
        mIndicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Whether the pages continue from the last back to the first. Only banners with more than one
     * page loop.
     */
    public SimpleBannerView<T> setCanLoop(boolean canLoop) {
        if (this.mCanLoop != canLoop) {
            // The real item is read under the old mode, because a pager position means something
            // different once the mode flips. Example: looping with 3 items at 452 gives item 2;
            // after looping is turned off, refresh puts the pager on page 2.
            int current = getCurrentRealItem();
            this.mCanLoop = canLoop;
            refresh(current);
        }
        return this;
    }

    public SimpleBannerView<T> setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Listeners are only appended, so a listener added twice gets every event twice.
        mPageChangeListeners.add(listener);
    }

    /**
     * Turns to the next page every turningTime milliseconds.
     */
    public SimpleBannerView<T> startTurning(long turningTime) {
        this.mTurningTime = turningTime;
        this.mCanTurn = true;
        // Removing any pending run before posting keeps a single task queued, so repeated calls do
        // not make turning faster.
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mCanTurn = false;
        removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // While a finger is down, turning pauses; on lift or cancel, a full interval starts again
        // from that moment. This runs before super, so it applies whichever child ends up handling
        // the touch.
        if (mCanTurn) {
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mTurnTask);
                postDelayed(mTurnTask, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the task, so it is posted again when the banner is attached while
        // turning is on.
        if (mCanTurn) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private int getRealCount() {
        // Stays at zero until setPages has supplied both the data and the creator, so the adapter
        // shows no pages before then.
        return mData == null || mHolderCreator == null ? 0 : mData.size();
    }

    private boolean isLooping() {
        // A single page never loops, so its adapter count is 1 rather than 300.
        return mCanLoop && getRealCount() > 1;
    }

    private int getCurrentRealItem() {
        int count = getRealCount();
        return count == 0 ? 0 : mViewPager.getCurrentItem() % count;
    }

    private int getStartPosition(int realPosition) {
        // Example: with 5 items looping, item 2 starts at 5*150+2 = 752, which leaves 150 copies
        // on each side; without looping, the index itself is returned.
        return isLooping() ? getRealCount() * (LOOP_ROUNDS / 2) + realPosition : realPosition;
    }

    private void refresh(int realPosition) {
        mAdapter.notifyDataSetChanged();
        int count = getRealCount();
        if (count > 0) {
            // Clamps an index that no longer fits after the list shrank: an old index of 4 with a
            // new 3-item list becomes 2.
            realPosition = Math.min(realPosition, count - 1);
            mViewPager.setCurrentItem(getStartPosition(realPosition), false);
        }
        buildPoints();
        // With zero items, realPosition is left as passed; with no dots built, updatePoints
        // changes nothing.
        updatePoints(realPosition);
        if (mCanTurn) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
    }

    private void buildPoints() {
        mIndicatorLayout.removeAllViews();
        mPointViews.clear();
        // Both drawables are needed, so with fewer than two the indicator stays empty.
        if (mIndicatorRes == null || mIndicatorRes.length < 2) {
            return;
        }
        int count = getRealCount();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(padding, 0, padding, 0);
            mIndicatorLayout.addView(point);
            mPointViews.add(point);
        }
        // Marks the dot for whatever page the pager is on now, since this can run without refresh.
        updatePoints(getCurrentRealItem());
    }

    private void updatePoints(int realPosition) {
        if (mIndicatorRes == null || mIndicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            // Drawable index 1 marks the current page and index 0 marks all the others.
            mPointViews.get(i).setImageResource(i == realPosition ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Example: 3 items looping gives 900 pages; looping off, or a single item, gives just
            // the item count.
            return isLooping() ? getRealCount() * LOOP_ROUNDS : getRealCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the pager position to a data index, for example page 452 with 3 items becomes
            // item 2.
            final int realPosition = position % getRealCount();
            // Each page gets its own holder, since a holder keeps the views it created.
            @SuppressWarnings("unchecked")
            SimpleHolder<T> holder = (SimpleHolder<T>) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            // The holder receives the data index, not the pager position.
            holder.UpdateUI(getContext(), realPosition, mData.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the data index captured when this page was created.
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The adapter keeps no reference to the holder, so removing its view here releases the
            // whole page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the data or looping changes.
            return POSITION_NONE;
        }
    }
}
