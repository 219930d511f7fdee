/*
 * Shows a home-delivery product, lets the user pick a delivery frequency and a duration, prices
 * the pair and opens checkout. loadData fetches the detail by productId, and setUI fills the views
 * and wires two grid adapters. Their selection callbacks store frequency and duration and
 * recompute the total through calcTotal. A checkout tap sends both choices in a preview request
 * and opens the checkout screen with the reply. The detail, both choices and productId survive
 * recreation through saved state, and loadData still runs again afterwards.
 */
package com.teltarex.www.product_detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.checkout.HomeDeliveryCheckoutActivity;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.HDCheckout;
import com.teltarex.www.common.bean.HDDetail;
import com.teltarex.www.common.bean.HDDetailCommon;
import com.teltarex.www.common.bean.HDProductDetail;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailActivity
        extends CoActivity
        implements View.OnClickListener {

    // 标题
    private TextView tvName;
    // 商品图片
    private ImageView ivProductImage;
    // 商品价格
    private TextView tvProductPrice;
    // 星期标题
    private TextView tvFrequencyOfWeekTitle;
    // 星期
    private RecyclerView rvFrequencyOfWeek;
    // 周期标题
    private TextView tvDurationOfMonthTitle;
    // 时间
    private RecyclerView rvDurationOfMonth;
    // 商品描述
    private TextView tvDescContent;
    // 总结
    private TextView tvTotal;
    // 结算
    private TextView tvCheckout;

    // 查看更多商品详情
    private LinearLayout llSeeMore;
    // 详细图文
    private WebView wvProductPicDetail;

    /**
     * Taken from the launching intent's productId extra on first start, or from saved state after
     * recreation.
     */
    private String productId;
    private HDDetail homeDeliveryDetail;
    private HomeDeliveryProductDetailFAdapter frequencyAdapter;
    private HomeDeliveryProductDetailDAdapter durationAdapter;
    /**
     * Current choices, set by the adapters' callbacks or restored from saved state. Both must be
     * non-null for a total to be computed or a checkout to be sent.
     */
    private HDDetailCommon frequency, duration;

    @Override
    public String getPageName() {
        return "宅配商品详情";
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_product_detail;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // dataInitializes reads these back under the same four keys.
        outState.putParcelable("detail", homeDeliveryDetail);
        outState.putParcelable("duration", duration);
        outState.putParcelable("frequency", frequency);
        outState.putString("productId", productId);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            productId = getIntent().getStringExtra("productId");
        } else {
            productId = savedInstanceState.getString("productId");

            duration = savedInstanceState.getParcelable("duration");

            frequency = savedInstanceState.getParcelable("frequency");

            homeDeliveryDetail = savedInstanceState.getParcelable("detail");
        }
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.hd_home_delivery_service);
        setBack(R.id.back);

        tvName = (TextView) getView(R.id.tvProductName);

        ivProductImage = (ImageView) getView(R.id.ivProductImage);

        ViewGroup.LayoutParams iLp = ivProductImage.getLayoutParams();
        // Sizes the image to a 4:3 box across the screen width; for example, a 1080 px wide screen
        // gives an 810 px tall image.
        iLp.height = (int) (getResources().getDisplayMetrics().widthPixels * 3f / 4f);

        tvProductPrice = (TextView) getView(R.id.tvProductPrice);

        tvFrequencyOfWeekTitle = (TextView) getView(R.id.tvFrequencyOfWeekTitle);

        rvFrequencyOfWeek = (RecyclerView) getView(R.id.rvFrequencyOfWeek);

        tvDurationOfMonthTitle = (TextView) getView(R.id.tvDurationOfMonthTitle);

        rvDurationOfMonth = (RecyclerView) getView(R.id.rvDurationOfMonth);

        tvDescContent = (TextView) getView(R.id.tvDescContent);

        tvTotal = (TextView) getView(R.id.tvTotal);

        tvCheckout = (TextView) getView(R.id.tvCheckout);

        llSeeMore = (LinearLayout) getView(R.id.llSeeMore);
        wvProductPicDetail = (WebView) getView(R.id.wvProductPicDetail);

        // Both choice grids place two items per row.
        rvDurationOfMonth.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvFrequencyOfWeek.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
    }

    @Override
    protected void bindEvent() {
        llSeeMore.setOnClickListener(this);
        tvCheckout.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // Runs on every start, including after recreation, so restored values are replaced once
        // fresh data arrives and the adapters report their first items.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llSeeMore) {
            // The row's first child is the label and its second the arrow. The arrow's selected
            // state flips on each tap, and the label text follows the web view's visibility.
            ViewGroup p = (ViewGroup) v;
            View arrow = p.getChildAt(1);
            arrow.setSelected(!arrow.isSelected());

            if (this.wvProductPicDetail.getVisibility() == View.GONE) {
                this.wvProductPicDetail.setVisibility(View.VISIBLE);
                ((TextView) p.getChildAt(0)).setText(R.string.hd_hide_product_pic_and_text_detail);
            } else {
                this.wvProductPicDetail.setVisibility(View.GONE);
                ((TextView) p.getChildAt(0)).setText(R.string.hd_watch_pic_and_text_detail);
            }
        } else if (v.getId() == R.id.tvCheckout) {
            // A user who is not logged in is sent to the login screen through an implicit intent
            // action, and no checkout request is made.
            if(!CoApp.getCoApp().isLogin()){
                Intent i=new Intent("com.teltarex.www.event.login");
                i.addCategory("android.intent.category.DEFAULT");
                startActivity(i);
            }else if (duration != null && frequency != null) {
                // Final so the anonymous callback can read the same values back once the reply
                // arrives.
                final Map<String, String> map = new HashMap<>();

                map.put("duration", duration.getWeek());
                map.put("frequency", frequency.getTimes());
                // first_checkout=1 and submit=0 are sent unchanged with every request from this
                // screen.
                map.put("first_checkout", "1");
                map.put("product_id", productId);
                map.put("submit", "0");

                NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<HDCheckout>>>() {
                    @Override
                    public Observable<Result<HDCheckout>> apply(ApiService apiService) throws Exception {
                        return apiService.loadHDCheckout(map);
                    }
                }, new NetUtil.Callback<HDCheckout>() {
                    @Override
                    public void onSuccess(HDCheckout hdCheckout) {
                        super.onSuccess(hdCheckout);

                        // Passes the values sent in map, so they match the returned preview.
                        HomeDeliveryCheckoutActivity.toCheckout(ProductDetailActivity.this, hdCheckout, map.get("product_id"), map.get("frequency"), map.get("duration"));
                    }
                });
            }
        }
    }

    public void setUI(HDDetail homeDeliveryDetail) {
        // A null detail is ignored, and the previous screen contents stay.
        if (homeDeliveryDetail != null) {
            this.homeDeliveryDetail = homeDeliveryDetail;

            // Only the first entry of the product's image list is shown.
            HDProductDetail p = homeDeliveryDetail.getProduct();
            // 商品图片
            GlideUtil.load(this, p.getImage().get(0), ivProductImage);
            // 标题
            tvName.setText(p.getName());
            // 商品价格
            tvProductPrice.setText(p.getPrice());
            // 星期标题
            tvFrequencyOfWeekTitle.setText(homeDeliveryDetail.getFrequency().getTitle());

            // 周期标题
            tvDurationOfMonthTitle.setText(homeDeliveryDetail.getDuration().getTitle());
            // 商品描述
            tvDescContent.setText(p.getDescription());

            // The web view starts hidden on every refresh. The see-more row appears only when the
            // product has HTML, and that HTML is loaded now, so the toggle in onClick only changes
            // visibility.
            this.wvProductPicDetail.setVisibility(View.GONE);
            if(TextUtils.isEmpty(p.getHtml())){
                llSeeMore.setVisibility(View.GONE);
            } else {
                llSeeMore.setVisibility(View.VISIBLE);
                this.wvProductPicDetail.loadDataWithBaseURL("", p.getHtml(), "text/html", "utf-8", "");
            }

            // 周期标题
            tvDurationOfMonthTitle.setText(homeDeliveryDetail.getDuration().getTitle());

            // 星期标题
            tvFrequencyOfWeekTitle.setText(homeDeliveryDetail.getFrequency().getTitle());

            // Adapters are created once and reused through setList. The listener is attached after
            // setAdapter, so its replay of the default first item sets duration and calls
            // calcTotal. A later setList reports its first item straight to the existing listener.
            if (durationAdapter == null) {
                durationAdapter = new HomeDeliveryProductDetailDAdapter(homeDeliveryDetail.getDuration().getData());
                rvDurationOfMonth.setAdapter(durationAdapter);

                durationAdapter.setOnDurationSelectEvent(new HomeDeliveryProductDetailDAdapter.OnDurationSelectEvent() {
                    @Override
                    public void onSelected(HDDetailCommon c) {
                        duration = c;

                        calcTotal();
                    }
                });
            } else {
                durationAdapter.setList(homeDeliveryDetail.getDuration().getData());
            }

            // Same pattern as the duration grid. calcTotal shows ¥0 until both callbacks have run.
            if (frequencyAdapter == null) {
                frequencyAdapter = new HomeDeliveryProductDetailFAdapter(homeDeliveryDetail.getFrequency().getData());
                rvFrequencyOfWeek.setAdapter(frequencyAdapter);
                frequencyAdapter.setOnFrequencySelectEvent(new HomeDeliveryProductDetailFAdapter.OnFrequencySelectEvent() {
                    @Override
                    public void onSelected(HDDetailCommon c) {
                        frequency = c;

                        calcTotal();
                    }
                });
            } else {
                frequencyAdapter.setList(homeDeliveryDetail.getFrequency().getData());
            }
        }
    }

    private void calcTotal() {
        // Example: times "2", week "4", discount "0.9" and price value "10.5" give 2 × 4 × 0.9 ×
        // 10.5 = 75.6, shown as ¥76. A non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        if (duration != null && frequency != null && homeDeliveryDetail != null) {
            // 折扣 * 周期 * 标价 * 次数，向上取整

            float v = Float.parseFloat(frequency.getTimes())
                    * Float.parseFloat(duration.getWeek())
                    * Float.parseFloat(duration.getDiscount())
                    * Float.parseFloat(homeDeliveryDetail.getProduct().getPriceValue());
            // The int cast comes after ceil, so any fractional amount rounds up to the next whole
            // unit instead of being truncated.
            tvTotal.setText(String.format("¥%s", (int)Math.ceil(v)));
        } else {
            tvTotal.setText("¥0");
        }
    }

    private void loadData() {
        // The progress indicator is hidden in onCompleted, not in onSuccess.
        showProgress();

        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<HDDetail>>>() {
            @Override
            public Observable<Result<HDDetail>> apply(ApiService apiService) throws Exception {
                // productId is read when the request is built, so dataInitializes must already
                // have set it.
                return apiService.getHDProductDetail(productId);
            }
        }, new NetUtil.Callback<HDDetail>() {
            @Override
            public void onSuccess(HDDetail hdDetail) {
                super.onSuccess(hdDetail);

                setUI(hdDetail);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                hideProgress();
            }
        });
    }
}
