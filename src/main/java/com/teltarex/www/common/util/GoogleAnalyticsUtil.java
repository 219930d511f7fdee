/*
 * Sends Google Analytics screen views, events, timings and enhanced-ecommerce hits through one
 * tracker held by an eagerly created singleton. init must run first: it stores the app object and
 * builds the tracker once, and every send method uses that tracker. Every sender except
 * timeStatistics passes its builder through a setTracker overload, which adds language and
 * user-identifier custom dimensions and sets the user id on the tracker. Screen name, app name and
 * user id are set on the tracker itself, so they also apply to later hits.
 */
package com.teltarex.www.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.CartGroup;
import com.teltarex.www.common.bean.CartProduct;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleAnalyticsUtil {
    /**
     * Null until init runs. Every send method calls it with no null check.
     */
    private Tracker mTracker;

    /**
     * Created at class load, so getInstance never returns null, but the instance cannot send
     * anything until init has run.
     */
    private static GoogleAnalyticsUtil instance = new GoogleAnalyticsUtil();

    public static GoogleAnalyticsUtil getInstance() {
        return instance;
    }

    private GoogleAnalyticsUtil() {
    }

    /**
     * Read by setTracker for the current language. It is assigned by init.
     */
    private CoApp coApp;

    /**
     * 初始化GA
     *
     * @param coApp
     */
    public synchronized void init(CoApp coApp) {
        // The app reference is replaced on every call, but the tracker is built only on the first
        // call. Later calls do not change its dispatch period, ad-id setting or channel dimension.
        this.coApp = coApp;
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(coApp);
            //设置本地调度周期为30秒
            analytics.setLocalDispatchPeriod(30);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
            mTracker.enableAdvertisingIdCollection(true);
            // "&cd3" is custom dimension 3 set on the tracker rather than on one builder, so the
            // channel goes with every later hit.
            mTracker.set("&cd3", AppUtil.getChannel(coApp));
        }
    }

    /**
     * 事件统计
     *
     * @param category 控件类型
     * @param action   获取事件的点击类型 编辑等情况
     * @param label    标签
     * @param context  上下文
     */
    public void eventStatistics(String category, String action, String label, Context context) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Dimensions 1 and 2 are added before category, action and label are chained on.
        setTracker(builder, context);
        mTracker.send(builder
                .setCategory(category)
                .setAction(action)
                .setLabel(label).build());
    }

    /**
     * @param category 时间类型
     * @param value    耗时时间
     * @param name     区分标签
     * @param label    所有自定义标签  可以追加
     * @param context  context
     */
    public void timeStatistics(String category, long value, String name, String label,
                               Context context) {
        // Build and send timing.
        mTracker.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(value)
                .setVariable(name)
                .setLabel(label)
                .build());
    }


    /**
     * 显示商品列表
     *
     * @param productName eg:Import Prescription Products Quiz
     * @param productId   eg:productId
     * @param pageName    eg:pharmacy_featured_page
     * @param context     context
     */
    public void showProduct(String productName, String productId, String pageName, Context
            context) {
        // pageName is used as the product category, as the impression list name and as the
        // tracker's screen name.
        Product product =
                new Product()
                        .setId(productId)
                        .setCategory(pageName)
                        .setName(productName);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addImpression(product, pageName);

        setTracker(builder, context);
        // The screen name stays on the tracker, so later hits that set none report this page.
        mTracker.setScreenName(pageName);
        mTracker.send(builder.build());

    }


    /**
     * 商品添加到购物车、移除购物车、点击商品跳转到商品详情页面
     *
     * @param productName eg:Import Prescription Products Quiz
     * @param productId   eg:productId
     * @param pageName    eg:pharmacy_featured_page
     * @param action      eg:add detail remove
     * @param context     context
     */
    public void productAction(String productName, String productId, String pageName, String
            action, Context context) {
        Product product =
                new Product()
                        .setId(productId)
                        .setCategory(pageName)
                        .setName(productName);

        // action is passed through as the enhanced-ecommerce action string, with pageName as the
        // product list it came from.
        ProductAction productAction = new ProductAction(action)
                .setProductActionList(pageName);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        setTracker(builder, context);

        mTracker.setScreenName(pageName);
        mTracker.send(builder.build());
    }

    /**
     * 交易完成页面
     *
     * @param actionValue actionValue
     * @param productList productList
     * @param param       param
     * @param context     context
     */
    public void transactionWithStation(String actionValue, List<com.teltarex.www.common.bean.Product> productList,
                                       Map<String, String> param, Context context) {
        HitBuilders.ScreenViewBuilder builder =
                new HitBuilders.ScreenViewBuilder();

        Product productBuilder;
        String price;
        // Removes every character that is not 0-9 or a decimal point, including currency signs. A
        // price with no digits leaves an empty string, and Float.valueOf then throws
        // NumberFormatException.
        String regEx = "[^0-9.]";
        // Compiled once and reused by each product's matcher. For example, a price of
        // "US$1,299.00" becomes "1299.00" and is sent as 1299.0.
        Pattern p = Pattern.compile(regEx);
        Matcher m;
        for (int i = 0; i < productList.size(); i++) {
            com.teltarex.www.common.bean.Product productOfOrder = productList.get(i);
            price = productOfOrder.getPrice();
            m = p.matcher(price);
            price = m.replaceAll("").trim();

            // A blank category is sent as an empty string. The price goes through Float.valueOf,
            // so a failing product throws before anything is sent.
            productBuilder = new Product()
                    .setId(productOfOrder.getProductId())
                    .setName(productOfOrder.getName())
                    .setPrice(Float.valueOf(price))
                    .setCouponCode("")
                    .setCategory(TextUtils.isEmpty(productOfOrder.getCategory()) ? "" :
                            productOfOrder.getCategory())
                    .setQuantity(Integer.valueOf(productOfOrder.getQuantity()));
            builder.addProduct(productBuilder);
        }

        // total and shipping are parsed as numbers, so either one missing or non-numeric in param
        // throws before the hit is sent. orderId and couponCode are passed as read. Tax is always
        // 0 and the affiliation is a fixed label.
        ProductAction productAction = new ProductAction("purchase")
                .setTransactionId(param.get("orderId"))
                .setTransactionAffiliation("Android App")
                .setTransactionRevenue(Float.valueOf(param.get("total")))
                .setTransactionTax(0)
                .setTransactionShipping(Double.parseDouble(param.get("shipping")))
                .setTransactionCouponCode(param.get("couponCode"));
        builder.setProductAction(productAction);

        setTracker(builder, context);
        mTracker.send(builder.build());


    }

    /**
     * 购物车列表和结账页面
     *
     * @param actionStep    actionStep
     * @param actionOptions actionOptions
     * @param groupList     groupList
     * @param context       context
     */
    public void checkOutWithStation(int actionStep, String actionOptions, List<CartGroup>
            groupList, Context context) {

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        CartProduct productOfOrder;
        Product productBuilder;
        CartGroup group;
        List<CartProduct> cartProducts;

        // Flattens every group's products into one product list. Only id and name are sent, with
        // no price or quantity.
        for (int i = 0; i < groupList.size(); i++) {
            group = groupList.get(i);
            cartProducts = group.getProduct();
            for (int j = 0; j < cartProducts.size(); j++) {
                productOfOrder = cartProducts.get(j);
                productBuilder = new Product()
                        .setId(productOfOrder.getProductId())
                        .setName(productOfOrder.getName());
                builder.addProduct(productBuilder);
            }
        }

        // Step and option mark the checkout funnel position. The screen name is not set here, so
        // the hit reports whatever the tracker last held.
        ProductAction productAction = new ProductAction("checkout")
                .setCheckoutOptions(actionOptions)
                .setCheckoutStep(actionStep);

        builder.setProductAction(productAction);

        setTracker(builder, context);

        mTracker.send(builder.build());
    }


    /**
     * Sends the same checkout hit as checkOutWithStation, but built from a flat product list
     * instead of cart groups.
     */
    public void checkOutWithProductStation(int actionStep, String actionOptions,
                                           List<com.teltarex.www.common.bean.Product> productList, Context context) {

        HitBuilders.ScreenViewBuilder builder =
                new HitBuilders.ScreenViewBuilder();

        com.teltarex.www.common.bean.Product productOfOrder;
        Product productBuilder;

        for (int i = 0; i < productList.size(); i++) {
            productOfOrder = productList.get(i);

            productBuilder = new Product()
                    .setId(productOfOrder.getProductId())
                    .setName(productOfOrder.getName());

            builder.addProduct(productBuilder);
        }


        ProductAction productAction = new ProductAction("checkout")//checkout，checkoutOption
                .setCheckoutOptions(actionOptions)
                .setCheckoutStep(actionStep);
        builder.setProductAction(productAction);

        setTracker(builder, context);

        mTracker.send(builder.build());
    }


    /**
     * Dimension 1 carries the language, with "ja" reported as "jp". Dimension 2 carries the stored
     * customer id. When no id is stored, it carries "un-android-" plus the MAC address if one
     * comes back, or else the device UUID.
     */
    private void setTracker(HitBuilders.ScreenViewBuilder
                                    builder, Context context) {
        String language = coApp.getLanguage();
        if ("ja".equals(language)) {
            language = "jp";
        }
        builder.setCustomDimension(1, language);
        String customId = SharePrefs.newInstance().getString("customerId", "");
        // Set on the tracker, not the builder, so the user id also applies to later hits. An empty
        // string is set when no customer id is stored.
        mTracker.set("&uid", customId);
        if (TextUtils.isEmpty(customId)) {
            // getLocalMacAddress is called twice, once to test the value and once to build the
            // dimension.
            if (!TextUtils.isEmpty(DeviceUtil.getLocalMacAddress(context))) {
                builder.setCustomDimension(2, "un-android-" + DeviceUtil.getLocalMacAddress
                        (context));

            } else {
                builder.setCustomDimension(2, "un-android-" + DeviceUtil.getDeviceUUID(context));
            }
        } else {
            builder.setCustomDimension(2, customId);
        }
    }

    /**
     * Mirrors the screen-view overload for event builders; both must produce the same dimensions,
     * so a change to one belongs in the other.
     */
    private void setTracker(HitBuilders
                                    .EventBuilder builder, Context context) {
        String language = coApp.getLanguage();
        if ("ja".equals(language)) {
            language = "jp";
        }
        builder.setCustomDimension(1, language);
        String customId = SharePrefs.newInstance().getString("customerId", "");
        mTracker.set("&uid", customId);
        if (TextUtils.isEmpty(customId)) {
            if (!TextUtils.isEmpty(DeviceUtil.getLocalMacAddress(context))) {
                builder.setCustomDimension(2, "un-android-" + DeviceUtil.getLocalMacAddress
                        (context));

            } else {
                builder.setCustomDimension(2, "un-android-" + DeviceUtil.getDeviceUUID(context));
            }
        } else {
            builder.setCustomDimension(2, customId);
        }
    }


    public void get() {

    }

    /**
     * Screen name and app name are set on the tracker before the send, so both carry over to later
     * hits. The builder itself only gets the dimensions from setTracker.
     */
    public void setScreenTrackerWithName(Context context, String action) {
        HitBuilders.ScreenViewBuilder builder =
                new HitBuilders.ScreenViewBuilder();
        mTracker.setScreenName(action);
        mTracker.setAppName("Storefront");
        setTracker(builder, context);
        mTracker.send(builder.build());

    }


}
