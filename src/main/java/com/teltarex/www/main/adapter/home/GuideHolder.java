/*
 * Shows a grid of tappable advert tags, four per row, over an optional background image. setData
 * stores the list that the inner GuideAdapter reads directly, then refreshes the adapter. Each
 * bound cell carries its Advert as a view tag. One shared click handler reads that tag back, plays
 * a short press animation, opens the advert link in a web page and logs two analytics events.
 */
package com.teltarex.www.main.adapter.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;

/**
 * Guide View,用于标签的显示
 */
public class GuideHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvGuide;
    private GuideAdapter adapter;
    private List<Advert> advertList;
    private int ivSize;
    private int tvHeight;
    private int height;
    private Context context;
    private ImageView guidebg;

    public GuideHolder(View itemView) {
        super(itemView);
        rvGuide = ((RecyclerView) itemView.findViewById(R.id.rvGuide));
        guidebg = (ImageView) itemView.findViewById(R.id.guidebg);
        adapter = new GuideAdapter(itemView.getContext());
        rvGuide.setAdapter(adapter);
        rvGuide.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
    }

    /**
     * A null advertList gives an empty grid. A null bg hides the background. Otherwise Glide loads
     * bg, caching the source image on disk and showing a thumbnail at 10 percent of its size
     * first.
     */
    public void setData(Context context, List<Advert> advertList, String bg) {
        this.advertList = advertList;
        adapter.notifyDataSetChanged();

        if (bg != null) {
            guidebg.setVisibility(View.VISIBLE);
            Glide.with(context).load(bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.1f).into(guidebg);
        } else {
            guidebg.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener instance serves every cell; which advert was tapped comes only from the
     * tag set in onBindViewHolder.
     */
    private class GuideAdapter extends RecyclerView.Adapter<Holder> implements View.OnClickListener {
        private Context context;

        public GuideAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.item_guide, null);
            // The listener is attached at creation rather than at bind, so recycled cells keep it
            // and only their tag changes.
            v.setOnClickListener(this);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Advert advert = advertList.get(position);
            GlideUtil.load(context, advert.getImage(), holder.ivGuide);
            holder.tvName.setText(advert.getTitle());
            // Integer.MAX_VALUE is the tag key that onClick reads back, so both places must use
            // the same key.
            holder.itemView.setTag(Integer.MAX_VALUE, advert);
        }

        @Override
        public int getItemCount() {
            return advertList == null ? 0 : advertList.size();
        }

        @Override
        public void onClick(View v) {
            ImageView image = (ImageView) v.findViewById(R.id.ivGuide);
            // Shrinks the icon to 80 percent and back over 300 ms, on both axes together. The
            // listener does nothing, and the page opens at once without waiting for the animation
            // to end.
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(image, "scaleX", 1f, 0.8f, 1f);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(image, "scaleY", 1f, 0.8f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.play(scaleXAnimation).with(scaleYAnimation);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
            Advert advert = (Advert) v.getTag(Integer.MAX_VALUE);

            String link = advert.getLink();
            // Makes sure a query part exists before the title is appended. For example, "a/b" with
            // title "Fruit" becomes "a/b?&title=Fruit", and "a/b?x=1" becomes
            // "a/b?x=1&title=Fruit".
            if (!link.contains("?")) {
                link = link + "?";
            }

            link = link + "&title=" + advert.getTitle();

            WebActivity.with(context).url(link).title(advert.getTitle()).go();

            // Each tap logs two events. The second event's label joins a fixed prefix, the
            // Advert's toString and its title.
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page", "Click middleItem", advert.getTitle(), context);
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page", "click", "首页标签" + advert + "：" + advert.getTitle(), context);
        }
    }

    /**
     * Caches the icon and name views of one grid cell.
     */
    private class Holder extends RecyclerView.ViewHolder {
        ImageView ivGuide;
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            ivGuide = (ImageView) itemView.findViewById(R.id.ivGuide);
            tvName = (TextView) itemView.findViewById(R.id.tvName);

        }
    }

}
