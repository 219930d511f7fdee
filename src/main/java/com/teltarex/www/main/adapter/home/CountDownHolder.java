/*
 * Renders a flash-sale storey in the home list as a title row, a countdown view and a horizontal
 * strip of cards. setData flattens the storey's current products, followed by its upcoming preview
 * entries, into one list of typed Items. The inner ProductAdapter reads that list directly for its
 * count, view types and binding, so the list and the adapter refresh must change together. Product
 * cards are filled by handing a map of views to ProductUtil, while preview cards load an image and
 * open a web page when tapped. setCountTime drives the countdown view independently of setData.
 */
package com.teltarex.www.main.adapter.home;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.LastMinuteStorey;
import com.teltarex.www.common.bean.NextCountDownBean;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.countdonwtimerview.CountDownTimerView;
import com.teltarex.www.common.widget.countdonwtimerview.OnCountDownTimerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购
 */
public class CountDownHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * View-type codes stored in each Item and returned by getItemViewType; onCreateViewHolder
     * matches them to pick the holder class.
     */
    private static final int COUNTDOWN_PRODUCT = 1;
    private static final int COUNTDOWN_NEXTPRODUCT = 2;
    private static final int TITLE_TAG = Integer.MAX_VALUE - 1;
    private static final int URL_TAG = Integer.MAX_VALUE;

    /**
     * cancleTimer cancels this only when it is non-null.
     */
    public CountDownTimer countDownTimer;
    public TextView tvTitle;
    public RecyclerView rvProduct;
    public CountDownTimerView countDownTimerView;
    public RelativeLayout titleRl;
    public TextView countDownArrowIv;
    private ProductAdapter adapter;
    private LastMinuteStorey lastMinuteStorey;
    /**
     * Flattened list shared with ProductAdapter: all products first, then all preview entries,
     * each group in the storey's own order. setData reuses the same instance instead of replacing
     * it.
     */
    private List<Item> data;
    private View animView;

    public CountDownHolder(View itemView) {
        super(itemView);
        tvTitle = ((TextView) itemView.findViewById(R.id.tvTitle));
        rvProduct = ((RecyclerView) itemView.findViewById(R.id.rvProduct));
        countDownTimerView = (CountDownTimerView) itemView.findViewById(R.id.countdown_tv);
        titleRl = (RelativeLayout) itemView.findViewById(R.id.title_rl);
        countDownArrowIv = (TextView) itemView.findViewById(R.id.countdown_arrow);
        adapter = new ProductAdapter(itemView.getContext());
        rvProduct.setAdapter(adapter);
        // Horizontal, non-reversed layout, so the cards scroll sideways inside a single row of the
        // home list.
        rvProduct.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayout.HORIZONTAL, false));

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Rebuilds the item list from the storey. For example, 3 products and 1 preview entry give
     * positions 0 to 2 of product type and position 3 of preview type. A null or empty list adds
     * nothing, so an empty storey yields a strip with zero cards.
     */
    public void setData(LastMinuteStorey lastMinuteStorey) {
        this.lastMinuteStorey = lastMinuteStorey;

        if (data == null) {
            data = new ArrayList<>();
        } else {
            // Clearing in place keeps the adapter pointing at the same list; the full refresh
            // below then rebinds every card.
            data.clear();
        }
        List<Product> products = lastMinuteStorey.getProducts();
        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                data.add(new Item(COUNTDOWN_PRODUCT, products.get(i)));
            }
        }
        List<NextCountDownBean> nextProducts = lastMinuteStorey.getNextProduct();
        if (nextProducts != null && !nextProducts.isEmpty()) {
            for (int i = 0; i < nextProducts.size(); i++) {
                data.add(new Item(COUNTDOWN_NEXTPRODUCT, nextProducts.get(i)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the countdown view for an end time given as a decimal string of seconds, or hides the
     * view when the string is null. The listener is attached after the timer starts, and when the
     * countdown finishes it calls cancleTimer.
     */
    public void setCountTime(String endNuixtime) {
        if (endNuixtime == null && countDownTimerView != null) {
            countDownTimerView.setVisibility(View.GONE);
        } else {
            // Converts seconds to milliseconds, for example "1500" becomes 1,500,000 passed to
            // setDownTime. Long.parseLong throws NumberFormatException on a non-numeric string.
            long time = Long.parseLong(endNuixtime) * 1000;
            countDownTimerView.setVisibility(View.VISIBLE);
            countDownTimerView.setDownTime(time);
            countDownTimerView.startDownTimer();
            countDownTimerView.setDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    cancleTimer();
                }
            });
        }
    }

    //取消计时器
    public void cancleTimer() {
        // The null check means a call with no timer set does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Card for a current product. It is forced to 260 by 140 dp so every card in the strip has the
     * same footprint, whatever size the inflated layout declares.
     */
    private class Holder extends RecyclerView.ViewHolder {

        ImageView ivStateTag;
        ImageView ivProductIcon;
        ImageView saleImage;
        LinearLayout llTagLayout;
        TextView tvProductName;
        TextView tvProductUnit;
        TextView tvProductionArea;
        TextView tvSalePrice;
        TextView tvOriginPrice;
        TextView tvProductSubName;
        FrameLayout flAddCart;

        Holder(View itemView) {

            super(itemView);

            // DimenUtil.dip2px turns the dp sizes into pixels for this screen.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams
                    (DimenUtil.dip2px(itemView.getContext(), 260), DimenUtil.dip2px(itemView.getContext(), 140));
            itemView.setLayoutParams(lp);

            ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
            ivProductIcon = (ImageView) itemView.findViewById(R.id.ivProductImage);
            llTagLayout = (LinearLayout) itemView.findViewById(R.id.llTagLayout);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvProductUnit = (TextView) itemView.findViewById(R.id.tvProductUnit);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
            tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);
            tvProductSubName = (TextView) itemView.findViewById(R.id.tvProductSubName);
            flAddCart = (FrameLayout) itemView.findViewById(R.id.flAddCart);
            saleImage = (ImageView) itemView.findViewById(R.id.ivSaleImage);
        }
    }

    /**
     * Wider 355 by 140 dp card that shows only the preview image of an upcoming entry.
     */
    private class NextHolder extends RecyclerView.ViewHolder {
        ImageView nextIv;

        public NextHolder(View itemView) {
            super(itemView);
            nextIv = (ImageView) itemView.findViewById(R.id.count_down_preview_iv);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams
                    (DimenUtil.dip2px(itemView.getContext(), 355), DimenUtil.dip2px(itemView.getContext(), 140));
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Has no list of its own; every method reads the outer holder's data field.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        public ProductAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The views are inflated without a parent, which is why both holder classes set their
            // own layout params. Any type other than the two codes returns null.
            return viewType == COUNTDOWN_PRODUCT ?
                    new Holder(View.inflate(context, R.layout.item_single_storey, null)) :
                    viewType == COUNTDOWN_NEXTPRODUCT ?
                            new NextHolder(View.inflate(context, R.layout.litem_home_count_down_preview, null)) : null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof Holder) {
                // Only position 0 gets the left margin from a dimension resource, which insets the
                // start of the strip. Other positions are reset to 0 because a recycled card keeps
                // whatever margin it last had. The cast works because Holder installs
                // RecyclerView.LayoutParams, which extends MarginLayoutParams.
                if (((Holder) holder).itemView.getLayoutParams()!=null) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    if (position==0){
                        mlp.leftMargin = (int) context.getResources().getDimension(R.dimen.c_underline_h);
                    }else {
                        mlp.leftMargin = 0;
                    }
                }

                final Product p = (Product) data.get(position).item;


                // Each map key names the role ProductUtil should give that view when it fills the
                // card from the product. The final argument, 1, is passed through as given.
                Map<ProductUtil.Type, View> views=ProductUtil.newInstance().prepare();
                views.put(ProductUtil.Type.ITEM,((Holder) holder).itemView);
                views.put(ProductUtil.Type.IMAGE,((Holder) holder).ivProductIcon);
                views.put(ProductUtil.Type.CART,((Holder) holder).flAddCart);
                views.put(ProductUtil.Type.NAME,((Holder) holder).tvProductName);
                views.put(ProductUtil.Type.PRODUCT_STATE,((Holder) holder).ivStateTag);
                views.put(ProductUtil.Type.SUB_NAME,((Holder) holder).tvProductSubName);
                views.put(ProductUtil.Type.SALE_IMAGE,((Holder) holder).saleImage);
                views.put(ProductUtil.Type.LOCATION,((Holder) holder).tvProductionArea);
                views.put(ProductUtil.Type.UNIT,((Holder) holder).tvProductUnit);
                views.put(ProductUtil.Type.SALE_PRICE,((Holder) holder).tvSalePrice);
                views.put(ProductUtil.Type.ORIGINAL_PRICE,((Holder) holder).tvOriginPrice);
                views.put(ProductUtil.Type.CART_ANIM_VIEW,animView);
                ProductUtil.newInstance().putValue(context,p,views,1);

            } else if (holder instanceof NextHolder) {
                // Loads the preview image. A tap opens a web page with the entry's URL and title,
                // then logs a click event whose label joins the app language with the entry title.
                final NextCountDownBean p = (NextCountDownBean) data.get(position).item;
                GlideUtil.load(context, p.getImage(), ((NextHolder) holder).nextIv);

                ((NextHolder) holder).nextIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (p != null) {
                            String url = p.getUrl();
                            String title = p.getTitle();
                            WebActivity.with(context).url(url).title(title).go();
                        }
                        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_限时抢购", "click", CoApp.getCoApp().getLanguage() + "限时抢购_下期预告图片" + p.getTitle(), v.getContext());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero until setData has run once.
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes straight from the Item, so it always matches the payload class that
            // onBindViewHolder casts to.
            return data.get(position).type;
        }
    }

    /**
     * Pairs a view-type code with its payload, which is a Product or a NextCountDownBean according
     * to that code.
     */
    private class Item {
        int type;
        Object item;
        String bg;

        public Item(int type, Object item) {
            this.type = type;
            this.item = item;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }
    }

}
