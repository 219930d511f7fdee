/*
 * Runs the shopping cart screen. It loads the cart from the server, shows products, totals, coupon
 * and gift state, and handles selecting, deleting, coupon use, a new-guest gift choice and
 * checkout. Every request goes through NetUtil, and each call that returns a Cart ends in
 * refreshPage. refreshPage stores that Cart in the cart field and redraws each section, and the
 * click handlers then read their state from that field. The edit button's selected state acts as
 * the edit-mode flag that decides which bottom bars are visible. Results coming back from the gift
 * and coupon screens trigger a fresh load.
 */
package com.teltarex.www.checkout.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.checkout.R;
import com.teltarex.www.checkout.gift.GiftActivity;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Cart;
import com.teltarex.www.common.bean.CartGroup;
import com.teltarex.www.common.bean.CartNewRegGift;
import com.teltarex.www.common.bean.CartProduct;
import com.teltarex.www.common.bean.Checkout;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DialogUtils;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.util.glide.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Registered with ARouter under this path, so other code opens the screen by its path rather than
 * by class.
 */
@Route(path = "/checkout/cart")
public class CartActivity extends CoActivity implements View.OnClickListener, CartNewGuestOutAdapter.OnNewGuestSelectListener {

    private ViewGroup llCheckAll;
    private ViewGroup llEditCheckAll;
    private ViewGroup llGift;
    private ViewGroup llCoupon;
    private SwipeRefreshLayout swipe;
    private TextView tvTotal;
    private TextView tvCouponCount;
    private TextView tvCouponText;
    private TextView tvGiftCount;
    private TextView tvDelete;
    private TextView tvDiscount;
    private TextView tvCheckout;
    private RecyclerView rvProduct;
    private TextView tvEdit;
    private RecyclerView rvGuessLike;
    private RecyclerView rvNewGuest;
    private TextView newGuestTv;
    private ImageView newGuestIv;
    private LinearLayout newGuestLl;
    /**
     * Holds the last cart received and is null until a load succeeds or a saved copy is restored;
     * the delete, check-all and checkout branches of onClick skip their work while it is null.
     */
    private Cart cart;
    private View llBottomNav1;
    private View llBottomNav2;
    private View llBottomNav3;
    private View emptyLayout;

    @Override
    public String getPageName() {
        // Also passed as the page argument of the remove events logged in delete.
        return "购物车";
    }

    @Override
    protected int getLayout() {
        return R.layout.co_act_cart;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cart must be Parcelable for putParcelable, so the last cart survives activity
        // recreation.
        outState.putParcelable("cart", cart);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // The restored cart is only stored, not drawn; afterInitializes still reloads, and until
        // then the restored copy only lets click handlers pass their null checks.
        if (savedInstanceState != null) {
            cart = savedInstanceState.getParcelable("cart");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.co_cart);
        // The edit button is inflated separately and added to the title bar, aligned to the end.
        // Its selected state is the edit-mode flag that onClick flips and refreshPage reads back.
        tvEdit = ((TextView) View.inflate(this, R.layout.co_cart_edit_btn, null));
        tvEdit.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvEdit.setLayoutParams(lp);
        ViewGroup titleBar = (ViewGroup) getView(R.id.titleBar);
        titleBar.addView(tvEdit);

        tvCheckout = (TextView) getView(R.id.tvCheckout);
        tvDiscount = (TextView) getView(R.id.tvDiscount);
        tvTotal = (TextView) getView(R.id.tvTotal);
        llCheckAll = (ViewGroup) getView(R.id.llCheckAll);
        llEditCheckAll = (ViewGroup) getView(R.id.llEditCheckAll);

        tvGiftCount = (TextView) getView(R.id.tvGiftCount);
        llGift = (ViewGroup) getView(R.id.llGift);
        tvCouponCount = (TextView) getView(R.id.tvCouponCount);
        tvCouponText = (TextView) getView(R.id.tvCouponText);
        llCoupon = (ViewGroup) getView(R.id.llCoupon);

        rvProduct = (RecyclerView) getView(R.id.rvProduct);
        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        llBottomNav1 = getView(R.id.llBottomNav1);
        llBottomNav2 = getView(R.id.llBottomNav2);
        llBottomNav3 = getView(R.id.llBottomNav3);
        emptyLayout = getView(R.id.emptyLayout);
        rvGuessLike = (RecyclerView) getView(R.id.rvGuessLike);
        rvNewGuest = (RecyclerView) getView(R.id.newguest_rv);
        newGuestIv = (ImageView) getView(R.id.cart_newguest_iv);
        newGuestTv = (TextView) getView(R.id.cart_newguest_tv);
        newGuestLl = (LinearLayout) getView(R.id.newguest_Ll);
        rvProduct.setFocusableInTouchMode(false);
        rvProduct.requestFocus();
        tvDelete = (TextView) getView(R.id.tvDelete);
    }

