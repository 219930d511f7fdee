/*
 * Shows a list of recommended products, each row inflated from c_product_1. Each bind fills a map
 * keyed by ProductUtil.Type with the holder's views and hands it, together with the product and
 * the value 2, to ProductUtil.putValue, which fills the row. The sub name, production area and
 * add-to-cart area are hidden once when each holder is created.
 */
package com.teltarex.www.checkout.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.ProductUtil;

import java.util.List;
import java.util.Map;

public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.Holder> {
    private List<Product> productList;
    private Context context;

    public GuessLikeAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    /**
     * Swaps in the list reference, redraws every row and returns this so calls can be chained.
     */
    public GuessLikeAdapter setProductList(List<Product> productList) {
        this.productList = productList;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout_ attributes are dropped and
        // RecyclerView supplies its default layout params.
        return new Holder(View.inflate(context, R.layout.c_product_1, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each Type key tells putValue which view shows which part of the product; ITEM is the
        // whole row.
        Map<ProductUtil.Type, View> views = ProductUtil.newInstance().prepare();
        views.put(ProductUtil.Type.ITEM, holder.itemView);
        views.put(ProductUtil.Type.IMAGE, holder.ivProductImage);
        views.put(ProductUtil.Type.SALE_IMAGE, holder.saleImage);
        views.put(ProductUtil.Type.NAME, holder.tvProductName);
        views.put(ProductUtil.Type.LABEL_IMAGES, holder.llTagLayout);
        views.put(ProductUtil.Type.PRODUCT_STATE, holder.ivStateTag);
        views.put(ProductUtil.Type.UNIT, holder.tvProductUnit);
        views.put(ProductUtil.Type.SALE_PRICE, holder.tvSalePrice);
        views.put(ProductUtil.Type.ORIGINAL_PRICE, holder.tvOriginPrice);

        // Passes the product at this position and the value 2 along with the map, using the row's
        // own context.
        ProductUtil.newInstance().putValue(holder.itemView.getContext(), productList.get(position), views, 2);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return productList == null ? 0 : productList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivProductImage;
        ImageView saleImage;
        ViewGroup llAddToCart;
        TextView tvProductName;
        ViewGroup llTagLayout;
        ImageView ivStateTag;
        TextView tvProductSubName;
        TextView tvProductionArea;
        TextView tvProductUnit;
        TextView tvSalePrice;
        TextView tvOriginPrice;

        Holder(View itemView) {
            super(itemView);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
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


            // Hidden once at creation rather than on each bind; binding here does not make them
            // visible again.
            tvProductSubName.setVisibility(View.GONE);
            tvProductionArea.setVisibility(View.GONE);
            itemView.findViewById(R.id.llAddCart).setVisibility(View.GONE);
        }
    }
}
