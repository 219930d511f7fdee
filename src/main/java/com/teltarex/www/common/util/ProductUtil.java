/*
 * Binds one Product onto a map of views keyed by role (image, texts, prices, labels, cart button,
 * state badge) and wires the two shared click handlers: one opens product details, the other adds
 * the product to the cart. A caller takes a map from prepare, fills it with one item's views, and
 * passes it to putValue or putRestaurantValue. Binding then clears the map and queues it back, so
 * all callers share one pool through the single instance. The product and a tracking tag are
 * stored on the clickable views as keyed tags, and the listeners read them back on click.
 */
package com.teltarex.www.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/*
 * Description: 产品工具类，用于填充Product 到 Item View
 */

public class ProductUtil {

    /**
     * Roles a view can fill in one item; any role may be absent from the map except IMAGE, which
     * both binding paths use without a null check.
     */
    public enum Type {
        ITEM,
        IMAGE,
        NAME,
        SUB_NAME,
        UNIT,
        LOCATION,
        SALE_PRICE,
        ORIGINAL_PRICE,
        CART,
        LABEL_IMAGES,
        SALE_IMAGE, // 特价时显示的示意图片
        PRODUCT_STATE,
        CART_ANIM_VIEW,
    }

    /**
     * newInstance returns this one object rather than a new one, so the map pool below is shared
     * by every caller.
     */
    private static ProductUtil instance = new ProductUtil();
    private ProductUtil() {}

    public static ProductUtil newInstance() {
        return instance;
    }

    /**
     * Tracking tags stored on the item and cart views; the listeners choose analytics event names
     * by them, and any other value, such as the 0 passed by the short putValue, gets the page-name
     * event.
     */
    public static final int COUNT_DOWN_TAG = 1;
    public static final int GUSSES_YOU_LIKE = 2;
    public static final int CATEGORY = 3;

    /**
     * Emptied maps returned by binding, handed out again by prepare; the pool grows by one for
     * each bound map that did not come from it.
     */
    private LinkedList<Map<Type, View>> containers = new LinkedList<>();


    /**
     * Gives a pooled empty map if one exists, else a new HashMap; binding empties and requeues the
     * map, so the caller must not keep using it afterwards.
     */
    public Map<Type, View> prepare() {
        return containers.isEmpty() ? new HashMap<Type, View>() : containers.removeFirst();
    }


    public void putValue(Context ctx, Product p, Map<Type, View> views) {
        // Uses tag 0, which matches none of the tracking constants.
        value(ctx, p, views, 0);
    }


    public void putValue(Context ctx, Product p, Map<Type, View> views, int tag) {
        value(ctx, p, views, tag);
    }


    public void putRestaurantValue(Context ctx, Product p, Map<Type, View> views, int tag) {
        // Same binding as putValue, differing only in the cart icons set for product state.
        restaurantValue(ctx, p, views, tag);
    }

    /**
     * 外卖产品填充UI
     *
     * @param ctx
     * @param p
     * @param views
     * @param tag
     */
    private void restaurantValue(Context ctx, Product p, Map<Type, View> views, int tag) {
        GlideUtil.load(views.get(Type.IMAGE).getContext(), p.getImage(), (ImageView) views.get(Type.IMAGE));

        View v = views.get(Type.ITEM);
        if (v != null) {
            v.setOnClickListener(onProductItemClick);
            // Keys MAX_VALUE and MIN_VALUE carry the product and the tag for onProductItemClick,
            // which reads them with the same keys, so both sides must change together.
            v.setTag(Integer.MAX_VALUE, p);
            v.setTag(Integer.MIN_VALUE, tag);
        }

        TextView tv = (TextView) views.get(Type.NAME);
        if (tv != null) tv.setText(p.getName());

        tv = (TextView) views.get(Type.SUB_NAME);
        if (tv != null) tv.setText(p.getSubName());

        tv = (TextView) views.get(Type.UNIT);
        if (tv != null) tv.setText(p.getProductUnit());

        tv = (TextView) views.get(Type.LOCATION);
        if (tv != null) tv.setText(p.getLocation());

        // setAddCart also reads IMAGE and CART_ANIM_VIEW from the map, so it must run before the
        // clear below.
        setAddCart(views, p, tag);

        setPrice(views, p);

        setLabels(views, p);

        setRestaurantProductState(ctx, views, p);

        setSaleImage(views, p);

        // Must stay last: every setter above reads from the map, and clearing drops the view
        // references before the map goes back to the pool.
        views.clear();
        containers.addLast(views);
    }