    @Override
    protected void bindEvent() {
        // Pull-to-refresh simply repeats the full cart load.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
            }
        });

        // These views share onClick, which tells them apart by view id; the edit button got its
        // listener when it was inflated.
        getView(R.id.tv2ViewMore).setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llCheckAll.setOnClickListener(this);
        llEditCheckAll.setOnClickListener(this);
        tvCheckout.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
    }

    /**
     * The first call creates the adapter with a horizontal layout manager; later calls only hand
     * the new list to the existing adapter.
     */
    private void setGuessLike(List<Product> productList) {
        GuessLikeAdapter adapter = ((GuessLikeAdapter) rvGuessLike.getAdapter());
        if (adapter == null) {
            adapter = new GuessLikeAdapter(this, productList);
            rvGuessLike.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvGuessLike.setAdapter(adapter);
        } else {
            adapter.setProductList(productList);
        }
    }

    /**
     * A null gift block hides the whole new-guest section. Otherwise the adapter is created once
     * with this activity as its select listener, so a tap on a gift reaches onNewGuestSelect.
     */
    private void setNewGuest(CartNewRegGift mCartNewRegGift) {
        if (mCartNewRegGift == null) {
            newGuestLl.setVisibility(View.GONE);
        } else {
            newGuestLl.setVisibility(View.VISIBLE);
            CartNewGuestOutAdapter adapter = (CartNewGuestOutAdapter) rvNewGuest.getAdapter();
            if (adapter == null) {
                adapter = new CartNewGuestOutAdapter(this, mCartNewRegGift.getProduct());
                rvNewGuest.setAdapter(adapter);
                rvNewGuest.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                adapter.setOnNewGuestSelectListener(this);
            } else {
                adapter.setData(mCartNewRegGift.getProduct());
                adapter.notifyDataSetChanged();
            }
            // The image and the title are each hidden independently when absent, so either can be
            // shown alone.
            if (mCartNewRegGift.getImage() != null) {
                newGuestIv.setVisibility(View.VISIBLE);
                GlideUtil.load(this, mCartNewRegGift.getImage(), newGuestIv);
            } else {
                newGuestIv.setVisibility(View.GONE);
            }
            if (mCartNewRegGift.getTitle() != null) {
                newGuestTv.setVisibility(View.VISIBLE);
                newGuestTv.setText(mCartNewRegGift.getTitle());
            } else {
                newGuestTv.setVisibility(View.GONE);
            }
            String comfirmText = getResources().getString(R.string.c_confirm);
            // The remind dialog is built and shown on every call that carries a remind text, so
            // each refresh of an empty cart shows it again.
            if (mCartNewRegGift.getRemind() != null) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setPositiveButton(comfirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setMessage(mCartNewRegGift.getRemind()).create();
                dialog.show();
            }

        }
    }

    /**
     * Enabled uses the focus colour with white text; disabled switches to the background and
     * secondary text colours, besides turning off clicks.
     */
    public void enableMultiDelete(boolean enable) {
        tvDelete.setEnabled(enable);
        if (enable) {
            tvDelete.setBackgroundColor(getResources().getColor(R.color.c_focus));
            tvDelete.setTextColor(Color.WHITE);
        } else {
            tvDelete.setBackgroundColor(getResources().getColor(R.color.c_bg1));
            tvDelete.setTextColor(getResources().getColor(R.color.c_text2));
        }
    }

    /**
     * The first call builds the adapter around the list view and cart. Later calls swap the data
     * and call notifyDataSetChanged, which redraws every row.
     */
    private void setCartList(Cart cart) {
        CartAdapter adapter = (CartAdapter) rvProduct.getAdapter();
        if (adapter == null) {
            adapter = new CartAdapter(this, rvProduct, cart);
            rvProduct.setAdapter(adapter);
            rvProduct.setLayoutManager(new LinearLayoutManager(this));
        } else {
            adapter.setData(cart);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends CoApp.newGuestProId with the request, which is the gift id stored by onNewGuestSelect,
     * so every reload keeps that gift choice. On success the page is redrawn and checkout step 1
     * is logged with the cart groups. onCompleted stops both the spinner and the progress view.
     */
    public void get() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
            @Override
            public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                return apiService.myCart(CoApp.newGuestProId);
            }
        }, new NetUtil.Callback<Cart>() {
            @Override
            public void onSuccess(Cart cart) {
                super.onSuccess(cart);
                refreshPage(cart);
                List<CartGroup> cartGroup = cart.getGroup();
                GoogleAnalyticsUtil.getInstance().checkOutWithStation(1, "Review Cart", cartGroup, CartActivity.this);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                swipe.setRefreshing(false);
                hideProgress();
            }
        });
        // The spinner is also turned on here, so loads started from code show it too, not only
        // pull-to-refresh.
        swipe.setRefreshing(true);
    }

    /**
     * Stores the cart first so click handlers see the latest state. Expects coupon, totalDetail,
     * giftRemind and group to be non-null, because they are dereferenced without checks.
     */
    public void refreshPage(Cart cart) {
        this.cart = cart;
        tvCheckout.setText(cart.getCheckoutName());
        tvCouponCount.setText(cart.getCoupon().getCouponCount());
        tvCouponText.setText(cart.getCoupon().getCouponText());
        tvTotal.setText(getString(R.string.co_total_, cart.getTotalDetail().getTotal()));
        String salePromotion = cart.getTotalDetail().getSalesPromotion();
        String shipping = cart.getTotalDetail().getShipping();
        // An empty promotion or shipping value is replaced with "¥0" so the discount line never
        // shows a blank amount. For example, promotion "" and shipping "¥10" put "¥0" into the
        // discount string and then append "¥10" directly after it, with no separator.
        if (TextUtils.isEmpty(salePromotion)) {
            salePromotion = "¥0";
        }
        if (TextUtils.isEmpty(shipping)) {
            shipping = "¥0";
        }
        tvDiscount.setText(getString(R.string.co_cart_discount, salePromotion) + shipping);
        // A flag of "1" means a coupon is in use, so the count is hidden; clickCoupon reads the
        // same flag to choose between cancelling the coupon and opening the coupon list.
        if ("1".equals(cart.getCoupon().getFlagUsingCoupon())) {
            tvCouponCount.setVisibility(View.GONE);
        } else {
            tvCouponCount.setVisibility(View.VISIBLE);
        }
        // The gift badge shows the raw flag value; the same flag equal to "1" makes the first
        // checkout tap send the user to the gift page.
        tvGiftCount.setText(cart.getGiftRemind().getFlagRemind());
        // The first child of each check-all container is the selection mark, and both are kept in
        // step with the server's all-selected flag.
        llCheckAll.getChildAt(0).setSelected("1".equals(cart.getIsAllSelected()));
        llEditCheckAll.getChildAt(0).setSelected("1".equals(cart.getIsAllSelected()));
        // An empty cart hides the list, all three bottom bars and the edit button. Expects
        // reachGive to hold at least one entry here, because its last entry supplies the
        // guess-like products.
        if (cart.getGroup().isEmpty()) {
            rvProduct.setVisibility(View.GONE);
            llBottomNav1.setVisibility(View.GONE);
            llBottomNav2.setVisibility(View.GONE);
            llBottomNav3.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            setGuessLike(cart.getReachGive().get(cart.getReachGive().size() - 1).getProducts());
            setNewGuest(cart.getNewRegGift());
        } else {
            // Because the empty branch hides every bottom bar, changeState reapplies the bar set
            // for the current edit mode; it also logs its click event on each such refresh.
            rvProduct.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            changeState(tvEdit.isSelected());
            emptyLayout.setVisibility(View.GONE);
            setCartList(cart);
        }
    }

    /**
     * Edit mode shows only the third bottom bar and labels the button "complete". Normal mode
     * shows the first two bars. Each call logs an analytics event, including calls made during a
     * refresh.
     */
    private void changeState(boolean isEdit) {
        if (isEdit) {
            tvEdit.setText(R.string.c_complete);
            llBottomNav1.setVisibility(View.GONE);
            llBottomNav2.setVisibility(View.GONE);
            llBottomNav3.setVisibility(View.VISIBLE);
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "点击编辑", this);
        } else {
            tvEdit.setText(R.string.co_edit);
            llBottomNav1.setVisibility(View.VISIBLE);
            llBottomNav2.setVisibility(View.VISIBLE);
            llBottomNav3.setVisibility(View.GONE);
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "点击完成", this);
        }
    }

    private void delete() {
        // The selection comes from CartAdapter, which exists only after a non-empty cart was
        // drawn. Nothing is sent when the selection is empty.
        final List<CartProduct> selectProductList = ((CartAdapter) rvProduct.getAdapter()).getSelectProductList();
        if (selectProductList != null && !selectProductList.isEmpty()) {
            final StringBuilder productIds = new StringBuilder();
            int i;
            // Every id except the last is written with a trailing comma, and the last is appended
            // after the loop, where i equals size - 1. For example, ids 12, 34 and 56 give
            // "12,34,56", and a single id 12 gives "12".
            for (i = 0; i < selectProductList.size() - 1; i++) {
                productIds.append(selectProductList.get(i).getProductId()).append(',');
            }
            productIds.append(selectProductList.get(i).getProductId());
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                @Override
                public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                    return apiService.cartDelete(productIds.toString(), "");
                }
            }, new NetUtil.Callback<Cart>() {
                @Override
                public void onSuccess(Cart cart) {
                    super.onSuccess(cart);
                    // Logs one remove event per deleted product, then redraws with the cart the
                    // server returned.
                    for (int i = 0; i < selectProductList.size(); i++) {
                        CartProduct cartProduct = selectProductList.get(i);
                        GoogleAnalyticsUtil.getInstance().productAction(cartProduct.getName(), cartProduct.getProductId(), getPageName(), "remove", CartActivity.this);
                    }
                    refreshPage(cart);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    swipe.setRefreshing(false);
                    hideProgress();
                }
            });
            swipe.setRefreshing(true);
        }
    }

    /**
     * Any result from any started screen, whatever its request or result code, reloads the cart.
     * This covers the gift page (request 0) and the coupon list (request 1).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        get();
        swipe.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        // Flipping the selected state toggles edit mode, and the same state is read again on every
        // refresh.
        if (R.id.tvEdit == v.getId()) {
            v.setSelected(!v.isSelected());
            changeState(v.isSelected());
        } else if (R.id.tvDelete == v.getId() && cart != null) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("My cart", "Clear Checked", "Clear Checked", this);
            // Opens a confirmation dialog first; the deletion itself runs only after the user
            // confirms.
            isAllSelected();
        } else if (R.id.tv2ViewMore == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "点击去凑单", this);
            // Opens the main route with page 1.
            ARouter.getInstance().build("/app/main").withInt("page", 1).navigation();
        } else if (R.id.llCoupon == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "优惠券", this);
            clickCoupon();
        } else if (R.id.llGift == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "赠品", this);
            Intent i = new Intent(this, GiftActivity.class);
            startActivityForResult(i, 0);
        } else if ((R.id.llCheckAll == v.getId() || R.id.llEditCheckAll == v.getId()) && cart != null) {
            showProgress();
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "点击全选", this);
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                @Override
                public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                    // Requests the opposite of the current all-selected flag: "0" when everything
                    // is selected, otherwise "1". The callback's parameter shadows the field, and
                    // refreshPage then replaces the field with the new cart.
                    return apiService.cartSelect("", "1".equals(cart.getIsAllSelected()) ? "0" : "1");
                }
            }, new NetUtil.Callback<Cart>() {
                @Override
                public void onSuccess(Cart cart) {
                    super.onSuccess(cart);
                    refreshPage(cart);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideProgress();
                }
            });
        } else if (R.id.tvCheckout == v.getId() && cart != null) {
            // When the gift flag is "1", the first tap shows the reminder toast, marks the
            // checkout button selected and opens the gift page. The selected state marks that the
            // reminder was given, so a later tap goes on to checkout. Nothing in this class clears
            // it again.
            if ("1".equals(cart.getGiftRemind().getFlagRemind()) && !tvCheckout.isSelected()) {
                UT.showToast(this, cart.getGiftRemind().getFlagRemindText());
                tvCheckout.setSelected(true);
                Intent i = new Intent(this, GiftActivity.class);
                startActivityForResult(i, 0);
            } else {
                // A user who is not logged in is sent to the login route and no checkout request
                // is made.
                if (CoApp.getCoApp().isLogin()) {
                    showProgress();
                    GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "结算", this);
                    NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Checkout>>>() {
                        @Override
                        public Observable<Result<Checkout>> apply(ApiService apiService) throws Exception {
                            return apiService.checkout("1", "", "");
                        }
                    }, new NetUtil.Callback<Checkout>() {
                        @Override
                        public void onSuccess(Checkout checkout) {
                            super.onSuccess(checkout);
                            // The checkout result is passed as a parcelable to the checkout route,
                            // and checkout step 2 is logged with the groups of the stored cart.
                            ARouter.getInstance().build("/checkout/checkout")
                                    .withBoolean("checkLogin", true)
                                    .withParcelable("checkout", checkout)
                                    .navigation();
                            GoogleAnalyticsUtil.getInstance().checkOutWithStation(2, "Checkout", cart.getGroup(), CartActivity.this);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            hideProgress();
                        }
                    });
                } else {
                    ARouter.getInstance().build("/app/login").navigation();
                }

            }


        }
    }

    /**
     * The two branches differ only in the dialog message: one text when every item is selected,
     * another otherwise. Confirming runs delete in both branches, and cancelling does nothing.
     */
    private void isAllSelected() {
        String title = getResources().getString(R.string.c_tips);
        String confirmTv = getResources().getString(R.string.c_positive);
        String cancleTv = getResources().getString(R.string.c_cancel);
        if ("1".equals(cart.getIsAllSelected())) {
            String message = getResources().getString(R.string.c_delete_all);
            DialogUtils.showMessageDialog(this, title, message, confirmTv, cancleTv, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    delete();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        } else {
            String message = getResources().getString(R.string.c_delete_part);
            DialogUtils.showMessageDialog(this, title, message, confirmTv, cancleTv, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    delete();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    private void clickCoupon() {
        // With a coupon in use, this cancels the coupon and then reloads the whole cart. Otherwise
        // it opens the selectable coupon list with request code 1, and its result reloads the cart
        // through onActivityResult.
        if (cart != null && "1".equals(cart.getCoupon().getFlagUsingCoupon())) {
            //使用公共服务类取消优惠券
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    return apiService.cancelCoupon();
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onSuccess(Data data) {
                    super.onSuccess(data);
                    get();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideProgress();
                }
            });

        } else {
            //如果未使用，调出优惠券列表
            ARouter.getInstance().build("/me/coupon")
                    .withBoolean("canCheck", true)
                    .withBoolean("seeInvalidCoupon", false)
                    .withBoolean("checkLogin", true)
                    .navigation(this, 1);
        }
    }

    @Override
    public void onNewGuestSelect(final String productId) {
        showProgress();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
            @Override
            public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                return apiService.myCart(productId);
            }
        }, new NetUtil.Callback<Cart>() {
            @Override
            public void onSuccess(Cart cart) {
                super.onSuccess(cart);
                // The id is stored only after success, so a failed request leaves the earlier
                // choice in place for later get calls.
                CoApp.newGuestProId = productId;
                refreshPage(cart);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
    }
}
