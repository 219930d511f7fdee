/*
 * Binds the same row layout as the cart's gift list, but a tap on the selector or the text views
 * triggers no network work. Instead select passes the product id to an OnNewGuestSelectListener
 * set by the caller, and does nothing when none is set. Tapping the image opens the product detail
 * page for a result. setData refills the held list in place without notifying, so the caller must
 * redraw afterwards. Out-of-stock codes disable the texts and the selector through getProductState
 * and setProductState.
 */
package com.teltarex.www.checkout.cart;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.checkout.R;
import com.teltarex.www.common.bean.CartNewRegGiftItem;
import com.teltarex.www.common.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CartNewGuestOutAdapter extends RecyclerView.Adapter<CartNewGuestOutAdapter.Holder> {

    private CartActivity mContext;
    /**
     * The same list object passed to the constructor; setData clears and refills it in place.
     */
    private List<CartNewRegGiftItem> mCartNewRegGiftItems;
    /**
     * Receives the tapped product id. It stays null until setOnNewGuestSelectListener is called,
     * and taps are dropped while it is null.
     */
    private OnNewGuestSelectListener mOnNewGuestSelectListener;

    public CartNewGuestOutAdapter(CartActivity context, List<CartNewRegGiftItem> CartNewRegGiftItems) {
        mContext = context;
        mCartNewRegGiftItems = CartNewRegGiftItems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.co_cart_newguest_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listeners below capture the item bound now; each bind replaces the
        // listeners of a recycled holder.
        final CartNewRegGiftItem mCartNewRegGiftItem = mCartNewRegGiftItems.get(position);
        // Selected only when checked equals the string "1"; both branches are set because the
        // holder may be recycled.
        if(mCartNewRegGiftItem.getChecked().equals("1")){
            holder.selector.setSelected(true);
        }else {
            holder.selector.setSelected(false);
        }
        // The selector and the four text views all forward this row's product id through select.
        holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mCartNewRegGiftItem.getProductId());
            }
        });

        holder.productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mCartNewRegGiftItem.getProductId());
            }
        });
        holder.productUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mCartNewRegGiftItem.getProductId());
            }
        });
        holder.productPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mCartNewRegGiftItem.getProductId());
            }
        });
        holder.productorignPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mCartNewRegGiftItem.getProductId());
            }
        });


        // False only for out_of_stock and area_out_of_stock; the enabled state is set both ways to
        // undo a recycled row's state.
        boolean productState = getProductState(mCartNewRegGiftItem);
        if (productState) {
            holder.productName.setEnabled(true);
            holder.productUnit.setEnabled(true);
            holder.productPrice.setEnabled(true);
            holder.productorignPrice.setEnabled(true);
        } else {
            holder.productName.setEnabled(false);
            holder.productUnit.setEnabled(false);
            holder.productPrice.setEnabled(false);
            holder.productorignPrice.setEnabled(false);
        }

        // A null price hides the view; an empty string keeps it visible.
        if (mCartNewRegGiftItem.getPrice() != null) {
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPrice.setText(mCartNewRegGiftItem.getPrice());
        } else {
            holder.productPrice.setVisibility(View.GONE);
        }

        if (mCartNewRegGiftItem.getOriginPrice() != null) {
            holder.productorignPrice.setVisibility(View.VISIBLE);
            holder.productorignPrice.setText(mCartNewRegGiftItem.getOriginPrice());
            // ORs the strike-through bit into the current paint flags, keeping the rest; the view
            // is hidden when there is no original price.
            holder.productorignPrice.getPaint().setFlags(holder.productorignPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.productorignPrice.setVisibility(View.GONE);
        }
        // A null name or unit clears the view's text.
        holder.productName.setText(mCartNewRegGiftItem.getName());
        holder.productUnit.setText(mCartNewRegGiftItem.getProductUnit());
        GlideUtil.load(mContext, mCartNewRegGiftItem.getImage(), holder.productIv);

        // Request code 1 sends the detail page's result back to CartActivity.
        holder.productIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/product/detail")
                        .withString("productId", mCartNewRegGiftItem.getProductId())
                        .navigation(mContext, 1);
            }
        });

        setProductState(holder.ivStateTag, holder.selector, mCartNewRegGiftItem);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mCartNewRegGiftItems == null ? 0 : mCartNewRegGiftItems.size();
    }

    /**
     * Only forwards the id; any login check or request is up to the listener.
     */
    private void select(final String productId) {
        if (mOnNewGuestSelectListener != null) {
            mOnNewGuestSelectListener.onNewGuestSelect(productId);
        }
    }

    /**
     * Copies product into the held list instead of swapping references, so the list given to the
     * constructor is cleared and refilled. It does not call notifyDataSetChanged, so the caller
     * must notify. product must be non-null. If it is the held list itself, clear empties it first
     * and the result is an empty list.
     */
    public void setData(List<CartNewRegGiftItem> product) {
        if (mCartNewRegGiftItems == null) {
            mCartNewRegGiftItems = new ArrayList<>();
        } else {
            mCartNewRegGiftItems.clear();
        }
        mCartNewRegGiftItems.addAll(product);


    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView productIv;
        TextView productName;
        TextView productPrice;
        TextView productorignPrice;
        ImageView selector;
        TextView productUnit;
        ImageView ivSaleImage;
        ImageView ivStateTag;

        public Holder(View itemView) {
            super(itemView);
            productIv = (ImageView) itemView.findViewById(R.id.cart_newguest_item_iv);
            productName = (TextView) itemView.findViewById(R.id.cart_newguest_item_name);
            productPrice = (TextView) itemView.findViewById(R.id.cart_newguest_item_price);
            productorignPrice = (TextView) itemView.findViewById(R.id.cart_newguest_item_orgin_price);
            selector = (ImageView) itemView.findViewById(R.id.cart_newguest_item_selector);
            productUnit = (TextView) itemView.findViewById(R.id.cart_newguest_item_count);
            ivSaleImage = itemView.findViewById(R.id.ivSaleImage);
            ivStateTag = itemView.findViewById(R.id.ivStateTag);

        }

    }

    private void setSaleImage(ImageView ivSaleImage, CartNewRegGiftItem CartNewRegGiftItem) {
        if (ivSaleImage == null) return;
        if (TextUtils.isEmpty(CartNewRegGiftItem.getSaleImg())) {
            ivSaleImage.setVisibility(View.GONE);
        } else {
            GlideUtil.load(ivSaleImage.getContext(), CartNewRegGiftItem.getSaleImg(), ivSaleImage);
            ivSaleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the selector to enabled with the default radio background and hides the tag before
     * applying the status, so recycled rows lose an earlier out-of-stock look. Any non-null
     * special status shows the tag and loads its image if present.
     */
    private void setProductState(ImageView ivStateTag, ImageView selector, CartNewRegGiftItem item) {
        if (selector != null) {
            selector.setEnabled(true);
            selector.setBackgroundResource(R.drawable.co_selector_cart_radio);
        }
        ivStateTag.setVisibility(View.GONE);
        if (item.getSpecialStatus() != null) {
            switch (item.getSpecialStatus().getCode()) {
                // The two out-of-stock codes disable the selector and use the co_cart_radio_enable
                // background; keep these cases in step with getProductState.
                case "out_of_stock"://暂时缺货

                    if (selector != null) {
                        selector.setEnabled(false);
                    }
                    selector.setBackgroundResource(R.mipmap.co_cart_radio_enable);

                    break;
                case "area_out_of_stock"://地区缺货
                    if (selector != null) {
                        selector.setEnabled(false);
                    }
                    selector.setBackgroundResource(R.mipmap.co_cart_radio_enable);

                    break;
                case "pre_order_product"://预售
                case "limit_order_product"://限购
                default:
                    break;
            }

            if (item.getSpecialStatus().getImage() != null) {
                GlideUtil.loadUI(mContext, item.getSpecialStatus().getImage(), ivStateTag);
            }
            ivStateTag.setVisibility(View.VISIBLE);

        }


    }

    /**
     * True unless the code is out_of_stock or area_out_of_stock; a null special status counts as
     * enabled. For example, "limit_order_product" gives true.
     */
    private boolean getProductState(CartNewRegGiftItem item) {
        boolean enable = true;
        if (item.getSpecialStatus() != null) {
            switch (item.getSpecialStatus().getCode()) {
                case "out_of_stock"://暂时缺货

                    enable = false;

                    break;
                case "area_out_of_stock"://地区缺货
                    enable = false;

                    break;
                case "pre_order_product"://预售
                case "limit_order_product"://限购
                default:
                    break;
            }
        }
        return enable;
    }

    /**
     * Holds one listener; a later call replaces it and null turns forwarding off.
     */
    public void setOnNewGuestSelectListener(OnNewGuestSelectListener onNewGuestSelectListener) {
        this.mOnNewGuestSelectListener = onNewGuestSelectListener;
    }

    /**
     * Package-private callback; the argument is the product id of the tapped row.
     */
    interface OnNewGuestSelectListener {
        void onNewGuestSelect(String newregproid);
    }

}
