/*
 * Shows the bottom scrolling notice strip. setDatas turns each entry of the notify's bottom list
 * into one text line for the BulletinView. It also makes a tapped line open the matching entry's
 * URL in a web page, and loads the bottom icon beside the strip. The click handler looks entries
 * up in hornNotifyBeans by position, so that field has to stay the list the adapter was built
 * from. Each setDatas call replaces both together.
 */
package com.teltarex.www.main.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.HornNotify;
import com.teltarex.www.common.bean.HornNotifyBean;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.MarqueeView.BulletinView;
import com.teltarex.www.common.widget.MarqueeView.SimpleBulletinAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页轮播, Bottom
 */

public class MarqueeSecondHolder extends RecyclerView.ViewHolder {

    BulletinView mBulletinView;
    ImageView hornIv;
    List<HornNotifyBean> hornNotifyBeans;

    public MarqueeSecondHolder(View itemView) {
        super(itemView);
        mBulletinView = (BulletinView) itemView.findViewById(R.id.bulletin_view);
        hornIv = (ImageView) itemView.findViewById(R.id.horn_iv);
    }

    public void setDatas(final Context context, HornNotify hornNotifyBottom) {

        List<String> list = new ArrayList<>();
        // getBottom must return a non-null list, since size() is called on it; an empty list gives
        // an empty strip.
        hornNotifyBeans = hornNotifyBottom.getBottom();
        for (int i = 0; i < hornNotifyBeans.size(); i++) {
            list.add(hornNotifyBeans.get(i).getText());
        }
        mBulletinView.setAdapter(new SimpleBulletinAdapter(context, list));
        mBulletinView.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                WebActivity.with(context).url(hornNotifyBeans.get(position).getUrl()).go();
            }
        });

        GlideUtil.load(context, hornNotifyBottom.getBottomIcon(), hornIv);

    }

}
