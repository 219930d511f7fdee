/*
 * Supplies the pull-to-refresh header for the refresh layout library: the header view is built on
 * the first getRefreshHeaderView and reused, and each state callback only swaps the status text
 * and shows the spinner while refreshing. The three texts are read from resources once, in the
 * constructor. The drag scale is ignored, so the header does not change with the pull distance.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.teltarex.www.common.R;

/**
 * Plain refresh header for the category pages: a status text for each pull state and a spinner
 * while refreshing.
 */
public class CoCateRefreshHolder extends BGARefreshViewHolder {

    private String mPullDownRefreshText;
    private String mReleaseRefreshText;
    private String mRefreshingText;

    private TextView statusTv;
    private ProgressBar progressBar;

    public CoCateRefreshHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        mPullDownRefreshText = context.getResources().getString(R.string.c_pull_refresh);
        mReleaseRefreshText = context.getResources().getString(R.string.c_release_update);
        mRefreshingText = context.getResources().getString(R.string.c_loading);
    }

    @Override
    public View getRefreshHeaderView() {
        // Built lazily and cached in the base field, so statusTv and progressBar are null until
        // this first runs; every state method relies on it having been called.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.c_cate_refresh_header, null);
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);

            // -1 means not set; the drawable resource is applied second, so it wins when both are
            // set.
            if (mRefreshViewBackgroundColorRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }

            statusTv = (TextView) mRefreshHeaderView.findViewById(R.id.status_tv);
            progressBar = (ProgressBar) mRefreshHeaderView.findViewById(R.id.refresh_pb);
            // Starts with the idle text; the spinner keeps the visibility its layout declares
            // until a state callback sets it.
            statusTv.setText(mPullDownRefreshText);
        }
        return mRefreshHeaderView;
    }

    /**
     * Left empty: the header does not react to how far it is pulled.
     */
    @Override
    public void handleScale(float scale, int moveYDistance) {

    }

    @Override
    public void changeToIdle() {
        statusTv.setText(mPullDownRefreshText);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeToPullDown() {
        statusTv.setText(mPullDownRefreshText);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeToReleaseRefresh() {
        statusTv.setText(mReleaseRefreshText);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void changeToRefreshing() {
        statusTv.setText(mRefreshingText);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        statusTv.setText(mPullDownRefreshText);
        progressBar.setVisibility(View.GONE);
    }
}