    /**
     * 其他产品填充UI
     *
     * @param ctx
     * @param p
     * @param views
     * @param tag
     */
    private void value(Context ctx, Product p, Map<Type, View> views, int tag) {
        GlideUtil.load(views.get(Type.IMAGE).getContext(), p.getImage(), (ImageView) views.get(Type.IMAGE));

        View v = views.get(Type.ITEM);
        if (v != null) {
            v.setOnClickListener(onProductItemClick);
            v.setTag(Integer.MAX_VALUE, p);
            v.setTag(Integer.MIN_VALUE, tag);
        }

        TextView tv = (TextView) views.get(Type.NAME);
        if (tv != null) tv.setText(p.getName());

        tv = (TextView) views.get(Type.SUB_NAME);
        if (tv != null) tv.setText(p.getSubName());

        tv = (TextView) views.get(Type.UNIT);
        if (tv != null) tv.setText(p.getProductUnit());

        tv = (TextView) views.get(Type.LOCATION);
        if (tv != null) tv.setText(p.getLocation());

        setAddCart(views, p, tag);

        setPrice(views, p);

        setLabels(views, p);

        // The only step that differs from restaurantValue: state handling uses the standard cart
        // icons.
        setProductState(ctx, views, p);

        setSaleImage(views, p);

        views.clear();
        containers.addLast(views);
    }


    /**
     * Besides the product and tag, stores the image view at MAX_VALUE-2 and the animation target
     * at MAX_VALUE-1 for the addCart listener; a null target makes that listener use a progress
     * indicator and toast instead of the fly animation.
     */
    public void setAddCart(Map<Type, View> views, Product p, int tag) {
        View v = views.get(Type.CART);
        if (v != null) {
            v.setTag(Integer.MAX_VALUE -2, views.get(Type.IMAGE));
            v.setTag(Integer.MAX_VALUE -1, views.get(Type.CART_ANIM_VIEW));
            v.setOnClickListener(addCart);
            v.setTag(Integer.MAX_VALUE, p);
            v.setTag(Integer.MIN_VALUE, tag);
        }
    }


    private void setPrice(Map<Type, View> views, Product p) {
        TextView tv = (TextView) views.get(Type.SALE_PRICE);
        TextView otv = (TextView) views.get(Type.ORIGINAL_PRICE);
        // The original price is handled only when a sale price view exists; a null or empty
        // original price hides its view.
        if (tv != null) {
            tv.setText(p.getPrice());
            if (otv != null) {
                // setPaintFlags replaces all of the view's paint flags with exactly strike-through
                // plus anti-aliasing.
                otv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //添加删除线
                if (TextUtils.isEmpty(p.getOriginPrice())) {
                    otv.setVisibility(View.GONE);
                } else {
                    otv.setVisibility(View.VISIBLE);
                    otv.setText(p.getOriginPrice());
                }
            }
        }
    }


