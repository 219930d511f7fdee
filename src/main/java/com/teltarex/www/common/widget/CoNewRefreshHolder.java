/*
 * Refresh header for the BGA refresh layout: it inflates a header holding an animated image and a
 * status label once, then rewrites the label as the layout reports pull-down, release and
 * refreshing states. The frame animation starts on reaching the release state and stops when
 * refreshing ends, after which the label returns to the pull-down text. getRefreshHeaderView has
 * to run before any state callback, since statusTv is only assigned there and the callbacks use it
 * without a null check.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.teltarex.www.common.R;

public class CoNewRefreshHolder extends BGARefreshViewHolder {

    private String mPullDownRefreshText;
    private String mReleaseRefreshText;
    private String mRefreshingText;

    private ImageView bgImageView;
    private AnimationDrawable animationDrawable;
    private TextView statusTv;
    private Context context;

    public CoNewRefreshHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        this.context = context;
        this.mPullDownRefreshText = "下拉刷新";
        this.mReleaseRefreshText = "释放更新";
        this.mRefreshingText = "加载中...";
        // Labels come from string resources, so they follow the app's locale.
        mPullDownRefreshText = context.getResources().getString(R.string.c_pull_refresh);
        mReleaseRefreshText = context.getResources().getString(R.string.c_release_update);
        mRefreshingText = context.getResources().getString(R.string.c_loading);
    }

    @Override
    public View getRefreshHeaderView() {
        // Built once; later calls return the same view and keep the same label and animation.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.c_refresh_header_layout, null);
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);

            if (mRefreshViewBackgroundColorRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }

            // Applied after the colour resource, so when both are set the drawable wins; -1 marks
            // either as unset.
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }

            bgImageView = (ImageView) mRefreshHeaderView.findViewById(R.id.refresh_header_iv);
            statusTv = (TextView) mRefreshHeaderView.findViewById(R.id.status_tv);
            bgImageView.setImageResource(R.drawable.c_head_refresh_anim);
            // The cast needs c_head_refresh_anim to be a frame animation drawable, otherwise this
            // throws ClassCastException.
            animationDrawable = (AnimationDrawable) bgImageView.getDrawable();
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {

    }

    @Override
    public void changeToIdle() {

    }

    @Override
    public void changeToPullDown() {
        statusTv.setText(mPullDownRefreshText);
    }

    @Override
    public void changeToReleaseRefresh() {
        // The null check covers calls made before the header view exists.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        statusTv.setText(mReleaseRefreshText);
    }

    @Override
    public void changeToRefreshing() {
        statusTv.setText(mRefreshingText);
    }

    @Override
    public void onEndRefreshing() {
        // Resets the label so the next pull starts from the pull-down text.
        statusTv.setText(mPullDownRefreshText);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
