/*
 * Displays a product list in a RecyclerView, with an optional banner row of category ads on top
 * and then one row per product. setData flattens a ProductList into an internal list of entries,
 * each tagged HEADER or CONTENT. getItemViewType reads that tag, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder either feeds the ads to the banner or hands the product's
 * row views to ProductUtil to fill. The cateAds field is shared between setData and the banner's
 * click handler, which opens a WebActivity for the tapped ad. Until setData has been called the
 * row list is null and the adapter reports zero rows.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.CategoryAd;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.ProductList;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.common.util.ProductUtil.Type;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;
import com.teltarex.www.product.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestaurantProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored in each Item: HEADER marks the banner row and CONTENT marks a product
     * row.
     */
    private static final int HEADER = 1, CONTENT = 2;

    private Context context;
    /**
     * Flattened rows built by setData. It stays null until the first setData call, which
     * getItemCount treats as zero rows.
     */
    private List<Item> data;
    /**
     * Ads from the last setData call, which the banner's click listener reads to map a clicked
     * page index back to its ad.
     */
    private List<CategoryAd> cateAds;

    private OnItemClickListener onItemClickListener;

    /**
     * ProductList given to the constructor and returned by getData; setData reads its own argument
     * and leaves this field unchanged.
     */
    private ProductList mProductList;

    public RestaurantProductAdapter(Context context, ProductList data) {
        this.context = context;
        this.mProductList = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false so the RecyclerView attaches them itself. Only
        // the two codes that setData stores can reach this method.
        return viewType == HEADER ? new HeaderHolder(
                LayoutInflater.from(context).inflate(R.layout.p_restaurant_item_header, parent, false)
        ) : viewType == CONTENT ? new Holder(LayoutInflater.from(context).inflate(R.layout.p_restaurant_product_item, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the stored type, so the holder cast and the item cast below match the pair
        // that setData put together.
        switch (getItemViewType(position)) {
            case HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // A HEADER item carries the whole ad list, and setData adds one only when that
                // list is non-empty.
                List<CategoryAd> ads = (List<CategoryAd>) data.get(position).item;
                initSlider(headerHolder.mSimpleBannerView, ads);
                break;

            case CONTENT:
                Product p = (Product) data.get(position).item;

                Holder pHolder = (Holder) holder;

                // Collects the row's views keyed by role into the map that ProductUtil prepares,
                // so ProductUtil can fill each view from the product in a single call.
                Map<Type, View> views = ProductUtil.newInstance().prepare();
                views.put(Type.ITEM, pHolder.itemView);
                views.put(Type.IMAGE, pHolder.ivProductIcon);
                views.put(Type.SALE_IMAGE, pHolder.saleImage);
                views.put(Type.CART, pHolder.llAddToCart);
                views.put(Type.NAME, pHolder.tvProductName);
                views.put(Type.LABEL_IMAGES, pHolder.llTagLayout);
                views.put(Type.PRODUCT_STATE, pHolder.ivStateTag);
                views.put(Type.SUB_NAME, pHolder.tvProductSubName);
                views.put(Type.LOCATION, pHolder.tvProductionArea);
                views.put(Type.UNIT, pHolder.tvProductUnit);
                views.put(Type.SALE_PRICE, pHolder.tvSalePrice);
                views.put(Type.ORIGINAL_PRICE, pHolder.tvOriginPrice);

                ProductUtil.newInstance().putRestaurantValue(context, p, views, 0);

                break;
        }
    }

    /**
     * Installs a page-holder factory on the banner. Each page is an ImageView stretched with
     * FIT_XY, and Glide loads the ad's image into it whenever the banner updates that page.
     */
    private void initSlider(SimpleBannerView<CategoryAd> banner, List<CategoryAd> ads) {
        banner.setPages(new SimpleHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new SimpleHolder<CategoryAd>() {

                            ImageView image;

                            @Override
                            public View createView(Context context) {
                                // Kept in a field because the banner calls UpdateUI later for this
                                // page, so createView must run before any update.
                                image = new ImageView(context);
                                image.setScaleType(ImageView.ScaleType.FIT_XY);
                                return image;
                            }

                            @Override
                            public void UpdateUI(Context context, int position, CategoryAd data) {
                                GlideUtil.load(context, data.getImage(), image);
                            }

                        };
                    }
                }
                , ads);
        // Looping is enabled only for a non-empty list. Rows built by setData always give a
        // non-empty list here.
        banner.setCanLoop(!ads.isEmpty());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the tag stored by setData. It needs data to be non-null, which holds whenever
        // getItemCount has reported any rows.
        return data.get(position).type;
    }

    public void setData(ProductList data) {

        // Reuses the same list instance across calls and clears the old rows, so the list holds
        // only the new ones.
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
        }

        if (data != null) {

            // Stores the ads for the click handler even when they are null or empty. A header row
            // is added only for a non-empty list and always lands at position 0. For example, 3
            // ads and 5 products give 6 rows: the header at 0 and products at 1 to 5.
            cateAds = data.getCategoryAdList();
            if (cateAds != null && !cateAds.isEmpty()) {
                this.data.add(new Item(HEADER, cateAds));
            }
            List<Product> products = data.getProductList();
            if (products != null && !products.isEmpty()) {
                for (Product p : products) {
                    this.data.add(new Item(CONTENT, p));
                }
            }
        }
        // Full refresh. It also runs for null input, which leaves an empty list and zero rows.
        notifyDataSetChanged();
    }

    public ProductList getData() {
        return mProductList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, View itemView);
    }

    /**
     * Sets up the banner once per created header holder, not on every bind.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public SimpleBannerView mSimpleBannerView;

        public HeaderHolder(View itemView) {
            super(itemView);

            mSimpleBannerView = (SimpleBannerView) itemView.findViewById(R.id.simplebanner);
            // Starts automatic page turning with an interval of 5000, centres the page indicator
            // and sets the normal and focused dot drawables.
            mSimpleBannerView.startTurning(5000)
                    .setPageIndicatorAlign(SimpleBannerView.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicator(new int[]{R.drawable.c_shape_dot_normal, R.drawable.c_shape_dot_focus});

            // Waits for the first layout so the banner's width is known, then sets its height to
            // width / 2.5, truncated. A width of 1080 gives a height of 432. The listener removes
            // itself after one pass, so the new layout params cannot trigger the resize again.
            mSimpleBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = mSimpleBannerView.getWidth();
                    int height = (int) (width / 2.5);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    mSimpleBannerView.setLayoutParams(lp);

                    mSimpleBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The clicked page index is used directly on cateAds. This works because the banner's
            // pages were built from the same list object that setData stored there.
            mSimpleBannerView.setOnItemClickListener(new com.teltarex.www.common.widget.bannerview.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (cateAds != null) {
                        CategoryAd a = cateAds.get(position);
                        WebActivity.with(context).title(a.getTitle()).url(a.getUrl()).go();
                    }
                }
            });
        }
    }

    /**
     * Looks up each product-row view once per inflated row, so binding only reuses these
     * references.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public ImageView ivProductIcon, saleImage, ivStateTag;
        public ViewGroup llAddToCart, llTagLayout;
        public TextView tvProductName, tvProductSubName, tvProductionArea, tvProductUnit, tvSalePrice, tvOriginPrice;

        public Holder(View itemView) {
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

    /**
     * Pairs a view type with its payload: a List of CategoryAd for HEADER and a Product for
     * CONTENT.
     */
    private class Item {
        int type;
        Object item;

        public Item(int type, Object item) {
            this.type = type;
            this.item = item;
        }
    }
}
