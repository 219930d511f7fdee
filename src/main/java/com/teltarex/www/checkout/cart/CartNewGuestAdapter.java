/*
 * Shows gift items inside the cart activity, one row per item with an image, name, unit, price,
 * struck-through original price, a selector and a state tag. Each bind reads one item, fills the
 * views and wires the taps. Tapping the selector or any of the four text views calls select, and
 * tapping the image opens the product detail page. While logged in, select asks the server for the
 * cart with the chosen product id, stores that id in CoApp.newGuestProId and passes the returned
 * Cart to the activity's refreshPage; otherwise it opens the login page. Items whose special
 * status code is out_of_stock or area_out_of_stock get disabled texts and a disabled selector.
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
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Cart;
import com.teltarex.www.common.bean.CartNewRegGiftItem;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class CartNewGuestAdapter extends RecyclerView.Adapter<CartNewGuestAdapter.Holder> {

    /**
     * The owning activity. It serves as the inflater context, as the context for Glide loads and
     * navigation results, and as the target of showProgress, hideProgress and refreshPage in
     * select.
     */
    private CartActivity mContext;
    /**
     * Held by reference, not copied; setData replaces it, and a null list gives zero rows.
     */
    private List<CartNewRegGiftItem> mCartNewRegGiftItems;

    public CartNewGuestAdapter(CartActivity context, List<CartNewRegGiftItem> CartNewRegGiftItems) {
        mContext = context;
        mCartNewRegGiftItems = CartNewRegGiftItems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.co_cart_newguest_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listeners below capture the item bound now; a recycled holder gets
        // fresh listeners for its new item on each bind.
        final CartNewRegGiftItem mCartNewRegGiftItem = mCartNewRegGiftItems.get(position);
        // An item counts as selected only when its checked value equals the string "1". Both
        // branches are set because a recycled holder may still carry an earlier item's state.
        if(mCartNewRegGiftItem.getChecked().equals("1")){
            holder.selector.setSelected(true);
        }else{
            holder.selector.setSelected(false);
        }
        // The selector and the four text views share one action, so a tap on any of them calls
        // select with this row's product id.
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


        // False only for the two out-of-stock codes (see getProductState). Both branches set the
        // enabled state explicitly because recycled views keep their last state.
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

        // A null price hides the view rather than showing empty text; an empty string still leaves
        // the view visible.
        if (mCartNewRegGiftItem.getPrice() != null) {
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPrice.setText(mCartNewRegGiftItem.getPrice());
        } else {
            holder.productPrice.setVisibility(View.GONE);
        }

        if (mCartNewRegGiftItem.getOriginPrice() != null) {
            holder.productorignPrice.setVisibility(View.VISIBLE);
            holder.productorignPrice.setText(mCartNewRegGiftItem.getOriginPrice());
            // ORs the strike-through bit into the existing paint flags so the other flags are
            // kept. The bit is only added here, and the view is hidden when there is no original
            // price.
            holder.productorignPrice.getPaint().setFlags(holder.productorignPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.productorignPrice.setVisibility(View.GONE);
        }
        // A null name or unit clears the view's text.
        holder.productName.setText(mCartNewRegGiftItem.getName());
        holder.productUnit.setText(mCartNewRegGiftItem.getProductUnit());
        GlideUtil.load(mContext, mCartNewRegGiftItem.getImage(), holder.productIv);

        // Request code 1 starts the detail page for a result, which comes back to CartActivity.
        holder.productIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/product/detail")
                        .withString("productId", mCartNewRegGiftItem.getProductId())
                        .navigation(mContext, 1);
            }
        });

        // Sets the selector's enabled state and background and shows or hides the state tag, based
        // on the item's special status.
        setProductState(holder.ivStateTag, holder.selector, mCartNewRegGiftItem);

    }

    @Override
    public int getItemCount() {
        return mCartNewRegGiftItems == null ? 0 : mCartNewRegGiftItems.size();
    }

    /**
     * Two paths. When logged in, it shows progress, calls myCart with productId through NetUtil,
     * and in onSuccess stores the id in CoApp.newGuestProId before handing the Cart to
     * refreshPage. The id is written only in onSuccess, so a request that does not succeed leaves
     * the earlier value in place.
     */
    private void select(final String productId) {
        if(CoApp.getCoApp().isLogin()) {
           mContext.showProgress();
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                @Override
                public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                    return apiService.myCart(productId);
                }
            }, new NetUtil.Callback<Cart>() {
                @Override
                public void onSuccess(Cart c) {
                    super.onSuccess(c);
                    CoApp.newGuestProId = productId;
                    mContext.refreshPage(c);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Progress shown before the request is cleared in onCompleted rather than in
                    // onSuccess.
                    mContext.hideProgress();
                }
            });
        }else{
            // Not logged in: opens the login route with type "2" for a result with request code 1.
            // Nothing is requested, and the tapped product id is not kept.
            ARouter.getInstance()
                    .build("/app/login")
                    .withString("type", "2")
                    .navigation(mContext, 1);
        }

    }

    /**
     * Swaps in the new list reference and redraws every row; a null list empties the view.
     */
    public void setData(List<CartNewRegGiftItem> product) {
        mCartNewRegGiftItems = product;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row views of co_cart_newguest_item once per inflated row so binding does not
     * search the layout again.
     */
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
     * First resets the selector to enabled with the default radio background and hides the tag,
     * because a recycled holder may still show an out-of-stock look. Any non-null special status
     * then makes the tag visible and loads its image when one is given. pre_order_product,
     * limit_order_product and unknown codes only show the tag.
     */
    private void setProductState(ImageView ivStateTag, ImageView selector, CartNewRegGiftItem item) {
        if (selector != null) {
            selector.setEnabled(true);
            selector.setBackgroundResource(R.drawable.co_selector_cart_radio);
        }
        ivStateTag.setVisibility(View.GONE);
        if (item.getSpecialStatus() != null) {
            switch (item.getSpecialStatus().getCode()) {
                // out_of_stock and area_out_of_stock disable the selector and swap in the
                // co_cart_radio_enable background; keep these cases in step with getProductState.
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
            // Shown for any special status, whether or not it carries an image.
            ivStateTag.setVisibility(View.VISIBLE);

        }


    }
    /**
     * Returns true unless the status code is one of the two out-of-stock codes, and a null special
     * status counts as enabled. For example, "pre_order_product" gives true and
     * "area_out_of_stock" gives false.
     */
    private boolean getProductState(CartNewRegGiftItem item) {
        boolean enable=true;
        if (item.getSpecialStatus() != null) {
            switch (item.getSpecialStatus().getCode()) {
                case "out_of_stock"://暂时缺货

                    enable=false;

                    break;
                case "area_out_of_stock"://地区缺货
                    enable=false;

                    break;
                case "pre_order_product"://预售
                case "limit_order_product"://限购
                default:
                    break;
            }
        }
        return enable;
    }


}
