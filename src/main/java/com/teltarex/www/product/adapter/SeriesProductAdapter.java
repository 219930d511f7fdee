/*
 * Shows a list of products in a RecyclerView, using one product layout for every row with the
 * production-area and sub-name views hidden. On each bind, the row's views are collected by role
 * into a map from ProductUtil. That map and the product are then passed to ProductUtil.putValue,
 * which fills the views. The caller-supplied animView is added to every map as the CART_ANIM_VIEW
 * entry. onClick opens ProductDetailActivity with the product id read from the clicked view's tag
 * stored under the key Integer.MAX_VALUE.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.common.util.ProductUtil.Type;
import com.teltarex.www.product.ProductDetailActivity;
import com.teltarex.www.product.R;

import java.util.List;
import java.util.Map;

public class SeriesProductAdapter extends RecyclerView.Adapter<SeriesProductAdapter.SeriesProductViewHolder> implements View.OnClickListener {

    /**
     * Rows to display, held by reference. A null list gives zero rows.
     */
    private List<Product> products;
    private Context ctx;
    private int layoutId;
    private View animView;

    public SeriesProductAdapter(Context ctx, List<Product> products, View animView) {
        this.ctx = ctx;
        this.products = products;
        // A single fixed layout is used for all rows, so no view types are overridden.
        layoutId = R.layout.c_product_1;
        this.animView = animView;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Replaces the list reference, redraws all rows and returns this adapter so calls can be
     * chained.
     */
    public SeriesProductAdapter setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public SeriesProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, the row's own root layout attributes are not applied against
        // the parent; the RecyclerView supplies default params when it attaches the row.
        View v = View.inflate(ctx, layoutId, null);
        // These two views are hidden once per created row, before any binding, though they are
        // still mapped in onBindViewHolder.
        v.findViewById(R.id.tvProductionArea).setVisibility(View.GONE);
        v.findViewById(R.id.tvProductSubName).setVisibility(View.GONE);
        return new SeriesProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SeriesProductViewHolder holder, int position) {
        // A fresh map is built on every bind, so no view references carry over between recycled
        // rows.
        Map<Type, View> views = ProductUtil.newInstance().prepare();
        views.put(Type.ITEM, holder.itemView);
        views.put(Type.IMAGE, holder.ivProductIcon);
        views.put(Type.SALE_IMAGE, holder.saleImage);
        views.put(Type.CART, holder.llAddToCart);
        views.put(Type.NAME, holder.tvProductName);
        views.put(Type.LABEL_IMAGES, holder.lltags);
        views.put(Type.PRODUCT_STATE, holder.ivStateTag);
        views.put(Type.SUB_NAME, holder.tvProductSubName);
        views.put(Type.LOCATION, holder.tvProductionArea);
        views.put(Type.UNIT, holder.tvProductUnit);
        views.put(Type.SALE_PRICE, holder.tvSalePrice);
        // The same animView goes into every row's map.
        views.put(Type.CART_ANIM_VIEW, animView);
        views.put(Type.ORIGINAL_PRICE, holder.tvOriginPrice);

        ProductUtil.newInstance().putValue(ctx, products.get(position), views);
    }


    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onClick(View v) {
        // The tag stored under the key Integer.MAX_VALUE is cast to String, so any other tag type
        // throws ClassCastException. A missing tag passes a null productId.
        Intent i = new Intent(ctx, ProductDetailActivity.class);
        i.putExtra("productId", (String) v.getTag(Integer.MAX_VALUE));
        ctx.startActivity(i);
    }


    /**
     * Caches the row's views at creation so onBindViewHolder does not look them up again.
     */
    class SeriesProductViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProductIcon, saleImage, ivStateTag;
        ViewGroup llAddToCart, lltags;
        TextView tvProductName, tvProductSubName, tvProductionArea, tvProductUnit, tvSalePrice, tvOriginPrice;

        SeriesProductViewHolder(View itemView) {
            super(itemView);

            ivProductIcon = (ImageView) itemView.findViewById(R.id.ivProductImage);
            saleImage = (ImageView) itemView.findViewById(R.id.saleImage);
            llAddToCart = (ViewGroup) itemView.findViewById(R.id.llAddCart);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            lltags = (ViewGroup) itemView.findViewById(R.id.llTagLayout);
            ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
            tvProductSubName = (TextView) itemView.findViewById(R.id.tvProductSubName);
            tvProductionArea = (TextView) itemView.findViewById(R.id.tvProductionArea);
            tvProductUnit = (TextView) itemView.findViewById(R.id.tvProductUnit);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);

        }
    }

}
