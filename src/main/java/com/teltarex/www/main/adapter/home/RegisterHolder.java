/*
 * Uses the whole item view as a full-width ImageView whose height comes from
 * DimenUtil.getScaleHeight with 640 and 510. That makes it taller than the banner row, which uses
 * 640 and 250.
 */
package com.teltarex.www.main.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltarex.www.common.util.DimenUtil;

/**
 * register view
 */
public class RegisterHolder extends RecyclerView.ViewHolder {

    public ImageView itemBanner;

    public RegisterHolder(View itemView) {
        super(itemView);
        itemBanner = (ImageView) itemView;
        int height = DimenUtil.getScaleHeight(itemView.getContext(), 640, 510);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
        itemView.setLayoutParams(lp);
    }
}
