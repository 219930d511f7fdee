/*
 * Binds product rows in a quick-adapter list that can switch between two item layouts. A shared
 * flag picks the item type for every product: type 1 when it is set and type 2 otherwise. Each
 * type is registered with its own layout. For each row, convert collects the row's views into a
 * map keyed by their role. It then passes the map and the product to ProductUtil.putValue,
 * together with a cart animation view shared by all rows.
 */
package com.teltarex.www.product.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.product.R;

import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseQuickAdapter<Product, ProductAdapter.Holder> {
    /**
     * True selects layout type 1 and false selects type 2. The multi-type delegate reads it each
     * time an item type is needed, so all rows share one type.
     */
    private boolean whichLayout = false;

    /**
     * The same view is passed under CART_ANIM_VIEW for every row.
     */
    private View animView;
    public ProductAdapter(CoActivity act, List<Product> list, View animView) {
        super(list);
        this.animView = animView;

        setMultiTypeDelegate(new MultiTypeDelegate<Product>() {
            @Override
            protected int getItemType(Product product) {
                return whichLayout ? 1 : 2;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.c_product_1)
                .registerItemType(2, R.layout.c_product_2);
    }

    /**
     * Only flips the flag and does not notify. Rows already bound keep their old layout until the
     * adapter is refreshed, after which every item takes the new type.
     */
    public void changeLayoutStyle(boolean isGrid) {
        whichLayout = isGrid;
    }

    @Override
    protected void convert(Holder holder, Product product) {
        // Each key is a role paired with the view of the matching id in this row. Both registered
        // layouts are looked up by these same ids, so either one can be bound here.
        Map<ProductUtil.Type, View> viewMap = ProductUtil.newInstance().prepare();
        viewMap.put(ProductUtil.Type.ITEM, holder.itemView);
        viewMap.put(ProductUtil.Type.IMAGE, holder.getView(R.id.ivProductImage));
        viewMap.put(ProductUtil.Type.SALE_IMAGE, holder.getView(R.id.saleImage));
        viewMap.put(ProductUtil.Type.CART, holder.getView(R.id.llAddCart));
        viewMap.put(ProductUtil.Type.NAME, holder.getView(R.id.tvProductName));
        viewMap.put(ProductUtil.Type.LABEL_IMAGES, holder.getView(R.id.llTagLayout));
        viewMap.put(ProductUtil.Type.PRODUCT_STATE, holder.getView(R.id.ivStateTag));
        viewMap.put(ProductUtil.Type.SUB_NAME, holder.getView(R.id.tvProductSubName));
        viewMap.put(ProductUtil.Type.LOCATION, holder.getView(R.id.tvProductionArea));
        viewMap.put(ProductUtil.Type.UNIT, holder.getView(R.id.tvProductUnit));
        viewMap.put(ProductUtil.Type.SALE_PRICE, holder.getView(R.id.tvSalePrice));
        viewMap.put(ProductUtil.Type.ORIGINAL_PRICE, holder.getView(R.id.tvOriginPrice));
        viewMap.put(ProductUtil.Type.CART_ANIM_VIEW, animView);
        ProductUtil.newInstance().putValue(holder.itemView.getContext(), product, viewMap, 3);
    }

    /**
     * Looks up the row's views once, when the holder is created, for whichever layout the row
     * uses.
     */
    class Holder extends BaseViewHolder {
        ImageView ivProductIcon;
        ImageView saleImage;
        ViewGroup llAddToCart;
        ViewGroup llTagLayout;
        TextView tvProductName;
        ImageView ivStateTag;
        TextView tvProductSubName;
        TextView tvProductionArea;
        TextView tvProductUnit;
        TextView tvSalePrice;
        TextView tvOriginPrice;

        Holder(View item) {
            super(item);

            ivProductIcon = (ImageView) item.findViewById(R.id.ivProductImage);
            saleImage = (ImageView) item.findViewById(R.id.saleImage);
            llAddToCart = (ViewGroup) item.findViewById(R.id.llAddCart);
            tvProductName = (TextView) item.findViewById(R.id.tvProductName);
            llTagLayout = (ViewGroup) item.findViewById(R.id.llTagLayout);
            ivStateTag = (ImageView) item.findViewById(R.id.ivStateTag);
            tvProductSubName = (TextView) item.findViewById(R.id.tvProductSubName);
            tvProductionArea = (TextView) item.findViewById(R.id.tvProductionArea);
            tvProductUnit = (TextView) item.findViewById(R.id.tvProductUnit);
            tvSalePrice = (TextView) item.findViewById(R.id.tvSalePrice);
            tvOriginPrice = (TextView) item.findViewById(R.id.tvOriginPrice);
        }
    }
}
