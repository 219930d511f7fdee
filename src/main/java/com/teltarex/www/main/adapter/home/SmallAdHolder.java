/*
 * Shows a horizontal strip of square advert images inside one home-list row. The outer holder owns
 * a nested SmallAdAdapter that reads advertList as set by setData; each image is a plain ImageView
 * created in code and sized by the inner Holder. Binding stores the Advert on the view as a tag,
 * and the shared click listener reads it back to open the advert's link in WebActivity and log two
 * analytics events.
 */
package com.teltarex.www.main.adapter.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;

public class SmallAdHolder extends RecyclerView.ViewHolder {

    public RecyclerView rvSmallAd;
    private SmallAdAdapter adapter;
    private List<Advert> advertList;

    public SmallAdHolder(View itemView) {
        super(itemView);
        rvSmallAd = (RecyclerView) itemView.findViewById(R.id.rvSmallAd);
        adapter = new SmallAdAdapter(itemView.getContext());
        rvSmallAd.setAdapter(adapter);
        rvSmallAd.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setData(List<Advert> advertList) {
        this.advertList = advertList;
        adapter.notifyDataSetChanged();
    }

    private class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
            // Each square's side is the screen width divided by 2.5, plus one, truncated: on a
            // 1080-pixel-wide screen, 1080 / 2.5 + 1 = 433, so about two and a half images fit
            // across before margins.
            int size = (int) ((itemView.getContext().getResources().getDisplayMetrics().widthPixels * 1.0f) / 2.5 + 1.0);

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
            itemView.setLayoutParams(lp);
        }
    }

    private class SmallAdAdapter extends RecyclerView.Adapter<Holder> implements View.OnClickListener {

        private Context context;
        private int margin;

        public SmallAdAdapter(Context context) {
            this.context = context;
            // Gap between images, read once from the c_underline_h dimension.
            margin = (int) context.getResources().getDimension(R.dimen.c_underline_h);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(this);
            return new Holder(image);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Every image except the last gets the right gap, so the strip has no trailing space;
            // the last one is reset to zero because recycled views may still hold the gap.
            if (position < getItemCount() - 1)
                lp.rightMargin = margin;
            else
                lp.rightMargin = 0;

            holder.itemView.setLayoutParams(lp);
            // Keeps the Advert on the view so onClick can find it without a position lookup.
            holder.itemView.setTag(Integer.MAX_VALUE, advertList.get(position));
            GlideUtil.load(context, advertList.get(position).getImage(), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return advertList == null ? 0 : advertList.size();
        }

        @Override
        public void onClick(View v) {
            Advert a = (Advert) v.getTag(Integer.MAX_VALUE);
            WebActivity.with(v.getContext()).title(a.getTitle()).url(a.getLink()).go();
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page","Click topBanners", a.getTitle(),context);
            // This event's label also includes the advert's index in the current list.
            GoogleAnalyticsUtil.getInstance().eventStatistics("Home page","click",
                    "首页小副banner" + advertList.indexOf(a) + "：" + a.getTitle(), context);
        }
    }
}
