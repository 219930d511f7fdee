/*
 * Caches the views of one product card so a home list adapter can fill them without repeated
 * lookups. It binds no data itself, and its fields are public so that adapter can reach them. Each
 * id must exist in the inflated layout, or findViewById leaves the matching field null. Each id
 * must also point at the widget type its field is cast to.
 */
package com.teltarex.www.main.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.R;

/**
 * 商品视图
 */
public class ProductHolder extends RecyclerView.ViewHolder {
    public ImageView ivProductIcon;
    public ImageView saleImage;
    /**
     * Typed as ViewGroup, so any layout container in the card works for the add-to-cart area and,
     * below, the tag row.
     */
    public ViewGroup llAddToCart;
    public TextView tvProductName;
    public ViewGroup llTagLayout;
    public ImageView ivStateTag;
    public TextView tvProductSubName;
    public TextView tvProductionArea;
    public TextView tvProductUnit;
    public TextView tvSalePrice;
    public TextView tvOriginPrice;

    public ProductHolder(View itemView) {
        super(itemView);
        ivProductIcon = (ImageView) itemView.findViewById(R.id.ivProductImage);
        saleImage = (ImageView) itemView.findViewById(R.id.saleImage);
        llAddToCart = (ViewGroup) itemView.findViewById(R.id.llAddCart);
        tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
        llTagLayout = (ViewGroup) itemView.findViewById(R.id.llTagLayout);
        ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
        tvProductSubName = (TextView) itemView.findViewById(R.id.tvProductSubName);
        tvProductionArea = (TextView) itemView.findViewById(R.id.tvProductionArea);
        tvProductUnit = (TextView) itemView.findViewById(R.id.tvProductUnit);
        tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
        tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);
    }
}
