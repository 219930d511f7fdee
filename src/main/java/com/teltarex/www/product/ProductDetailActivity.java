/*
 * Shows one product's detail page. The product id comes from the launching intent, and get()
 * fetches the detail through NetUtil and ApiService. setPage then fills the banner, prices,
 * labels, stock state, spec list, certifications, series products and HTML description from the
 * result. mProductDetail stays null until the first successful fetch, and onClick ignores every
 * tap until then. Choosing another unit replaces mProductId and fetches again, so setPage repaints
 * the same views. A broadcast receiver registered in dataInitializes and unregistered in onDestroy
 * keeps the cart-count badge current.
 */
package com.teltarex.www.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Cart;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.ProductDetail;
import com.teltarex.www.common.bean.ProductDetailWrapper;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.Standard;
import com.teltarex.www.common.bean.Unit;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.dialog.ChangeProductQuantityDialog;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.receiver.CartCountChangeReceiver;
import com.teltarex.www.common.util.CartAnimUtil;
import com.teltarex.www.common.util.DateUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.util.share.SharePlatforms;
import com.teltarex.www.common.util.share.ShareUtil;
import com.teltarex.www.common.util.share.ShareWin;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolder;
import com.teltarex.www.common.widget.bannerview.holder.SimpleHolderCreator;
import com.teltarex.www.common.widget.bannerview.listener.OnItemClickListener;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;
import com.teltarex.www.product.adapter.LicenseIconAdapter;
import com.teltarex.www.product.adapter.ProductDetailPhotoPageAdapter;
import com.teltarex.www.product.adapter.ProductUnitAdapter;
import com.teltarex.www.product.adapter.SeriesProductAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Route(path = "/product/detail")
public class ProductDetailActivity extends CoActivity implements View.OnClickListener,
        View.OnTouchListener, OnItemClickListener, ProductUnitAdapter.OnUnitSelectListener {

    /**
     * Its listener, added in bindEvent, writes each broadcast count into mTvCartCount. It is
     * registered in dataInitializes and must be unregistered in onDestroy to match.
     */
    private CartCountChangeReceiver mCartCountChangeReceiver;
    /**
     * Built on the first tap on the quantity text and then reused, so its dismiss and confirm
     * listeners are attached only once.
     */
    private ChangeProductQuantityDialog quantityDialog;

    @Override
    public String getPageName() {
        // Also passed as the screen name in the productAction analytics calls in get() and
        // addCart.
        return "商品详情";
    }

    @Override
    protected int getLayout() {
        return R.layout.p_act_product_datail;
    }

    /**
     * Image URL from the "place_img" extra. It serves as the placeholder in placeHolderIv and as
     * the thumbnail of every banner page while the full image loads.
     */
    private String mPlaceImg;
    /**
     * Activity class from the "from" extra, or null when the extra is absent. onBackPressed starts
     * it before the normal back handling.
     */
    private Class from;

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // Only the starting id. onProductUnitSelected overwrites mProductId, and each request
        // reads the field when it runs, so later calls use the selected unit's product.
        mProductId = getIntent().getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID);
        mPlaceImg = getIntent().getStringExtra("place_img");
        // When true, viewsInitializes disables the plus and minus buttons. The quantity text
        // itself stays clickable.
        mIsSpecialProduct = getIntent().getBooleanExtra("isSpecialProduct", false);
        mLlViewCache = new LinkedList<>();
        mCartCountChangeReceiver = new CartCountChangeReceiver();

        // 动态注册
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the badge listener. The receiver stays registered
        // until onDestroy.
        intentFilter.addAction("com.teltarex.www.event.cart.change");
        registerReceiver(mCartCountChangeReceiver, intentFilter);
        // The cast yields null when no "from" extra was sent, and onBackPressed checks for that.
        from = ((Class)getIntent().getSerializableExtra("from"));
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);

        ivSalesTip = (ImageView) getView(R.id.ivSalesTip);
        mFlAddToFav = (FrameLayout) getView(R.id.fav);
        mTvQuantity = (TextView) getView(R.id.tvProductQuantity);
        mRlGotoCart = (RelativeLayout) getView(R.id.rlGotoCart);
        mTvAddCart = (TextView) getView(R.id.tvAddToCart);
        mTvCartCount = (TextView) getView(R.id.tvCartCount);
        mBannerView = (SimpleBannerView) getView(R.id.bannerView);
        mTvProductName = (TextView) getView(R.id.tvProductName);
        mTvProductSubName = (TextView) getView(R.id.tvProductSubName);
        mTvSalePrice = (TextView) getView(R.id.tvSalePrice);
        mTvOriginalPrice = (TextView) getView(R.id.tvOriginalPrice);
        tvProductionArea = (TextView) getView(R.id.tvProductionArea);
        tvProductSaved = (TextView) getView(R.id.tvProductSaved);
        tvAboutProduct = (TextView) getView(R.id.tvAboutProduct);
        mLlLookPicDetail = (LinearLayout) getView(R.id.llLookPicDetail);
        mTvPromotionMsg = (TextView) getView(R.id.tvSalesAdvert);
        mPicDetail = (WebView) getView(R.id.webView);
        mLlLabels = (LinearLayout) getView(R.id.llLabels);
        tvDeliveryTip = (TextView) getView(R.id.tvDeliveryTip);
        llAddCart = (LinearLayout) getView(R.id.rlAddCart);
        rvOrgReport = (RecyclerView) getView(R.id.rvOrgReport);
        rvSeriesProduct = (RecyclerView) getView(R.id.rvSeriesProduct);
        llSeriesProduct = (LinearLayout) getView(R.id.seriesProduct);
        tvBrandTitle = (TextView) getView(R.id.tvBrandTitle);
        lvUnit = (ListView) getView(R.id.lvUnit);
        emptylayout = (LinearLayout) getView(R.id.emptyLayout);
        placeHolderIv = (ImageView) getView(R.id.place_holder_iv);
        //商品不存在
        productEmtptyLl = (LinearLayout) getView(R.id.product_empty_tips_layout);
        productEmptyIv = (ImageView)getView(R.id.product_empty_tips_img);
        productEmptyTv = (TextView)getView(R.id.product_empty_tips_tv);

        // Must run after mBannerView is looked up, because it changes that view's layout params.
        initBanner();

        if(mIsSpecialProduct) {

            // Disabled views do not fire click callbacks, so the listeners set on these in
            // bindEvent have no effect for special products.
            getView(R.id.flAdd).setEnabled(false);
            getView(R.id.flSub).setEnabled(false);

        }

        // Loads the launch image into the placeholder with full disk caching. The banner pages
        // later use the same URL as their thumbnail, so they can reuse the cached copy.
        DrawableRequestBuilder<String> thumbnail = Glide.with(this)
                .load(mPlaceImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Any exception from the Glide request is printed and ignored, so a failed placeholder
        // load does not stop the page from opening.
        try {
            Glide.with(this).load(mPlaceImg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(thumbnail)
                    .dontAnimate()
                    .into(placeHolderIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindEvent() {

        // The count arrives as a string and is shown as-is in the badge.
        mCartCountChangeReceiver.addEventListener(new CartCountChangeReceiver.CartCountEvent() {
            @Override
            public void onCountChange(String count) {
                mTvCartCount.setText(count);
            }
        });

        llAddCart.setOnClickListener(this);
        mRlGotoCart.setOnClickListener(this);
        mFlAddToFav.setOnClickListener(this);
        mLlLookPicDetail.setOnClickListener(this);
        mBannerView.setOnItemClickListener(this);

        getView(R.id.flAdd).setOnClickListener(this);
        getView(R.id.flSub).setOnClickListener(this);
        getView(R.id.share).setOnClickListener(this);
        // The scroll view's touch listener reveals the HTML detail when a finger is lifted at the
        // very bottom (see onTouch).
        getView(R.id.svProductWrapper).setOnTouchListener(this);
        getView(R.id.home).setOnClickListener(this);
        mTvPromotionMsg.setOnClickListener(this);
        rvOrgReport.setOnClickListener(this);
        mTvQuantity.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registerReceiver call in dataInitializes.
        unregisterReceiver(mCartCountChangeReceiver);
        super.onDestroy();
    }

    /**
     * 初始化轮播图长宽比
     */
    private void initBanner() {
        // Looping is off, so the five-second auto turn set in setPage does not wrap around.
        mBannerView.setCanLoop(false);
        float sw = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = mBannerView.getLayoutParams();
        // Height is the screen width minus 60dp. For example, a 1080 px wide screen at density 3
        // gives 1080 - 180 = 900 px.
        lp.height = (int) (sw - 60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        // Every branch below depends on the loaded detail, so taps before the first successful
        // fetch do nothing.
        if (mProductDetail != null) {
            if (R.id.share == v.getId()) {
                // The anonymous ShareWin reads its share image, text, title and URL from
                // mProductDetail when it asks for them, so it always uses the product currently
                // shown.
                new ShareWin(this) {
                    @Override
                    protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                        return SharePlatforms.getSharePlatforms();
                    }

                    @Override
                    protected ShareUtil.ShareParams getParams() {
                        return new ShareUtil.ShareParams()
                                .setImageUrl(mProductDetail.getShareImage())
                                .setText(mProductDetail.getShareText())
                                .setTitleUrl(mProductDetail.getShareUrl())
                                .setTitle(mProductDetail.getShareTitle())
                                .setShareUrl(mProductDetail.getShareUrl());
                    }
                }.showAtLocation(getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);
                GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "分享", mProductDetail.getName(), this);
            } else if (R.id.rlGotoCart == v.getId()) {
                ARouter.getInstance()
                        .build("/checkout/cart")
                        .navigation();
            } else if (R.id.rlAddCart == v.getId()) {
                // mHasProduct is false only after setPage sees the "out_of_stock" status. The
                // button then opens the arrival-notice route with this product id and asks it to
                // check login.
                if (!mHasProduct) {//无此产品
                    ARouter.getInstance()
                            .build("/product/arrive")
                            .withString(ProductDetailActivity.EXTRA_PRODUCT_ID, mProductId)
                            .withBoolean("checkLogin", true)
                            .navigation();
                } else {
                    // specialAttr "1" sends a gift request and "2" a special-offer request, and
                    // neither sends a quantity. Any other value adds the quantity currently shown
                    // in mTvQuantity.
                    if("1".equals(mProductDetail.getSpecialAttr())){
                        //判断是否是赠品
                        addGift(v);
                    } else if("2".equals(mProductDetail.getSpecialAttr())){
                        //判断是否是换购品
                        addSpecial(v);
                    } else {
                        addCart(v, mTvQuantity.getText().toString());
                    }

                    // The fly-to-cart animation starts as soon as the request is sent, whatever
                    // its result. It uses the first banner page's image size. It starts
                    // horizontally centred at the banner's top and flies the first product image
                    // toward mRlGotoCart.
                    if (mBannerView.getChildAt(0) != null && mProductDetail != null && !mProductDetail.getImage().isEmpty()) {
                        ImageView image = (ImageView) mBannerView.getChildAt(0).findViewById(R.id.imageView);
                        CartAnimUtil.doAnim(
                                this,
                                image.getWidth(),
                                image.getHeight(),
                                mRlGotoCart,
                                new int[]{(mBannerView.getWidth() - image.getWidth()) / 2, mBannerView.getTop()},
                                mProductDetail.getImage().get(0)
                        );
                    }
                }
            } else if (R.id.fav == v.getId()) {
                // A guest is sent to login through an implicit intent with the login action and
                // the default category. The favourite request is made only for logged-in users.
                if (!CoApp.getCoApp().isLogin()) {
                    Intent i = new Intent("com.teltarex.www.event.login");
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(i);
                } else {
                    addFav(v);
                }
            } else if (R.id.llLookPicDetail == v.getId()) {
                // The arrow (child 2) is selected while the WebView is shown. Passing its state
                // makes setProductDetailVisibility hide the detail when it is open and show it
                // when it is closed.
                setProductDetailVisibility(mLlLookPicDetail.getChildAt(2).isSelected());
            } else if (R.id.flAdd == v.getId()) {
                // changeProductQuantity keeps the result within 1 to 99, so extra taps at either
                // end leave the value unchanged.
                changeProductQuantity(1);
                GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "点击+", mProductDetail.getName(), v.getContext());
            } else if (R.id.flSub == v.getId()) {
                changeProductQuantity(-1);
                GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "点击-", mProductDetail.getName(), v.getContext());
            } else if (R.id.home == v.getId()) {
                ARouter.getInstance()
                        .build("/app/main")
                        .withInt("page", 1)
                        .navigation();
            } else if (R.id.tvSalesAdvert == v.getId()) {
                if (mProductDetail != null && !TextUtils.isEmpty(mProductDetail.getSalesUrl())) {
                    WebActivity.with(this).title(mProductDetail.getSalesTitle()).url(mProductDetail.getSalesUrl()).go();
                }
            } else if (R.id.tvProductQuantity == v.getId()) {
                if (quantityDialog == null) {
                    quantityDialog = new ChangeProductQuantityDialog(this);
                    quantityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Closes the soft keyboard opened for typing the quantity, and logs
                            // the cancel event.
                            hideInput();
                            GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "编辑数量_取消", mProductDetail.getName(), ProductDetailActivity.this);
                        }
                    });
                    quantityDialog.setConfirmListener(new ChangeProductQuantityDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ChangeProductQuantityDialog dialog, View v) {
                            // The dialog's quantity string goes straight into mTvQuantity. This
                            // listener applies none of the 1 to 99 clamping that the plus and
                            // minus path uses.
                            mTvQuantity.setText(dialog.getQuantity());
                            GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "编辑数量_确定", mProductDetail.getName(), ProductDetailActivity.this);
                        }
                    });
                }
                // The dialog is refilled with the current value each time it opens, so it never
                // shows a stale number.
                quantityDialog.setQuantity(mTvQuantity.getText().toString());
                quantityDialog.show();
                GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "点击数字", mProductDetail.getName(), v.getContext());
            }
        }
    }

    /**
     * When show is true, the WebView is hidden, the arrow is cleared and the "view detail" text is
     * set. When it is false, the WebView is revealed, the arrow is selected and the "hide" text is
     * set. Nothing happens before a detail has loaded.
     */
    private void setProductDetailVisibility(boolean show) {
        if (mProductDetail != null) {
            View flag = mLlLookPicDetail.getChildAt(2);
            flag.setSelected(!show);
            TextView tv = (TextView) mLlLookPicDetail.getChildAt(1);
            if (show) {
                tv.setText(R.string.p_view_pic_text_detail);
                mPicDetail.setVisibility(View.GONE);
            } else {
                tv.setText(R.string.p_hide_pic_text_detail);
                mPicDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    private void changeProductQuantity(int offset) {
        // Parses the displayed text, adds the offset and clamps to 1 to 99. For example, "99" plus
        // 1 gives 100, which becomes 99, and "1" minus 1 gives 0, which becomes 1.
        int quantity = Integer.parseInt(mTvQuantity.getText().toString());
        quantity += offset;
        if (quantity < 1) {
            quantity = 1;
        }

        if (quantity > 99) {
            quantity = 99;
        }

        mTvQuantity.setText(String.valueOf(quantity));
    }

    /**
     * The same key names the id when the arrival-notice route is opened from onClick.
     */
    private static final String EXTRA_PRODUCT_ID = "productId";

    private String mProductId;
    private boolean mIsSpecialProduct;//是否特价商品

    private ListView lvUnit;
    private RecyclerView rvSeriesProduct;
    private RecyclerView rvOrgReport;
    private LinearLayout mLlLabels;
    private ImageView ivSalesTip;//商品详情标签
    private TextView mTvPromotionMsg;
    private FrameLayout mFlAddToFav;
    private LinearLayout llSeriesProduct;
    private SimpleBannerView<String> mBannerView;
    private TextView tvProductSaved;
    private TextView tvProductionArea;
    private TextView tvAboutProduct;
    private TextView mTvProductName;
    private TextView mTvProductSubName;
    private TextView mTvQuantity;
    private TextView mTvSalePrice;
    private TextView mTvOriginalPrice;
    private LinearLayout mLlLookPicDetail;
    private WebView mPicDetail;
    private RelativeLayout mRlGotoCart;
    private LinearLayout llAddCart;
    private TextView tvDeliveryTip;
    private TextView mTvAddCart;
    private TextView mTvCartCount;
    private LinkedList<LinearLayout> mLlViewCache;
    private ProductDetail mProductDetail;
    /**
     * The popup and its pager adapter are built together on the first banner tap and reused on
     * later taps.
     */
    private CoPopupWindow mPPWPhotoView;
    private ProductDetailPhotoPageAdapter mPhotoViewPageAdapter;
    private TextView tvBrandTitle;
    private LinearLayout emptylayout;//商品不存在

    private ImageView placeHolderIv;//临时占位图

    private LinearLayout productEmtptyLl;//商品不存在
    private TextView productEmptyTv;
    private ImageView productEmptyIv;
    /**
     * setPage sets this to true on every call. Only the "out_of_stock" status clears it, and
     * onClick then opens the arrival-notice route instead of adding to the cart.
     */
    private boolean mHasProduct;

    /**
     * Called after every successful fetch, including after a unit change. Each section therefore
     * sets both its shown and hidden states explicitly instead of relying on what an earlier
     * product left behind.
     */
    public void setPage(ProductDetail productDetail) {
        mProductDetail = productDetail;
        // Each banner page gets its own holder with its own ImageView. The view id R.id.imageView
        // lets onClick find the first page's image for the cart animation.
        mBannerView.setPages(new SimpleHolderCreator() {
            @Override
            public Object createHolder() {
                return new SimpleHolder<String>() {
                    private ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        FrameLayout fl = new FrameLayout(context);
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setId(R.id.imageView);
                        fl.addView(imageView);
                        // The side padding is 20dp plus one pixel. At density 3 that is 61 px on
                        // each side of every page.
                        int padding = (int) (20 * context.getResources().getDisplayMetrics().density) + 1;
                        fl.setPadding(padding, 0, padding, 0);
                        return fl;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, String data) {
                        // mPlaceImg is used as the thumbnail, so the image the page was opened
                        // with stays visible while each page's own URL loads. Any Glide exception
                        // is printed and ignored.
                        DrawableRequestBuilder<String> thumbnail = Glide.with(context)
                            .load(mPlaceImg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                        try {
                            Glide.with(context).load(data)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .thumbnail(thumbnail)
                                    .dontAnimate()
                                    .into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        }, productDetail.getImage())
                .setPageIndicator(new int[]{R.drawable.c_shape_dot_normal, R.drawable.c_shape_dot_focus})
                .setPageIndicatorAlign(SimpleBannerView.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(5000);
        // The indicator dots appear only when there is more than one image.
        mBannerView.setPointViewVisible(productDetail.getImage().size() > 1);
        mTvProductName.setText(productDetail.getName());
        mTvProductSubName.setText(productDetail.getSubName());
        tvProductionArea.setText(getResources().getString(R.string.p_product_area_, productDetail.getLocation()));
        tvProductSaved.setText(getResources().getString(R.string.p_store_method_, productDetail.getStorageMethod()));
        mTvProductSubName.setVisibility(TextUtils.isEmpty(productDetail.getSubName()) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(productDetail.getSalesTitle())) {
            mTvPromotionMsg.setVisibility(View.GONE);
        } else {
            mTvPromotionMsg.setVisibility(View.VISIBLE);
            mTvPromotionMsg.setText(productDetail.getSalesTitle());
        }

        if(TextUtils.isEmpty(productDetail.getSalesImg())) {
            ivSalesTip.setVisibility(View.GONE);
        } else {
            ivSalesTip.setVisibility(View.VISIBLE);
            GlideUtil.load(this, productDetail.getSalesImg(), ivSalesTip);
        }
        // setPaintFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        mTvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvSalePrice.setText(productDetail.getPrice());
        if (TextUtils.isEmpty(productDetail.getOriginPrice())) {
            mTvOriginalPrice.setVisibility(View.GONE);
        } else {
            mTvOriginalPrice.setVisibility(View.VISIBLE);
            mTvOriginalPrice.setText(productDetail.getOriginPrice());
        }
        labelIni(productDetail.getLabelImage());
        tvAboutProduct.setText(productDetail.getDescription());
        mLlLookPicDetail.setVisibility(TextUtils.isEmpty(productDetail.getHtml()) ? View.GONE : View.VISIBLE);
        // The HTML is loaded with no base URL even when it is empty. The toggle row above is
        // hidden in that case, so the user has no control to show it.
        mPicDetail.loadDataWithBaseURL(null, productDetail.getHtml(), "text/html", "UTF-8", null);
        // The heart (child 0) is selected when isFavorite is "1". addFav reads this selected state
        // to decide between adding and removing.
        mFlAddToFav.getChildAt(0).setSelected("1".equals(mProductDetail.getIsFavorite()));

        // The focus colour is restored on every call because the "area_out_of_stock" case greys
        // the button, and a later product would otherwise stay grey.
        llAddCart.setBackgroundColor(getResources().getColor(R.color.c_focus));
        mHasProduct = true;
        // With no special status the page shows a plain add-to-cart button, and the clock,
        // delivery tip and divider are all hidden.
        if (productDetail.getSpecialStatus() == null) {
            mTvAddCart.setText(R.string.p_add_cart);
            mTvAddCart.setEnabled(true);
            llAddCart.setEnabled(true);
            getView(R.id.ivClock).setVisibility(View.GONE);
            tvDeliveryTip.setVisibility(View.GONE);
            getView(R.id.vLine2).setVisibility(View.GONE);
        } else {
            getView(R.id.ivClock).setVisibility(View.GONE);
            // product_free, pre_order_product and in_stock show an enabled add-to-cart button, and
            // area_out_of_stock shows it disabled. Only out_of_stock clears mHasProduct and
            // shows the clock, which turns the button into an arrival-notice request.
            // area_out_of_stock also greys it out. Any other code falls through with the defaults.
            switch (productDetail.getSpecialStatus().getCode()) {
                case "product_free":
                case "pre_order_product":
                    mTvAddCart.setText(R.string.p_add_cart);
                    llAddCart.setEnabled(true);
                    break;
                case "in_stock":
                    llAddCart.setEnabled(true);
                    mTvAddCart.setText(R.string.p_add_cart);
                    break;
                case "out_of_stock":
                    mHasProduct = false;
                    // The button stays enabled so that a tap reaches the arrival-notice branch in
                    // onClick.
                    llAddCart.setEnabled(true);
                    mTvAddCart.setText(R.string.p_arrive_tip);
                    getView(R.id.ivClock).setVisibility(View.VISIBLE);
                    break;
                case "area_out_of_stock":
                    mTvAddCart.setText(R.string.p_add_cart);
                    llAddCart.setEnabled(false);
                    llAddCart.setBackgroundColor(getResources().getColor(R.color.c_text3));
                    break;
            }

            // The status text alone decides whether the delivery tip and its divider line are
            // shown.
            if (TextUtils.isEmpty(productDetail.getSpecialStatus().getText())) {
                tvDeliveryTip.setVisibility(View.GONE);
                getView(R.id.vLine2).setVisibility(View.GONE);
            } else {
                tvDeliveryTip.setVisibility(View.VISIBLE);
                getView(R.id.vLine2).setVisibility(View.VISIBLE);
                tvDeliveryTip.setText(productDetail.getSpecialStatus().getText());
            }
        }
        initStandard(productDetail);
        initCertImage(productDetail);
        initSeriesProduct(productDetail);
        initNoProduct(productDetail);
    }

    //商品不存在
    private void initNoProduct(final ProductDetail productDetail) {
        // A non-null cid shows the "product unavailable" bar with the alert text and the first
        // product image. Tapping the bar opens the product list for that cid and sub-cid.
        if (productDetail.getCid() != null) {
            productEmtptyLl.setVisibility(View.VISIBLE);
            productEmptyTv.setText(productDetail.getOssAlert());
            GlideUtil.load(this,productDetail.getImage().get(0),productEmptyIv);
            productEmtptyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/product/list")
                            .withString("cid", productDetail.getCid())
                            .withString("childcid", productDetail.getSubCid())
                            .navigation();
                }
            });
        }
        else {
            productEmtptyLl.setVisibility(View.GONE);
        }
    }


    /**
     * 详情页， 配套商品
     */
    private void initSeriesProduct(ProductDetail productDetail) {
        // A new adapter is built on every call. It receives the cart entry view along with the
        // series products, and the list scrolls horizontally.
        if (productDetail.getSeriesProduct() != null) {
            llSeriesProduct.setVisibility(View.VISIBLE);
            tvBrandTitle.setText(productDetail.getSeriesProduct().getName());

            rvSeriesProduct.setAdapter(new SeriesProductAdapter(this, productDetail.getSeriesProduct().getProducts(), mRlGotoCart));
            rvSeriesProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            llSeriesProduct.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化认证机构
     */
    private void initCertImage(ProductDetail productDetail) {
        if (productDetail.getCertImage() != null && !productDetail.getCertImage().isEmpty()) {
            getView(R.id.llTestingOrg).setVisibility(View.VISIBLE);
            getView(R.id.vLine4).setVisibility(View.VISIBLE);
            // On a refetch the existing adapter is reused and only its icons are swapped. The
            // horizontal layout manager is set only once, when the adapter is first created.
            LicenseIconAdapter adapter = (LicenseIconAdapter) rvOrgReport.getAdapter();
            if (adapter == null) {
                adapter = new LicenseIconAdapter(productDetail.getCertImage(), this);
                rvOrgReport.setAdapter(adapter);
                rvOrgReport.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            } else {
                adapter.setIcons(productDetail.getCertImage());
            }
        } else {
            getView(R.id.llTestingOrg).setVisibility(View.GONE);
            getView(R.id.vLine4).setVisibility(View.GONE);
        }
    }

    /**
     * 讀取規格
     */
    private void initStandard(ProductDetail productDetail) {
        // The adapter holds at most one Standard. The first call builds it with the detail's
        // product id. Later calls reuse it with the current mProductId and replace its single
        // entry.
        ProductUnitAdapter adapter = (ProductUnitAdapter) lvUnit.getAdapter();
        if (adapter == null) {
            List<Standard> standardList = new ArrayList<>();
            if (productDetail.getStandard() != null) standardList.add(productDetail.getStandard());
            adapter = new ProductUnitAdapter(this, standardList, productDetail.getProductId());
            lvUnit.setAdapter(adapter);
            adapter.setOnUnitSelectListener(this);
        } else {
            adapter.setProductId(mProductId);
            adapter.getData().clear();
            if (productDetail.getStandard() != null) adapter.getData().add(productDetail.getStandard());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 商品标签初始化
     */
    private void labelIni(List<String> labels) {
        // Old labels are removed first so that a refetch does not add them twice. Each label is a
        // 36dp square with a 10dp right margin, which is 108 px and 30 px at density 3.
        mLlLabels.removeAllViews();
        if (labels != null) {
            int N = labels.size();
            for (int i = 0; i < N; i++) {
                ImageView image = (ImageView) View.inflate(this, R.layout.p_item_product_detail_label, null);
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                image.setLayoutParams(params);
                GlideUtil.load(this, labels.get(i), image);
                mLlLabels.addView(image);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mProductDetail != null) {
            // The tapped position is not used: the viewer always receives the full display and
            // original image lists.
            lookBigImage(mProductDetail.getImage(), mProductDetail.getOrgimage());
        }
    }

    /**
     * 查看大图
     */
    private void lookBigImage(List<String> images, List<String> orgimages) {
        // The first call builds the popup and, inside convertView, its pager adapter. Tapping any
        // page in the pager dismisses the popup. Later calls only swap the image lists before
        // showing it.
        if (mPPWPhotoView == null) {
            mPPWPhotoView = new CoPopupWindow(this, R.layout.popup_photo_view, 0, 0) {
                @Override
                protected void convertView(final View v) {
                    ViewPager bannerView = (ViewPager) v.findViewById(R.id.bannerView);
                    mPhotoViewPageAdapter = new ProductDetailPhotoPageAdapter(ProductDetailActivity.this);
                    mPhotoViewPageAdapter.setOnViewClickListener(new ProductDetailPhotoPageAdapter.OnViewClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            mPPWPhotoView.dismiss();
                        }
                    });
                    bannerView.setAdapter(mPhotoViewPageAdapter);
                }
            };
        }
        mPhotoViewPageAdapter.updata(images, orgimages);
        mPPWPhotoView.showAtLocation(getRoot(), Gravity.CENTER);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a page with HTML detail reacts. On ACTION_UP exactly at the bottom, the WebView is
        // revealed. For example, with a child height of 3000, a view height of 1200 and scrollY
        // 1800, the condition holds.
        if (mProductDetail != null && !TextUtils.isEmpty(mProductDetail.getHtml())) {
            ScrollView sv = (ScrollView) v;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (sv.getChildAt(0).getHeight() - sv.getHeight() == sv.getScrollY()) {
                    setProductDetailVisibility(false);
                }
            }
        }
        // Returning false leaves the touch for the ScrollView, so scrolling keeps working.
        return false;
    }

    private void get() {
        // apply reads mProductId when the request runs, so a call made after a unit change fetches
        // that unit's product.
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<ProductDetailWrapper>>>() {
            @Override
            public Observable<Result<ProductDetailWrapper>> apply(ApiService apiService) throws Exception {
                return apiService.productDetail(mProductId);
            }
        }, new NetUtil.Callback<ProductDetailWrapper>() {
            @Override
            public void onSuccess(ProductDetailWrapper productDetailWrapper) {
                super.onSuccess(productDetailWrapper);
                // A successful fetch hides the empty layout and the launch placeholder before the
                // page is painted.
                emptylayout.setVisibility(View.GONE);
                placeHolderIv.setVisibility(View.GONE);
                // The page is painted before the detail analytics event is sent.
                setPage(productDetailWrapper.getDetail());
                ProductDetail productDetail = productDetailWrapper.getDetail();
                GoogleAnalyticsUtil.getInstance().productAction(productDetail.getName(), productDetail.getProductId(), getPageName(), "detail", ProductDetailActivity.this);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * The button is disabled while the gift request is in flight, and onCompleted enables it
     * again. This blocks repeated taps.
     */
    private void addGift(final View v) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.addGift(mProductId);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                v.setEnabled(true);
            }
        });
        v.setEnabled(false);
    }

    /**
     * This follows the same pattern as addGift but calls the special-offer endpoint. The response
     * is typed as Cart, and no quantity is sent.
     */
    private void addSpecial(final View v) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
            @Override
            public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                return apiService.addSpecialOffer(mProductId);
            }
        }, new NetUtil.Callback<Cart>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                v.setEnabled(true);
            }
        });
        v.setEnabled(false);
    }

    private void addCart(final View v, final String quantity) {
        // The start time is recorded before the request. onCompleted reports the elapsed time as
        // the "addCart" network timing, together with the add-to-cart events.
        final long startTime = DateUtil.getSystemTime();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.addCart(mProductId, quantity);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                v.setEnabled(true);
                GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", "添加购物车", mProductDetail.getName(), v.getContext());
                GoogleAnalyticsUtil.getInstance().productAction(mProductDetail.getName(), mProductId, getPageName(), "add", ProductDetailActivity.this);
                long endTime = DateUtil.getSystemTime();
                GoogleAnalyticsUtil.getInstance().timeStatistics("network", endTime - startTime, "addCart", null, null);
            }
        });
        v.setEnabled(false);
    }

    private void addFav(final View v) {
        String type;
        String gaText;
        // A selected heart means the product is already a favourite, so type "0" is sent to remove
        // it. Otherwise type "1" is sent to add it.
        if (((ViewGroup) v).getChildAt(0).isSelected()) {
            type = "0";
            gaText = "取消收藏";
        } else {
            type = "1";
            gaText = "添加收藏";
        }

        final String favType = type;
        final String favGaText = gaText;
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.addFav(mProductId, favType);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                GoogleAnalyticsUtil.getInstance().eventStatistics("商品详情", favGaText, mProductDetail.getName(), v.getContext());
                hideProgress();
                ((ViewGroup) v).getChildAt(0).setSelected(!((ViewGroup) v).getChildAt(0).isSelected());
                v.setEnabled(true);
            }
        });
        // The progress indicator stays up and the button stays disabled until onCompleted hides
        // and enables them.
        showProgress();
        v.setEnabled(false);
    }

    @Override
    public void onProductUnitSelected(Unit unit) {
        // Choosing a unit switches the page to that unit's product id and fetches it, and setPage
        // then repaints the page.
        mProductId = unit.getProductId();
        get();
    }


    @Override
    public void onBackPressed() {
        if(from != null ) {
            // The screen named by the "from" extra is started before the normal back handling
            // finishes this page.
            Intent intent = new Intent(this, from);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
