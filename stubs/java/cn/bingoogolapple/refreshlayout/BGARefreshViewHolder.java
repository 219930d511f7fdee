/*
 * Stand-in for BGARefreshLayout (not served here): the header and load-more footer provider of
 * BGARefreshLayout.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Supplies the pull-down header and follows the layout's states. Subclasses build the header and
 * react to each state; the load-more footer is built here from the loading text and backgrounds.
 */
public abstract class BGARefreshViewHolder {
    protected Context mContext;
    protected View mRefreshHeaderView;
    protected View mLoadMoreFooterView;
    protected TextView mFooterStatusTv;
    protected String mLoadingMoreText = "Loading...";
    protected boolean mIsLoadingMoreEnabled;

    protected int mLoadMoreBackgroundColorRes = -1;
    protected int mLoadMoreBackgroundDrawableRes = -1;
    protected int mRefreshViewBackgroundColorRes = -1;
    protected int mRefreshViewBackgroundDrawableRes = -1;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setLoadingMoreText(String loadingMoreText) {
        mLoadingMoreText = loadingMoreText;
        if (mFooterStatusTv != null) {
            mFooterStatusTv.setText(loadingMoreText);
        }
    }

    public void setLoadMoreBackgroundColorRes(int loadMoreBackgroundColorRes) {
        mLoadMoreBackgroundColorRes = loadMoreBackgroundColorRes;
    }

    public void setLoadMoreBackgroundDrawableRes(int loadMoreBackgroundDrawableRes) {
        mLoadMoreBackgroundDrawableRes = loadMoreBackgroundDrawableRes;
    }

    public void setRefreshViewBackgroundColorRes(int refreshViewBackgroundColorRes) {
        mRefreshViewBackgroundColorRes = refreshViewBackgroundColorRes;
    }

    public void setRefreshViewBackgroundDrawableRes(int refreshViewBackgroundDrawableRes) {
        mRefreshViewBackgroundDrawableRes = refreshViewBackgroundDrawableRes;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /**
     * The footer shown while more is loading, or null when loading more was not enabled.
     */
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            LinearLayout footer = new LinearLayout(mContext);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            if (mLoadMoreBackgroundColorRes != -1) {
                footer.setBackgroundResource(mLoadMoreBackgroundColorRes);
            }
            if (mLoadMoreBackgroundDrawableRes != -1) {
                footer.setBackgroundResource(mLoadMoreBackgroundDrawableRes);
            }
            ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
            footer.addView(progressBar);
            mFooterStatusTv = new TextView(mContext);
            mFooterStatusTv.setText(mLoadingMoreText);
            mFooterStatusTv.setPadding(padding, 0, 0, 0);
            footer.addView(mFooterStatusTv);
            mLoadMoreFooterView = footer;
        }
        return mLoadMoreFooterView;
    }

    public abstract View getRefreshHeaderView();

    /**
     * @param scale         pulled distance over header height, from 0 to 1
     * @param moveYDistance pulled distance in pixels
     */
    public abstract void handleScale(float scale, int moveYDistance);

    public abstract void changeToIdle();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public abstract void onEndRefreshing();

    /**
     * Empty in this stub. In the library, this method starts the footer's loading animation when
     * loading more is enabled, and onEndLoadingMore stops it.
     */
    public void changeToLoadingMore() {
    }

    public void onEndLoadingMore() {
    }
}
