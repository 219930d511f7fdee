/*
 * Binds favorited Products into list rows by mapping each row's subviews to ProductUtil.Type slots
 * and handing them, with the product, to ProductUtil.putValue. The row's delete button is routed
 * to FavoriteActivity.cancelFav.
 */
package com.teltarex.www.me.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.activity.FavoriteActivity;

import java.util.List;
import java.util.Map;

public class FavAdapter extends CoAdapter<Product> implements View.OnClickListener {
    private FavoriteActivity fav;

    public FavAdapter(FavoriteActivity context, List<Product> data) {
        super(context, data, R.layout.me_item_fav);
        fav = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The delete listener is attached once, when the row is first inflated; recycled rows keep
        // it, and the product it acts on comes from the tag set in convertView.
        if (convertView == null) {
            v.findViewById(R.id.flDelete).setOnClickListener(this);
        }
        return v;
    }

    @Override
    protected void convertView(ViewHolder holder, Product product) {
        // A fresh map per bind pairs each Type with this row's view before the product's values
        // are put into them.
        Map<ProductUtil.Type, View> views = ProductUtil.newInstance().prepare();
        views.put(ProductUtil.Type.ITEM, holder.getConvertView());
        views.put(ProductUtil.Type.IMAGE, holder.getView(R.id.ivProductImage));
        views.put(ProductUtil.Type.SALE_IMAGE, holder.getView(R.id.saleImage));
        views.put(ProductUtil.Type.CART, holder.getView(R.id.llAddCart));
        views.put(ProductUtil.Type.NAME, holder.getView(R.id.tvProductName));
        views.put(ProductUtil.Type.LABEL_IMAGES, holder.getView(R.id.llTagLayout));
        views.put(ProductUtil.Type.PRODUCT_STATE, holder.getView(R.id.ivStateTag));
        views.put(ProductUtil.Type.SUB_NAME, holder.getView(R.id.tvProductSubName));
        views.put(ProductUtil.Type.LOCATION, holder.getView(R.id.tvProductionArea));
        views.put(ProductUtil.Type.UNIT, holder.getView(R.id.tvProductUnit));
        views.put(ProductUtil.Type.SALE_PRICE, holder.getView(R.id.tvSalePrice));
        views.put(ProductUtil.Type.ORIGINAL_PRICE, holder.getView(R.id.tvOriginPrice));
        ProductUtil.newInstance().putValue(context, product, views);
        // Refreshing the tag on every bind keeps a recycled delete button pointing at the product
        // now shown.
        holder.getView(R.id.flDelete).setTag(Integer.MAX_VALUE, product);
    }

    @Override
    public void onClick(View v) {
        // The Integer.MAX_VALUE key matches the one set in convertView; nothing happens when no
        // activity is held.
        if (R.id.flDelete == v.getId()) {
            Product product = (Product) v.getTag(Integer.MAX_VALUE);
            if (fav != null) {
                fav.cancelFav(product);
            }
        }
    }
}
