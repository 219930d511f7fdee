/*
 * Shows a grid of guide entries, four per row, over an optional background image, inside a
 * home-list row of fixed height. setData stores the Advert list read by the nested GuideAdapter
 * and loads or hides the background. Each bound cell waits for its first layout to measure its
 * title, then sizes its icon from the row height and loads the image at that size. A click plays a
 * short shrink-and-return animation on the icon, appends a title parameter to the advert's link,
 * opens it in WebActivity and logs two analytics events.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;

import java.util.List;

public class ThemeGuideHolder extends RecyclerView.ViewHolder {

    public RecyclerView rvGuide;
    private GuideAdapter adapter;
    private List<Advert> advertList;
    private ImageView guidebg;
    /**整体的高度*/
    private int height;
    private Context context;
    /**标题的高度*/
    private int tvHeight;
    /**
     * Icon side in pixels, written by each cell's layout listener; like tvHeight, it is shared by
     * all cells and holds the last value computed.
     */
    private int ivSize;

    public ThemeGuideHolder(View itemView) {
        super(itemView);
        rvGuide = (RecyclerView) itemView.findViewById(R.id.rvGuide);
        guidebg = (ImageView) itemView.findViewById(R.id.guidebg);

        adapter = new GuideAdapter(itemView.getContext());
        rvGuide.setAdapter(adapter);
        rvGuide.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));

         // Whole-row height, kept in a field because each cell derives its icon size from it.
         height = DimenUtil.getScaleHeight(itemView.getContext(), 640, 250);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        itemView.setLayoutParams(lp);

    }

    public void setData(Context context,List<Advert> advertList,String bg) {
        this.advertList = advertList;
        adapter.notifyDataSetChanged();
        // A null bg hides the background; any other string is loaded with Glide, which caches the
        // source image on disk and first shows a thumbnail at a tenth of full size.
        if (bg != null) {
            guidebg.setVisibility(View.VISIBLE);
            Glide.with(context)
                .load(bg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .into(guidebg);

        } else {
            guidebg.setVisibility(View.GONE);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        ImageView ivGuide;
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            ivGuide = (ImageView) itemView.findViewById(R.id.ivGuide);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    private class GuideAdapter extends RecyclerView.Adapter<Holder> implements View.OnClickListener {

        private Context context;

        public GuideAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.item_guide, null);
            v.setOnClickListener(this);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final Advert advert = advertList.get(position);
            final ImageView iv = holder.ivGuide;
            final TextView tv = holder.tvName;

            // The title's height is only known after layout, so icon sizing waits for the next
            // global layout of this cell's view tree.
            ViewTreeObserver observer = tv.getViewTreeObserver();

            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    tvHeight = tv.getMeasuredHeight();
                    // Half the row height per grid row, less an 11dp gap and the title. With
                    // height 400, 11dp = 22px at density 2 and a 30px title, the icon is 200 - 22
                    // - 30 = 148px square.
                    ivSize = height / 2 - DimenUtil.dip2px(context, 11) - tvHeight;

                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ivSize, ivSize);
                    iv.setLayoutParams(ivParams);
                    Glide.with(context)
                        .load(advert.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .override(ivSize, ivSize)
                        .into(holder.ivGuide);

                    // The listener removes itself, so the icon is sized and loaded once per bind
                    // rather than on every later layout.
                    tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
                holder.tvName.setText(advert.getTitle());
                // The tag is what onClick reads to know which advert was tapped.
                holder.itemView.setTag(Integer.MAX_VALUE, advert);

        }

        @Override
        public int getItemCount() {
            return advertList == null ? 0 : advertList.size();
        }

        @Override
        public void onClick(View v) {
            ImageView image = (ImageView) v.findViewById(R.id.ivGuide);

            // Both axes scale the icon to 80% and back together over 300ms; the attached listener
            // does nothing.
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(image, "scaleX", 1, 0.8f, 1);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(image, "scaleY", 1, 0.8f, 1);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.play(scaleXAnimation).with(scaleYAnimation);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
            Advert a = (Advert) v.getTag(Integer.MAX_VALUE);
            // The link is rewritten on the Advert itself: "page" becomes "page?", then
            // "page?&title=" followed by the title.
            if (!a.getLink().contains("?")) a.setLink(a.getLink() + "?");
            a.setLink(a.getLink() + "&title=" + a.getTitle());
            WebActivity.with(context).url(a.getLink()).title(a.getTitle()).go();
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page","Click middleItem", a.getTitle(),context);
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page", "click",
                    "首页标签" + a + "：" + a.getTitle(), context);
        }
    }
}
