/*
 * Shows a home-delivery checkout and submits it as an order. toCheckout starts it with a prepared
 * HDCheckout plus product id, frequency and duration, and these are kept across recreation in the
 * saved Bundle. onSuccess draws every field from an HDCheckout, first from the one passed in and
 * later from each reload. The address, delivery time, invoice and payment rows open routed
 * screens, and any return from them fetches the checkout again with submit "0" and redraws it.
 * Submitting sends submit "1" and, on success, opens OrderSuccessActivity and closes this screen.
 */
package com.teltarex.www.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.Address;
import com.teltarex.www.common.bean.HDCheckout;
import com.teltarex.www.common.bean.HDOrderSuccess;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.ordersuccess.OrderSuccessActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDeliveryCheckoutActivity extends CoActivity implements View.OnClickListener {

    /**
     * Also serves as the Intent extra key for the HDCheckout passed in by toCheckout.
     */
    public static final String TAG = HomeDeliveryCheckoutActivity.class.getName();
    private RelativeLayout rlAddress;
    private RelativeLayout rlEmptyAddress;
    private TextView tvInvoice;
    private TextView tvSubmitOrder;
    private TextView tvDeliveryTime;
    /**
     * Only sent back with each request, and left out of it when empty.
     */
    private String duration;
    private HDCheckout checkout;
    private TextView tvPayMethod;
    private ImageView ivProductImage;
    private TextView tvProductName;
    private TextView tvProductPrice;
    private TextView tvFrequency;
    private TextView tvDuration;
    private TextView tvTotal;
    /**
     * Handled the same way as duration.
     */
    private String frequency;
    private TextView tvCustomerName;
    private TextView tvAddressTag;
    private TextView tvReceiveTel;
    private TextView tvReceiveAddress;
    /**
     * Null means no address is chosen; it blocks the delivery time row, the invoice row and
     * submitting.
     */
    private Address address;
    private String productId;
    public static final String DURATION = "duration";
    public static final String FREQUENCY = "frequency";

    @Override
    public String getPageName() {
        return "宅配结算中心";
    }

    /**
     * The checkout goes under TAG, while frequency and duration use the same keys that
     * dataInitializes reads back.
     */
    public static void toCheckout(Context context, HDCheckout checkout, String productId, String frequency, String duration) {
        Intent intent = new Intent(context, HomeDeliveryCheckoutActivity.class);
        intent.putExtra(FREQUENCY, frequency);
        intent.putExtra(DURATION, duration);
        intent.putExtra("productId", productId);
        intent.putExtra(TAG, checkout);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_checkout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DURATION, duration);
        outState.putString(FREQUENCY, frequency);
        outState.putString("productId", productId);
        outState.putParcelable("address", address);
        // Saved under "checkout" rather than TAG, so a restore reads this key while a fresh start
        // reads TAG.
        outState.putParcelable("checkout", checkout);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            duration = savedInstanceState.getString(DURATION);
            frequency = savedInstanceState.getString(FREQUENCY);
            productId = savedInstanceState.getString("productId");
            address = savedInstanceState.getParcelable("address");
            checkout = savedInstanceState.getParcelable("checkout");
        } else {
            Intent i = getIntent();
            // The passed checkout must be non-null, since afterInitializes renders it straight
            // away.
            checkout = i.getParcelableExtra(TAG);
            frequency = i.getStringExtra(FREQUENCY);
            duration = i.getStringExtra(DURATION);
            productId = i.getStringExtra("productId");
        }
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.hd_checkout);
        setBack(R.id.back);
        ((TextView) getView(R.id.tvEmptyAddress)).setText(Html.fromHtml(getString(R.string.hd_address_is_empty_to_add)));
        rlEmptyAddress = (RelativeLayout) getView(R.id.rlEmptyAddress);
        rlAddress = (RelativeLayout) getView(R.id.rlAddress);
        tvCustomerName = (TextView) getView(R.id.tvCustomerName);
        tvAddressTag = (TextView) getView(R.id.tvAddressTag);
        tvReceiveTel = (TextView) getView(R.id.tvTel);
        tvReceiveAddress = (TextView) getView(R.id.tvDeliveryAddress);
        tvDeliveryTime = (TextView) getView(R.id.tvDeliveryTime);
        tvPayMethod = (TextView) getView(R.id.tvPayMethod);
        tvInvoice = (TextView) getView(R.id.tvInvoice);
        ivProductImage = (ImageView) getView(R.id.ivProductImage);
        tvProductName = (TextView) getView(R.id.tvProductName);
        tvProductPrice = (TextView) getView(R.id.tvProductPrice);
        tvFrequency = (TextView) getView(R.id.tvFrequency);
        tvDuration = (TextView) getView(R.id.tvDuration);
        tvTotal = (TextView) getView(R.id.tvTotal);
        tvSubmitOrder = (TextView) getView(R.id.tvSubmitOrder);
    }

    @Override
    protected void bindEvent() {
        rlEmptyAddress.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        getView(R.id.rlInvoice).setOnClickListener(this);
        getView(R.id.rlDeliveryTime).setOnClickListener(this);
        getView(R.id.rlPayMethod).setOnClickListener(this);
        tvSubmitOrder.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // Renders the checkout received at start or restored, before any request is made.
        onSuccess(checkout);
        setInvoice("1".equals(checkout.getInvoice().get("invoice_status")));
    }

    @Override
    public void onClick(View v) {
        // The address rows open the address list with code 2, and the other routes use code 1. All
        // of them use request code 1, so onActivityResult can't tell them apart.
        if (v.getId() == R.id.rlEmptyAddress || v.getId() == R.id.rlAddress) {
            ARouter.getInstance()
                    .build("/me/address/list")
                    .withBoolean("checkLogin", true)
                    .withInt("code", 2)
                    .navigation(this, 1);
        } else if (v.getId() == R.id.rlDeliveryTime) {
            // A delivery time can be chosen only once an address is set.
            if (address == null) {
                UT.showToast(this, getString(R.string.hd_please_select_a_delivery_address));
            } else {
                ARouter.getInstance().build("/checkout/time/select").withBoolean("checkLogin", true).withInt("code", 1).navigation(this, 1);
            }
        } else if (v.getId() == R.id.rlInvoice) {
            if (checkOrder()) {
                // An invoice needs the full checkOrder checks and check_invoice equal to "1"; any
                // other value, or no value, shows the balance-payment toast.
                if (!"1".equals(checkout.getInvoice().get("check_invoice"))) {
                    UT.showToast(this, getString(R.string.hd_the_balance_payment_can_not_invoice));
                } else {
                    ARouter.getInstance().build("/checkout/invoice")
                            .withBoolean("checkLogin", true)
                            .withInt("code", 1)
                            .navigation(this, 1);
                }
            }
        } else if (v.getId() == R.id.rlPayMethod) {
            // An empty delivery time text counts as not chosen, which is what setTime produces for
            // an empty list.
            if (TextUtils.isEmpty(tvDeliveryTime.getText())) {
                UT.showToast(this, getString(R.string.hd_please_select_a_delivery_time));
            } else {
                ARouter.getInstance()
                        .build("/checkout/payment/select")
                        .withBoolean("checkLogin", true)
                        .withInt("code", 1)
                        .navigation(this, 1);
            }
        } else if (v.getId() == R.id.tvSubmitOrder) {
            if (checkOrder()) {
                doReq("1");
            }
        }
    }

    /**
     * Checks the address, then the delivery time, then the payment. The first one missing shows
     * its toast and the method returns false, so it returns true only when all three are present.
     */
    private boolean checkOrder() {
        if (address == null) {
            UT.showToast(this, getString(R.string.hd_please_select_a_delivery_address));
        } else if (TextUtils.isEmpty(tvDeliveryTime.getText())) {
            UT.showToast(this, getString(R.string.hd_please_select_a_delivery_time));
        } else if (TextUtils.isEmpty(tvPayMethod.getText())) {
            UT.showToast(this, getString(R.string.hd_please_select_a_pay_method));
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request code, result code and data, so every return, a cancel included,
        // reloads the checkout and redraws it through onSuccess.
        doReq("0");
    }

    /**
     * The checkout and its getInvoice() map must both be non-null, because the invoice_status
     * lookup dereferences them.
     */
    public void onSuccess(HDCheckout checkout) {
        this.checkout = checkout;
        setAddress(checkout.getAddress());
        setInvoice("1".equals(checkout.getInvoice().get("invoice_status")));
        setTime(checkout.getShippingTime());
        tvPayMethod.setText(checkout.getPayment());
        tvProductName.setText(checkout.getName());
        tvProductPrice.setText(checkout.getPrice());
        GlideUtil.load(this, checkout.getImage(), ivProductImage);
        tvFrequency.setText(checkout.getTextFrequency());
        tvDuration.setText(checkout.getTextDuration());
        tvTotal.setText(checkout.getTextTotal());
    }

    private void setTime(List<String> times) {
        // Joins the times with newlines and puts none after the last. For ["Mon 9-12", "Tue
        // 9-12"], n is 1, the loop adds "Mon 9-12\n" and "Tue 9-12" follows. An empty list gives
        // empty text.
        int n = times.size() - 1;
        StringBuilder sb = new StringBuilder();
        if (!times.isEmpty()) {
            for (int i = 0; i < n; i++) {
                sb.append(times.get(i)).append('\n');
            }
            // Indexes with the size of checkout.getShippingTime(), which matches times because
            // onSuccess passes that same list after setting checkout.
            sb.append(times.get(checkout.getShippingTime().size() - 1));
        }
        tvDeliveryTime.setText(sb.toString());
    }

    public void setAddress(Address address) {
        this.address = address;
        // Null shows the empty-address prompt in place of the address block.
        if (address == null) {
            rlEmptyAddress.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.GONE);
        } else {
            rlEmptyAddress.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            tvCustomerName.setText(String.format("%s %s", address.getFirstname(), address.getLastname()));
            if (address.getAddressTag() != null) {
                tvAddressTag.setVisibility(View.VISIBLE);
                tvAddressTag.setText(address.getAddressTag().getName());
            } else {
                // INVISIBLE rather than GONE keeps the tag's space in the layout.
                tvAddressTag.setVisibility(View.INVISIBLE);
            }
            tvReceiveTel.setText(address.getPhone());
            // City, district and street address are joined with single spaces.
            tvReceiveAddress.setText(String.format("%s %s %s", address.getCityName(), address.getDistrictName(), address.getAddress()));
        }
    }

    public void setInvoice(boolean needInvoice) {
        // Without an invoice the row text is left empty.
        tvInvoice.setText(needInvoice ? getString(R.string.hd_yes) : "");
    }

    private void doReq(final String submit) {
        if ("1".equals(submit)) {
            // Blocks repeat taps while the order request runs. It is enabled again when the
            // request ends, also when the server refuses the order.
            tvSubmitOrder.setEnabled(false);
        }
        final Map<String, String> map = new HashMap<>();
        // Duration and frequency are sent only when present. Product id and submit are always
        // sent, and first_checkout is always "0".
        if (!TextUtils.isEmpty(duration)) {
            map.put(DURATION, duration);
        }
        if (!TextUtils.isEmpty(frequency)) {
            map.put(FREQUENCY, frequency);
        }
        map.put("first_checkout", "0");
        map.put("product_id", productId);
        map.put("submit", submit);
        if ("1".equals(submit)) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<HDOrderSuccess>>>() {
                @Override
                public Observable<Result<HDOrderSuccess>> apply(ApiService apiService) throws Exception {
                    return apiService.submitHDCheckout(map);
                }
            }, new NetUtil.Callback<HDOrderSuccess>() {
                @Override
                public void onSuccess(HDOrderSuccess hdOrderSuccess) {
                    super.onSuccess(hdOrderSuccess);
                    tvSubmitOrder.setEnabled(true);
                    Intent i = new Intent(HomeDeliveryCheckoutActivity.this, OrderSuccessActivity.class);
                    i.putExtra("data", hdOrderSuccess);
                    startActivity(i);
                    // Removes this screen once the success screen has been started.
                    finish();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    tvSubmitOrder.setEnabled(true);
                }
            });
        } else {
            // Reload path: the returned checkout replaces the field and redraws the whole page.
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<HDCheckout>>>() {
                @Override
                public Observable<Result<HDCheckout>> apply(ApiService apiService) throws Exception {
                    return apiService.loadHDCheckout(map);
                }
            }, new NetUtil.Callback<HDCheckout>() {
                @Override
                public void onSuccess(HDCheckout hdCheckout) {
                    super.onSuccess(hdCheckout);
                    // Qualified with the outer class because the callback's own onSuccess has the
                    // same name and would be called instead.
                    HomeDeliveryCheckoutActivity.this.onSuccess(hdCheckout);
                }
            });
        }
    }
}
