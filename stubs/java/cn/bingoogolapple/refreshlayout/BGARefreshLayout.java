/*
 * Stand-in for BGARefreshLayout (not served here): a vertical container around one content view
 * with pull-down refresh and load-more at the end of the content.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;

/**
 * Holds the header of its {@link BGARefreshViewHolder}, the content view from the layout and the
 * load-more footer. Pulling down while the content is at its top shows the header; releasing past
 * the header height refreshes. Scrolling up at the end of the content loads more.
 */
public class BGARefreshLayout extends LinearLayout {
    private static final float PULL_RATIO = 1.8f;

    private enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    private BGARefreshViewHolder mRefreshViewHolder;
    private BGARefreshLayoutDelegate mDelegate;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private int mHeaderHeight;
    private boolean mIsShowLoadingMoreView = true;
    private boolean mIsLoadingMore;
    private RefreshStatus mStatus = RefreshStatus.IDLE;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;
    private boolean mScrolledUp;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                setContentView(child);
                break;
            }
        }
    }

    private void setContentView(View content) {
        mContentView = content;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp instanceof LayoutParams && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Leaves room below the content for the load-more footer.
            lp.height = 0;
            ((LayoutParams) lp).weight = 1;
            content.setLayoutParams(lp);
        }
        View scrollable = getScrollableView();
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        mScrolledUp = true;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolledUp) {
                        mScrolledUp = false;
                        if (!recyclerView.canScrollVertically(1)) {
                            beginLoadingMore();
                        }
                    }
                }
            });
        }
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        if (mHeaderView != null) {
            if (mHeaderView.getParent() != null) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeaderView.measure(unspecified, unspecified);
            mHeaderHeight = mHeaderView.getMeasuredHeight();
            addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setHeaderOffset(-mHeaderHeight);
        }
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mFooterView != null) {
            if (mFooterView.getParent() != null) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            mFooterView.setVisibility(GONE);
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshViewHolder.changeToIdle();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
    }

    /**
     * Shows the header in its refreshing state and asks the delegate to refresh. Does nothing while
     * a refresh is already running.
     */
    public void beginRefreshing() {
        if (mStatus == RefreshStatus.REFRESHING || mIsLoadingMore) {
            return;
        }
        mStatus = RefreshStatus.REFRESHING;
        setHeaderOffset(0);
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.handleScale(1.0f, mHeaderHeight);
            mRefreshViewHolder.changeToRefreshing();
        }
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        if (mStatus != RefreshStatus.REFRESHING) {
            return;
        }
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.onEndRefreshing();
        }
        toIdle();
    }

    /**
     * Asks the delegate for more; when it accepts, the footer shows until {@link #endLoadingMore()}.
     */
    public void beginLoadingMore() {
        if (mIsLoadingMore || mStatus == RefreshStatus.REFRESHING || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            if (mIsShowLoadingMoreView && mFooterView != null) {
                mFooterView.setVisibility(VISIBLE);
            }
            if (mRefreshViewHolder != null) {
                mRefreshViewHolder.changeToLoadingMore();
            }
        }
    }

    public void endLoadingMore() {
        if (!mIsLoadingMore) {
            return;
        }
        mIsLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.onEndLoadingMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!mPulling && mDownY - ev.getY() > mTouchSlop && isContentAtBottom()) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()
                && ev.getY() - mDownY > mTouchSlop && isContentAtTop()) {
            mPulling = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int distance = (int) Math.max(0, (ev.getY() - mDownY) / PULL_RATIO);
                int threshold = getRefreshThreshold();
                setHeaderOffset(distance - mHeaderHeight);
                RefreshStatus status = distance >= threshold ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN;
                if (mRefreshViewHolder != null) {
                    mRefreshViewHolder.handleScale(Math.min(1.0f, distance / (float) threshold), distance);
                    if (status != mStatus) {
                        if (status == RefreshStatus.RELEASE_REFRESH) {
                            mRefreshViewHolder.changeToReleaseRefresh();
                        } else {
                            mRefreshViewHolder.changeToPullDown();
                        }
                    }
                }
                mStatus = status;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (mStatus == RefreshStatus.RELEASE_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mStatus = RefreshStatus.IDLE;
                    beginRefreshing();
                } else {
                    toIdle();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPull() {
        return mStatus != RefreshStatus.REFRESHING && !mIsLoadingMore && mContentView != null;
    }

    private int getRefreshThreshold() {
        if (mHeaderHeight > 0) {
            return mHeaderHeight;
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void toIdle() {
        mStatus = RefreshStatus.IDLE;
        setHeaderOffset(-mHeaderHeight);
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.handleScale(0, 0);
            mRefreshViewHolder.changeToIdle();
        }
    }

    /**
     * Moves the header straight to its new padding. The library animates the header into place on
     * refresh and back out when it hides.
     */
    private void setHeaderOffset(int top) {
        if (mHeaderView != null) {
            mHeaderView.setPadding(mHeaderView.getPaddingLeft(), top, mHeaderView.getPaddingRight(), mHeaderView.getPaddingBottom());
        }
    }

    private boolean isContentAtTop() {
        View view = getScrollableView();
        return view != null && !view.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        View view = getScrollableView();
        return view != null && !view.canScrollVertically(1);
    }

    /**
     * The content itself, or the first list, recycler, scroll or web view inside it.
     */
    private View getScrollableView() {
        if (mContentView == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContentView);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContentView;
    }

    public interface BGARefreshLayoutDelegate {
        /**
         * Called when a refresh starts; the caller ends it with {@link BGARefreshLayout#endRefreshing()}.
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * Called when more should load. Returning false declines, and nothing is shown; returning
         * true shows the footer until {@link BGARefreshLayout#endLoadingMore()}.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
