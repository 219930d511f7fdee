/*
 * Lists the checkout's products with image, name, price and quantity, and can collapse to the
 * first product only; the checkout screen toggles this with setShowAll.
 */
package com.teltarex.www.checkout.checkout;

import android.content.Context;
import android.widget.ImageView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.List;

public class CheckoutAdapter extends CoAdapter<Product> {
    private boolean showAll;

    public CheckoutAdapter(Context context, List<Product> data) {
        super(context, data, R.layout.co_checkout_product);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // The list collapses only with two or more products. For example, 5 products give 1 row
        // until showAll is set, then 5 rows; 0 or 1 products give 0 or 1 rows either way.
        return showAll || count < 2 ? count : 1;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public CheckoutAdapter setShowAll(boolean showAll) {
        this.showAll = showAll;
        // Notifying makes the ListView call getCount again, so the toggle takes effect at once.
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected void convertView(ViewHolder holder, Product product) {
        GlideUtil.load(context, product.getImage(), (ImageView) holder.getView(R.id.ivProductImage));
        holder.setText(R.id.tvName, product.getName())
                .setText(R.id.tvPrice, product.getPrice())
                .setText(R.id.tvQuantity, String.format("× %s", product.getQuantity()));
    }
}
