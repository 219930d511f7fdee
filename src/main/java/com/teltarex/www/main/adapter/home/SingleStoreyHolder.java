/*
 * Shows one home-page row of products as a horizontally scrolling list inside a RecyclerView item.
 * The outer holder finds its title, list and "more" views once and owns a nested ProductAdapter,
 * whose cards are built by the inner Holder. setData swaps in the list that the adapter reads
 * through the shared productList field. Each bind hands a card's views, keyed by ProductUtil.Type,
 * to ProductUtil to fill from one Product. The animView given to the constructor goes to every
 * card as its cart animation view.
 */
package com.teltarex.www.main.adapter.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.ProductUtil;

import java.util.List;
import java.util.Map;

public class SingleStoreyHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public RecyclerView rvProduct;
    public FrameLayout titleFl;
    public TextView moreTv;
    /**
     * Created once per holder; it reads productList directly, so it always shows whatever list
     * setData last stored.
     */
    private ProductAdapter adapter;
    private List<Product> productList;
    /**
     * Passed to ProductUtil under CART_ANIM_VIEW for every card in the row; supplied by whoever
     * creates this holder.
     */
    private View animView;

    public SingleStoreyHolder(View itemView, View animView) {
        super(itemView);
        this.animView = animView;

        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        rvProduct = (RecyclerView) itemView.findViewById(R.id.rvProduct);
        titleFl = (FrameLayout) itemView.findViewById(R.id.title_rl);
        moreTv = (TextView) itemView.findViewById(R.id.single_sotrey_more_tv);

        adapter = new ProductAdapter(itemView.getContext());
        rvProduct.setAdapter(adapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Stores the list reference and redraws the whole row; a null list gives an empty row because
     * getItemCount treats null as zero.
     */
    public void setData(List<Product> productList) {
        this.productList = productList;
        adapter.notifyDataSetChanged();
    }

    private class Holder extends RecyclerView.ViewHolder {

        ImageView ivStateTag;
        ImageView ivProductIcon;
        TextView tvProductionArea;
        LinearLayout llTagLayout;
        TextView tvProductName;
        TextView tvProductUnit;
        TextView tvSalePrice;
        TextView tvOriginPrice;
        TextView tvProductSubName;
        FrameLayout flAddCart;
        ImageView saleImage;

        Holder(View itemView) {
            super(itemView);
            // Cards are inflated with no parent, so they carry no layout params from XML; this
            // fixes each card to 260dp wide, converted to pixels, with height wrapping its
            // content.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(DimenUtil.dip2px(itemView.getContext(), 260), ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
            ivProductIcon = (ImageView) itemView.findViewById(R.id.ivProductImage);
            llTagLayout = (LinearLayout) itemView.findViewById(R.id.llTagLayout);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductUnit = (TextView) itemView.findViewById(R.id.tvProductUnit);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);
            tvProductSubName = (TextView) itemView.findViewById(R.id.tvProductSubName);
            flAddCart = (FrameLayout) itemView.findViewById(R.id.flAddCart);
            saleImage= (ImageView) itemView.findViewById(R.id.ivSaleImage);
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<Holder> {

        private Context context;

        public ProductAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(context, R.layout.item_single_storey, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Only the first card gets a left margin from the c_underline_h dimension, giving the
            // row a leading gap; other positions reset it to zero because a recycled card may have
            // been first before.
            if (holder.itemView.getLayoutParams() != null) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (position == 0) {
                    mlp.leftMargin = (int) context.getResources().getDimension(R.dimen.c_underline_h);
                } else {
                    mlp.leftMargin = 0;
                }
            }
            Product p = productList.get(position);
            // Builds the type-to-view map that ProductUtil fills; each entry tells putValue which
            // view shows which part of the product, and one call then binds them all.
            Map<ProductUtil.Type, View> views = ProductUtil.newInstance().prepare();
            views.put(ProductUtil.Type.ITEM, holder.itemView);
            views.put(ProductUtil.Type.IMAGE, holder.ivProductIcon);
            views.put(ProductUtil.Type.CART, holder.flAddCart);
            views.put(ProductUtil.Type.NAME, holder.tvProductName);
            views.put(ProductUtil.Type.PRODUCT_STATE, holder.ivStateTag);
            views.put(ProductUtil.Type.SALE_IMAGE,holder.saleImage);
            views.put(ProductUtil.Type.SUB_NAME, holder.tvProductSubName);
            views.put(ProductUtil.Type.LOCATION, holder.tvProductionArea);
            views.put(ProductUtil.Type.UNIT, holder.tvProductUnit);
            views.put(ProductUtil.Type.SALE_PRICE, holder.tvSalePrice);
            views.put(ProductUtil.Type.ORIGINAL_PRICE, holder.tvOriginPrice);
            views.put(ProductUtil.Type.CART_ANIM_VIEW, animView);
            ProductUtil.newInstance().putValue(context, p, views);
        }

        @Override
        public int getItemCount() {
            return productList == null ? 0 : productList.size();
        }
    }
}
