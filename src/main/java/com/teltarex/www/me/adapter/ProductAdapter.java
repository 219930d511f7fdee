/*
 * Lists an order's products with image, name, quantity and price, shows at most three rows until
 * expanded, and opens a product's detail route when its row is tapped.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.me.R;

import java.util.List;

public class ProductAdapter extends CoAdapter<Product> implements View.OnClickListener {

    private boolean showAll;

    public ProductAdapter(Context context, List<Product> data) {
        super(context, data, R.layout.me_item_order_detail_product);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: with 5 products and showAll false, 3 rows are shown; lists of fewer than 3 are
        // shown in full.
        if(!showAll&&count>=3){
            count = 3;
        }
        return count;
    }

    /**
     * Refreshes the list so the new row cap takes effect at once.
     */
    public void showAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public boolean isShowAll() {
        return showAll;
    }

    @Override
    protected void convertView(ViewHolder holder, Product product) {
        GlideUtil.load(context, product.getImage(), (ImageView) holder.getView(R.id.ivProductImage));
        holder.setText(R.id.tvProductName, product.getName());
        // Renders the quantity as the multiplication sign, a space, then the value, for example "×
        // 2".
        holder.setText(R.id.tvProductCount, String.format("×\u0020%s", product.getQuantity()));
        holder.setText(R.id.tvPrice, product.getPrice());
        holder.getConvertView().setOnClickListener(this);
        // The product is stored under a keyed tag that onClick reads back with the same key.
        holder.getConvertView().setTag(Integer.MAX_VALUE,product);
    }

    @Override
    public void onClick(View v) {
        Product p = (Product) v.getTag(Integer.MAX_VALUE);
        ARouter.getInstance().build("/product/detail")
                .withString("productId", p.getProductId())
                .navigation();
    }
}
