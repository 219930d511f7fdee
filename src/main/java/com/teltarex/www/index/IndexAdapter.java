/*
 * Flattens one Index into typed rows for a RecyclerView: a top image row, one row per product, and
 * an optional bottom image row. Each row is an Item pairing a view-type constant with its payload,
 * and getItemViewType, onCreateViewHolder and onBindViewHolder all switch on that constant. Image
 * rows get their height after Glide loads them, so the height follows the image's aspect ratio at
 * full screen width. Clicks read what binding stored in the item view's tag under the key
 * Integer.MAX_VALUE: the Product for product rows, the adapter position for image rows.
 */
package com.teltarex.www.index;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.teltarex.homedelivery.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Index;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.product_detail.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter {
    /**
     * These constants are both RecyclerView view types and the Item.viewType values that setData
     * writes.
     */
    private static final int PRODUCT = 0;
    private static final int DESC = 1;
    private static final int TOP_AD = 2;
    private Context ctx;
    /**
     * Rows in display order, rebuilt by each setData call.
     */
    private List<Item> data;
    /**
     * Kept so a click on the top image can read its link URL.
     */
    private Index index;

    public IndexAdapter(Context context, Index index) {
        this.ctx = context;
        setData(index);
    }

    /**
     * The index must not be null, because getImage is called on it; IndexActivity passes only
     * non-null data. Example: 3 products plus a non-empty bottom image give 5 rows: 0 top, 1 to 3
     * products, 4 bottom.
     */
    public void setData(Index index) {
        this.index = index;
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        // The top row is added even when the image is null; TOP_AD binding then hands null to
        // Glide.
        data.add(new Item(TOP_AD, index.getImage()));

        if (index.getProducts() != null) {
            for (Product p : index.getProducts()) {
                data.add(new Item(PRODUCT, p));
            }
        }

        if (index.getImgBottom() != null && !index.getImgBottom().equals("")) {
            String desc = index.getImgBottom();
            data.add(new Item(DESC, desc));
        }

        // The whole list is rebuilt, so a full refresh is signalled instead of per-item changes.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other type; setData only creates the three types handled here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case PRODUCT:
                View view = View.inflate(ctx, R.layout.hd_item_index_product, null);
                holder = new IndexViewHolder(view);
                break;
            // DESC and TOP_AD both build a full-width ImageView in a DescHolder; only the click
            // handler tells them apart, through the stored position. WRAP_CONTENT lasts until
            // onResourceReady sets an explicit height.
            case DESC:
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView descImage = new ImageView(ctx);
                descImage.setLayoutParams(lp);
                descImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder = new DescHolder(descImage);
                break;
            case TOP_AD:
                ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView topAd = new ImageView(ctx);
                topAd.setLayoutParams(lp1);
                topAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder = new DescHolder(topAd);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case PRODUCT:
                IndexViewHolder h = (IndexViewHolder) holder;
                Product p = (Product) data.get(position).object;
                GlideUtil.load(ctx, p.getImage(), h.ivProductImage);
                h.tvProductName.setText(p.getName());
                h.tvPrice.setText(p.getPrice());
                h.space.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
                // IndexViewHolder.onClick reads this Product back to open its detail screen.
                h.itemView.setTag(Integer.MAX_VALUE, p);
                break;
            case DESC:
                // DescHolder.onClick reads this position back to look up the row type.
                holder.itemView.setTag(Integer.MAX_VALUE, position);
                Glide.with(ctx)
                        .load(data.get(position).object)
                        .into(new GlideDrawableImageViewTarget((ImageView) holder.itemView) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable,
                                                        GlideAnimation<? super GlideDrawable> anim) {
                                super.onResourceReady(drawable, anim);
                                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                                ViewGroup.LayoutParams lp = getView().getLayoutParams();
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                // The height keeps the image's aspect ratio at screen width, not
                                // RecyclerView width; 1F forces float division so ratios below 1
                                // don't become 0. Example: 750x300 on a 1080 px screen gives
                                // 300/750 × 1080 = 432 px.
                                lp.height = (int) ((drawable.getIntrinsicHeight() * 1F / drawable.getIntrinsicWidth()) * dm.widthPixels);
                                getView().setImageDrawable(drawable);
                            }
                        });
                break;
            case TOP_AD:
                holder.itemView.setTag(Integer.MAX_VALUE, position);
                Glide.with(ctx)
                        .load(data.get(position).object == null ? null : data.get(position).object.toString())
                        .into(new GlideDrawableImageViewTarget((ImageView) holder.itemView) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable,
                                                        GlideAnimation<? super GlideDrawable> anim) {
                                super.onResourceReady(drawable, anim);
                                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                                ViewGroup.LayoutParams lp = getView().getLayoutParams();
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                lp.height = (int) ((drawable.getIntrinsicHeight() * 1F / drawable.getIntrinsicWidth()) * dm.widthPixels);
                                getView().setImageDrawable(drawable);
                            }
                        });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * One row: its view type and the object binding needs, which is a Product or an image path.
     */
    private class Item {
        int viewType;
        Object object;

        Item(int viewType, Object object) {
            this.viewType = viewType;
            this.object = object;
        }
    }

    private class DescHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        DescHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position was stored when the row was bound.
            int position = (int) v.getTag(Integer.MAX_VALUE);
            int type = IndexAdapter.this.getItemViewType(position);
            // Only the top image opens a link, and only when the Index carries a non-empty URL;
            // bottom-image clicks do nothing.
            if (type == TOP_AD && data != null) {
                if (!TextUtils.isEmpty(index.getUrl())) {
                    WebActivity.with(v.getContext())
                            .url(index.getUrl())
                            .go();
                }
            }
        }
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View space;
        ImageView ivProductImage;
        TextView tvProductName;
        TextView tvPrice;

        IndexViewHolder(View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.space);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The Product comes from the tag set in onBindViewHolder, and its id goes to
            // ProductDetailActivity as the "productId" extra.
            Product p = (Product) v.getTag(Integer.MAX_VALUE);
            Intent i = new Intent(ctx, ProductDetailActivity.class);
            i.putExtra("productId", p.getProductId());
            ctx.startActivity(i);
        }
    }
}
