/*
 * Flattens a GiftReachGive into one row list for a RecyclerView. The list starts with a tip row,
 * and each group adds a title row followed by one row per product. Each Item pairs a row type with
 * its payload, so the type-to-holder mapping and the binding casts depend on that pairing.
 * selectProduct follows the products whose select flag is "1". setData sets it while loading, and
 * a product-row click moves the flag, updates selectProduct and redraws. Clicks are also passed to
 * OnItemClickListener.
 */
package com.teltarex.www.checkout.gift;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.bean.GiftProductList;
import com.teltarex.www.common.bean.GiftReachGive;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.ProductUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftAdapter extends RecyclerView.Adapter {

    /**
     * This is the product whose select flag is "1". After setData it is the last flagged product
     * found in list order.
     */
    private Product selectProduct;
    private Context context;
    private List<Item> data;

    private static final int TIP = 0;
    private static final int TITLE = 1;
    private static final int PRODUCT = 2;

    /**
     * setData dereferences reachGive.getReachGive(), so neither the result nor its list may be
     * null. GiftActivity checks both before it builds the adapter.
     */
    public GiftAdapter(Context context, GiftReachGive reachGive) {
        this.context = context;
        setData(reachGive);
    }

    public Product getSelectProduct() {
        return selectProduct;
    }

    public void setData(GiftReachGive reachGive) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // The same list is reused across refreshes and rebuilt from scratch each time.
        data.clear();
        // The tip row always sits at position 0. For example, two groups holding 3 and 2 products
        // give 1 + 2 + 5 = 8 rows.
        data.add(new Item(TIP, null));
        for (GiftProductList productList : reachGive.getReachGive()) {
            data.add(new Item(TITLE, productList));
            for (Product product : productList.getProductList()) {
                data.add(new Item(PRODUCT, product));
                // Only the exact string "1" counts as selected. When several products carry it,
                // the last one in order wins.
                if ("1".equals(product.getSelect())) {
                    selectProduct = product;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for an unknown type, but setData only ever produces the three
        // types above.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TIP) {
            View itemView = View.inflate(context, R.layout.co_gift_tip, null);
            // Inflating with a null parent leaves the view without layout params. Setting
            // MATCH_PARENT here makes the tip span the full list width.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            holder = new TipHolder(itemView);
        } else if (TITLE == viewType) {
            holder = new TitleHolder(View.inflate(context, R.layout.co_gift_title, null));
        } else if (PRODUCT == viewType) {
            holder = new ProductHolder(View.inflate(context, R.layout.co_gift_item, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the Item, so the casts below match the payload that setData stored
        // with it.
        int type = getItemViewType(position);

        // the tip row has nothing to bind
        if (TITLE == type) {
            ((TitleHolder) holder).tvTitle.setText(((GiftProductList) data.get(position).object).getTitle());
        } else if (PRODUCT == type) {
            ((ProductHolder) holder).setProduct((Product) data.get(position).object);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * When this is null, a tap only moves the local selection.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onGiftSelected(Product tag);
    }

    /**
     * The payload is null for TIP, a GiftProductList for TITLE, and a Product for PRODUCT.
     */
    private class Item {
        private Object object;
        private int type;

        Item(int type, Object object) {
            this.object = object;
            this.type = type;
        }
    }

    private class TipHolder extends RecyclerView.ViewHolder {
        public TipHolder(View itemView) {
            super(itemView);
        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            // The dimension is truncated to whole pixels and then raised by one. For example, 44.5
            // becomes 44 and then 45.
            int height = (int) context.getResources().getDimension(R.dimen.c_text_height) + 1;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            tvTitle.setLayoutParams(lp);
        }
    }

    private class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvProductName;
        TextView tvSalePrice;
        TextView tvOriginalPrice;
        ImageView ivProductImage;
        ImageView ivStateTag;
        ViewGroup flCheck;

        public ProductHolder(View itemView) {
            super(itemView);

            flCheck = (ViewGroup) itemView.findViewById(R.id.flCheck);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tvOriginalPrice);
            // Setting the flags this way replaces any paint flags already on the view, leaving
            // only strike-through and anti-aliasing.
            tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
            itemView.setOnClickListener(this);
        }

        void setProduct(Product product) {
            // The bound product is stored on the row under this key so that onClick can read back
            // whichever product the recycled row currently shows.
            itemView.setTag(Integer.MAX_VALUE, product);

            // ProductUtil fills each mapped view from the product according to its type.
            Map<ProductUtil.Type, View> viewMap = ProductUtil.newInstance().prepare();
            viewMap.put(ProductUtil.Type.IMAGE, ivProductImage);
            viewMap.put(ProductUtil.Type.NAME, tvProductName);
            viewMap.put(ProductUtil.Type.SALE_PRICE, tvSalePrice);
            viewMap.put(ProductUtil.Type.ORIGINAL_PRICE, tvOriginalPrice);
            viewMap.put(ProductUtil.Type.PRODUCT_STATE, ivStateTag);
            ProductUtil.newInstance().putValue(context, product, viewMap);

            // The first child of flCheck shows the check mark through its selected state.
            flCheck.getChildAt(0).setSelected("1".equals(product.getSelect()));
        }

        @Override
        public void onClick(View v) {
            // The listener is called before the selection changes. In GiftActivity it immediately
            // sends the tapped gift.
            if (onItemClickListener != null) {
                onItemClickListener.onGiftSelected((Product) itemView.getTag(Integer.MAX_VALUE));
            }

            if (v == itemView) {
                // The previous product is cleared and the tapped one is marked, and then every row
                // is redrawn so only one check shows. Tapping the already selected product leaves
                // it marked.
                if (selectProduct != null) {
                    selectProduct.setSelect("0");
                }
                selectProduct = (Product) itemView.getTag(Integer.MAX_VALUE);
                selectProduct.setSelect("1");
                notifyDataSetChanged();
            }
        }
    }


}
