/*
 * Shows one home-page floor: a title, an optional advert image and a horizontal product list that
 * ends with a "view more" tile. setData stores the Storey on the item view as a tag and hands its
 * products to the nested ProductAdapter. That adapter binds product cards through ProductUtil and
 * appends one extra tile. Taps on the title, the advert image or that last tile all reach the
 * outer onClick, which reads the tagged Storey and opens its URL in WebActivity. The animView from
 * the constructor is given to every card as its cart animation view.
 */
package com.teltarex.www.main.adapter.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Storey;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;
import java.util.Map;

public class StoreyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tvTitle;
    public ImageView ivAdvert;
    public RecyclerView rvProduct;
    private ProductAdapter adapter;
    private Context context;
    private List<Product> productList;
    private View animView;

    public StoreyHolder(View itemView, View animView) {
        super(itemView);
        this.animView = animView;

        context = itemView.getContext();
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        ivAdvert = (ImageView) itemView.findViewById(R.id.ivAdvert);
        rvProduct = (RecyclerView) itemView.findViewById(R.id.rvProduct);

        // The advert height is set before first layout from DimenUtil.getScaleHeight with 640 and
        // 210; the width stays as the layout defines it.
        ivAdvert.getLayoutParams().height = DimenUtil.getScaleHeight(itemView.getContext(), 640, 210);

        adapter = new ProductAdapter(itemView.getContext());
        rvProduct.setAdapter(adapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        ivAdvert.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    /**
     * An empty or null image hides the advert so the row collapses; otherwise GlideUtil loads it.
     * The tag set here is what onClick later reads, so setData must run before a tap can open a
     * page.
     */
    public void setData(Storey s) {
        if (TextUtils.isEmpty(s.getImage())) ivAdvert.setVisibility(View.GONE);
        else {
            ivAdvert.setVisibility(View.VISIBLE);
            GlideUtil.load(context, s.getImage(), ivAdvert);
        }
        tvTitle.setText(s.getTitle());
        itemView.setTag(Integer.MAX_VALUE, s);
        productList = s.getProductList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Returns without action when no Storey has been bound yet or it has no URL, so taps on
        // such a floor do nothing.
        Storey s=(Storey)itemView.getTag(Integer.MAX_VALUE);
        if(s == null || TextUtils.isEmpty(s.getUrl())) return;
        String url = s.getUrl();
        String title=s.getTitle();
        WebActivity.with(v.getContext()).title(title).url(url).go();

        GoogleAnalyticsUtil.getInstance().eventStatistics("Home page","Click bottomItem", s.getTitle(),context);
        // getAdapterPosition gives this row's position in the outer list for the event label.
        GoogleAnalyticsUtil.getInstance().eventStatistics("Home page", "click",
                "首页广告位" + getAdapterPosition() + "：" + s.getTitle(), context);
    }

    private class Holder extends RecyclerView.ViewHolder {

        ImageView ivProductIcon;
        TextView tvProductName;
        ViewGroup llTagLayout;
        ImageView ivStateTag;
        TextView tvProductSubName;
        TextView tvProductionArea;
        TextView tvProductUnit;
        TextView tvSalePrice;
        TextView tvOriginPrice;
        FrameLayout llAddCart;
        ImageView saleImage;

        Holder(View itemView) {
            super(itemView);
            ivProductIcon = (ImageView) itemView.findViewById(R.id.ivProductImage);
            saleImage = (ImageView)itemView.findViewById(R.id.ivSaleImage);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            llTagLayout = (ViewGroup) itemView.findViewById(R.id.llTagLayout);
            ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
            tvProductSubName = (TextView) itemView.findViewById(R.id.tvProductSubName);
            tvProductionArea = (TextView) itemView.findViewById(R.id.tvProductionArea);
            tvProductUnit = (TextView) itemView.findViewById(R.id.tvProductUnit);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);
            llAddCart = (FrameLayout) itemView.findViewById(R.id.llAddCart);
            // The sale image, area and sub-name are hidden once at creation; the adapter never
            // maps them into ProductUtil, so they stay hidden.
            saleImage.setVisibility(View.GONE);
            itemView.findViewById(R.id.tvProductionArea).setVisibility(View.GONE);
            itemView.findViewById(R.id.tvProductSubName).setVisibility(View.GONE);
        }
    }

    private class ViewMoreHolder extends RecyclerView.ViewHolder {
        public ViewMoreHolder(View itemView) {
            super(itemView);
            // The tile is a 120dp square, and its click goes to the outer StoreyHolder, so it
            // opens the same URL as the title.
            int size = DimenUtil.dip2px(itemView.getContext(), 120);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
            itemView.setLayoutParams(lp);
            itemView.setOnClickListener(StoreyHolder.this);
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter {

        private Context context;

        public ProductAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ?
                new Holder(View.inflate(context, R.layout.c_product_3, null)) :
                new ViewMoreHolder(View.inflate(context, R.layout.item_home_storey_view_more, null));
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the last product are the view-more tile, type 1. With three products
            // getItemCount is 4: positions 0 to 2 are type 0 cards and position 3 is type 1. A
            // null list returns 0 here, but then the count is also 0, so no position is asked for.
            return productList != null && position >= productList.size() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            // Only product cards are bound; the view-more tile needs no data.
            if (getItemViewType(position) == 0) {
                Holder holder = (Holder) h;
                Product p = productList.get(position);
                Map<ProductUtil.Type, View> views = ProductUtil.newInstance().prepare();
                views.put(ProductUtil.Type.ITEM, holder.itemView);
                views.put(ProductUtil.Type.IMAGE, holder.ivProductIcon);
                views.put(ProductUtil.Type.CART, holder.llAddCart);
                views.put(ProductUtil.Type.NAME, holder.tvProductName);
                views.put(ProductUtil.Type.PRODUCT_STATE, holder.ivStateTag);
                views.put(ProductUtil.Type.UNIT, holder.tvProductUnit);
                views.put(ProductUtil.Type.SALE_PRICE, holder.tvSalePrice);
                views.put(ProductUtil.Type.ORIGINAL_PRICE, holder.tvOriginPrice);
                views.put(ProductUtil.Type.CART_ANIM_VIEW, animView);
                ProductUtil.newInstance().putValue(context, p, views);
            }
        }

        @Override
        public int getItemCount() {
            // An empty or null list shows nothing, not even the view-more tile; otherwise one
            // extra slot is added for that tile.
            return productList == null || productList.isEmpty() ? 0 : productList.size() + 1;
        }
    }
}
