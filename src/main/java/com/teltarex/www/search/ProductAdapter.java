/*
 * Binds each Product to a row of the c_product_2 list layout: convertView collects the row's child
 * views into a map keyed by ProductUtil.Type, then passes that map, the product and the context to
 * ProductUtil.putValue.
 */
package com.teltarex.www.search;

import android.content.Context;
import android.view.View;

import com.teltarex.www.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.ProductUtil;

import java.util.List;
import java.util.Map;

public class ProductAdapter extends CoAdapter<Product> {

    public ProductAdapter(Context context, List<Product> data) {
        super(context,data, R.layout.c_product_2);
    }

    @Override
    protected void convertView(ProductAdapter.ViewHolder holder, Product data) {
       // The map comes from prepare() and gets one view per Type here, with the whole row under
       // ITEM, so putValue receives every target view of this row in a single call.
       Map<ProductUtil.Type,View> views= ProductUtil.newInstance().prepare();
        views.put(ProductUtil.Type.ITEM,holder.getConvertView());
        views.put(ProductUtil.Type.IMAGE,holder.getView(R.id.ivProductImage));
        views.put(ProductUtil.Type.SALE_IMAGE,holder.getView(R.id.saleImage));
        views.put(ProductUtil.Type.CART,holder.getView(R.id.llAddCart));
        views.put(ProductUtil.Type.NAME,holder.getView(R.id.tvProductName));
        views.put(ProductUtil.Type.LABEL_IMAGES,holder.getView(R.id.llTagLayout));
        views.put(ProductUtil.Type.PRODUCT_STATE,holder.getView(R.id.ivStateTag));
        views.put(ProductUtil.Type.SUB_NAME,holder.getView(R.id.tvProductSubName));
        views.put(ProductUtil.Type.LOCATION,holder.getView(R.id.tvProductionArea));
        views.put(ProductUtil.Type.UNIT,holder.getView(R.id.tvProductUnit));
        views.put(ProductUtil.Type.SALE_PRICE,holder.getView(R.id.tvSalePrice));
        views.put(ProductUtil.Type.ORIGINAL_PRICE,holder.getView(R.id.tvOriginPrice));
        ProductUtil.newInstance().putValue(context,data,views);
    }
}
