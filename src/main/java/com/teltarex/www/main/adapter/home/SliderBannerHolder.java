package com.teltarex.www.main.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teltarex.www.R;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;

public class SliderBannerHolder extends RecyclerView.ViewHolder {
    private SimpleBannerView<Advert> banner;

    /**
     * itemView must be a SimpleBannerView of Advert, or the cast throws.
     */
    public SliderBannerHolder(View itemView) {
        super(itemView);
        banner = (SimpleBannerView<Advert>) itemView;

        // Pages turn automatically every 5 * 1000, i.e. 5000.
        banner.startTurning(5 * 1000)
            .setPageIndicatorAlign(SimpleBannerView.PageIndicatorAlign.CENTER_HORIZONTAL)
            .setPageIndicator(new int[]{R.drawable.c_shape_dot_normal, R.drawable.c_shape_dot_focus});

        // Same scale arguments (640, 250) as ThemeGuideHolder, so both rows get the same height.
        int height = DimenUtil.getScaleHeight(itemView.getContext(), 640, 250);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        banner.setLayoutParams(lp);
    }
}