    private void setLabels(Map<Type, View> views, Product p) {
        LinearLayout layout = (LinearLayout) views.get(Type.LABEL_IMAGES);
        if (layout != null) {
            // A null label list hides the row; an empty non-null list shows it but removes every
            // child below.
            if (p.getLabelImage() == null) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                int labelCount = p.getLabelImage().size();
                int tc = layout.getChildCount();
                for (int i = 0; i < labelCount; i++) {
                    ImageView imgv = (ImageView) layout.getChildAt(i);
                    // getChildAt returns null past the last child, so each index at or beyond the
                    // old count gets a new 25x20dp view with 5dp left padding; lower indices reuse
                    // the existing child.
                    if (imgv == null) {
                        imgv = new ImageView(layout.getContext());
                        int h = DimenUtil.dip2px(layout.getContext(), 20);
                        int w = DimenUtil.dip2px(layout.getContext(), 25);
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(w, h);
                        imgv.setLayoutParams(lp);
                        int padding = DimenUtil.dip2px(layout.getContext(), 5);
                        imgv.setPadding(padding, 0, 0, 0);
                        GlideUtil.load(layout.getContext(), p.getLabelImage().get(i), imgv);
                        layout.addView(imgv);
                    } else {
                        GlideUtil.load(layout.getContext(), p.getLabelImage().get(i), imgv);
                    }
                }
                // Removes surplus children from the end. Example: 2 labels and 4 children reload
                // children 0 and 1, then remove 3 and 2; going downward keeps the remaining
                // indices valid.
                for (int i = tc - 1; i >= labelCount; i--) {
                    layout.removeView(layout.getChildAt(i));
                }
            }
        }
    }


    private void setProductState(Context ctx, Map<Type, View> views, Product p) {

        // Only when a PRODUCT_STATE view exists: the cart is first reset to enabled with the
        // normal icon and the badge is hidden, so state from an earlier bind of the same views
        // does not carry over.
        View vState = views.get(Type.PRODUCT_STATE);
        if (vState != null) {
            ViewGroup vg = (ViewGroup) views.get(Type.CART);
            if (vg != null) {
                vg.setEnabled(true);
                // The cart view is treated as a ViewGroup whose first child shows the icon.
                vg.getChildAt(0).setBackgroundResource(R.mipmap.c_cart_normal);
            }

            vState.setVisibility(View.GONE);

            if (p.getSpecialStatus() != null) {
                // out_of_stock and area_out_of_stock disable the cart and show the disabled icon;
                // pre-order and limit-order codes leave it enabled.
                switch (p.getSpecialStatus().getCode()) {
                        case "out_of_stock":
                            if (vg != null) {
                                vg.setEnabled(false);
                                vg.getChildAt(0).setBackgroundResource(R.mipmap.c_cart_disabled);
                            }
                            break;
                        case "area_out_of_stock":
                            if (vg != null) {
                                vg.setEnabled(false);
                                vg.getChildAt(0).setBackgroundResource(R.mipmap.c_cart_disabled);
                            }
                            break;
                        case "pre_order_product":
                            break;
                        case "limit_order_product":
                            break;
                    }
                if (p.getSpecialStatus().getImage() != null) {
                    GlideUtil.loadUI(ctx, p.getSpecialStatus().getImage(), (ImageView) vState);
                }
                // The badge becomes visible for any special status, even when no image was loaded
                // into it.
                vState.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否显示特价时候的图片
     *
     * @param views
     * @param p
     */
    private void setSaleImage(Map<Type, View> views, Product p) {
        ImageView ivSaleImage = (ImageView) views.get(Type.SALE_IMAGE);
        if (ivSaleImage != null) {
            // A null or empty sales image URL hides the view.
            if (TextUtils.isEmpty(p.getSalesImg())) {
                ivSaleImage.setVisibility(View.GONE);
            } else {
                GlideUtil.load(ivSaleImage.getContext(),p.getSalesImg(),ivSaleImage);
                ivSaleImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 外卖产品填充商品状态（售罄，预购）
     *
     * @param ctx
     * @param views
     * @param p
     */
    private void setRestaurantProductState(Context ctx, Map<Type, View> views, Product p) {

        // Same rules as setProductState, but using the restaurant add-cart icons.
        View vState = views.get(Type.PRODUCT_STATE);
        if (vState != null) {
            ViewGroup vg = (ViewGroup) views.get(Type.CART);
            if (vg != null) {
                vg.setEnabled(true);
                vg.getChildAt(0).setBackgroundResource(R.mipmap.c_restaurant_addcart_normal);
            }

            vState.setVisibility(View.GONE);

            if (p.getSpecialStatus() != null) {
                switch (p.getSpecialStatus().getCode()) {
                    case "out_of_stock":
                        if (vg != null) {
                            vg.setEnabled(false);
                            vg.getChildAt(0).setBackgroundResource(R.mipmap.c_restaurant_addcart_disable);
                        }
                        break;
                    case "area_out_of_stock":
                        if (vg != null) {
                            vg.setEnabled(false);
                            vg.getChildAt(0).setBackgroundResource(R.mipmap.c_restaurant_addcart_disable);
                        }
                        break;
                    case "pre_order_product":
                        break;
                    case "limit_order_product":
                        break;
                }
                if (p.getSpecialStatus().getImage() != null) {
                    GlideUtil.loadUI(ctx, p.getSpecialStatus().getImage(), (ImageView) vState);
                }
                vState.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getPageName(Context context) {
        // Uses the page name a CoActivity supplies, else the context's simple class name.
        return context instanceof CoActivity ? ((CoActivity) context).getPageName() : context.getClass().getSimpleName();
    }

    private View.OnClickListener onProductItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Product p = (Product) v.getTag(Integer.MAX_VALUE);
            // Unboxes the tag stored during binding, so only views bound through value or
            // restaurantValue can carry this listener.
            int tag = (Integer) v.getTag(Integer.MIN_VALUE);

            // Opens the detail route with the product id and image URL; request code 1 sends the
            // result back to the hosting Activity, so the view's context must be an Activity.
            ARouter.getInstance()
                    .build("/product/detail")
                    .withString("productId", p.getProductId())
                    .withString("place_img",p.getImage())
                    .navigation((Activity) v.getContext(), 1);

            // Flash-sale and GUSSES_YOU_LIKE taps log language-prefixed events; any other tag logs
            // a page-name "Enter detail" event.
            if (tag == COUNT_DOWN_TAG) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()+"_限时抢购", "click"
                        , CoApp.getCoApp().getLanguage()+"限时抢购_"+p.getName()+"_商品详情", v.getContext());
            } else if (tag == GUSSES_YOU_LIKE) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()+"_猜你喜欢", "click"
                        , CoApp.getCoApp().getLanguage()+"_猜你喜欢_"+p.getName(), v.getContext());
            } else {
                GoogleAnalyticsUtil.getInstance().eventStatistics(getPageName(v.getContext()), "Enter detail"
                        , "Detail of:"+p.getName(), v.getContext());
            }
        }
    };

    private View.OnClickListener addCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The start time for the addCart network timing reported on success.
            final long startTime = DateUtil.getSystemTime();
            final Product p = (Product) v.getTag(Integer.MAX_VALUE);
            final int tag = (Integer) v.getTag(Integer.MIN_VALUE);
            final View cartAnimView = (View) v.getTag(Integer.MAX_VALUE -1);
            // With an animation target, the item image flies to it; without one, the progress
            // indicator and toast below give the feedback.
            if (cartAnimView != null) {
                CartAnimUtil.doAnim((Activity) v.getContext(), (ImageView) v.getTag(Integer.MAX_VALUE -2), cartAnimView, p.getImage());
            }


            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    // Always adds a quantity of "1".
                    return apiService.addCart(p.getProductId(), "1");
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onSuccess(Data data) {
                    super.onSuccess(data);
                    // A non-empty server message is kept and not toasted here; only an empty one
                    // is replaced by the default text, which is toasted only when no animation
                    // ran.
                    if (TextUtils.isEmpty(data.getMsg())) {
                        data.setMsg(v.getContext().getString(R.string.c_add_cart_success));
                        if (cartAnimView == null) {
                            UT.showToast(v.getContext(), data.getMsg());
                        }
                    }

                    final long endTime = DateUtil.getSystemTime();
                    // Reports the milliseconds from the tap to the success callback.
                    GoogleAnalyticsUtil.getInstance().timeStatistics("network",endTime - startTime,"addCart",null,null);

                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Hides the progress indicator shown below and re-enables the button once the
                    // request ends.
                    if (cartAnimView == null) ((CoActivity) v.getContext()).hideProgress();
                    v.setEnabled(true);
                }
            });

            // The button stays disabled until onCompleted re-enables it, which blocks repeated
            // adds while the request is in flight.
            if (v.getContext() instanceof CoActivity && cartAnimView == null) {
                ((CoActivity) v.getContext()).showProgress();
            }
            v.setEnabled(false);

            // Flash-sale and CATEGORY taps log language-prefixed events; any other tag logs a
            // page-name event with the product id and name.
            if (tag == COUNT_DOWN_TAG) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()+"_限时抢购", "click"
                        , CoApp.getCoApp().getLanguage()+"限时抢购_"+p.getName()+"_加入购物车", v.getContext());
            } else if (tag == CATEGORY) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage()+"_分类", "click"
                        , CoApp.getCoApp().getLanguage()+"分类_加入购物车", v.getContext());
            } else {
                GoogleAnalyticsUtil.getInstance().eventStatistics(getPageName(v.getContext()), "Add to cart"
                        , "Add product_id:"+p.getProductId()+",productName:"+p.getName(), v.getContext());
            }

            // Also logs an "add" product action under the page name of the view's context.
            GoogleAnalyticsUtil.getInstance().productAction(p.getName(), p.getProductId(), ((CoActivity) v.getContext()).getPageName(), "add", v.getContext());
        }
    };
}
