/*
 * Shows one home-delivery order, fetched by its order id, and offers actions on it. The id comes
 * from the launching intent, or from saved state along with the last detail. afterInitializes
 * starts getOrder, whose success callback fills every view through initPage and whose completion
 * hides the progress indicator. Buttons pay, copy the order code, or open pages to change
 * frequency, address or next delivery time. Most of them need detail to be loaded. Coming back
 * from any page started for a result calls getOrder again, so the screen shows the server's latest
 * state.
 */
package com.teltarex.www.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.homedelivery.R;
import com.teltarex.www.changenexttime.ChangeNextDeliveryActivity;
import com.teltarex.www.common.bean.Address;
import com.teltarex.www.common.bean.HDOrderDetail;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.ClipUtils;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.util.pay.PayUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

/**
 * 描述： 宅配订单详情
 */

public class OrderDetailActivity extends CoActivity implements View.OnClickListener {
    /**
     * Last loaded order, or null before the first successful fetch; onClick actions other than the
     * next delivery time change do nothing while it is null.
     */
    private HDOrderDetail detail;
    /**
     * Key for every fetch and for the next delivery time page; it is set in dataInitializes.
     */
    private String orderId;

    @Override
    public String getPageName() {
        return "宅配订单详情";
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_order_detail;
    }

    /**
     * Saves both the id and the loaded detail so the recreated activity can fetch again and still
     * handle clicks before the refetch returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("detail", detail);
        outState.putString("orderId", orderId);
    }

    /**
     * A fresh launch reads the id from the intent extra; a recreated activity reads both values
     * from the saved bundle instead.
     */
    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            orderId = getIntent().getStringExtra("orderId");
        } else {
            orderId = savedInstanceState.getString("orderId");
            detail = savedInstanceState.getParcelable("detail");
        }
    }

    private TextView tvOrderCode;
    private TextView tvCopyCode;
    private TextView tvOrderAdded;
    private TextView tvOrderStatus;
    private TextView tvNextDeliveryTime;
    private TextView tvPayMethod;
    private TextView tvInvoiceType;
    private TextView tvInvoiceName;
    private TextView tvInvoiceTel;
    private TextView tvInvoiceAddress;
    private TextView tvCustomerName;
    private TextView tvAddressTag;
    private TextView tvReceiveTel;
    private TextView tvReceiveAddress;
    private ImageView ivProductImage;
    private TextView tvProductName;
    private TextView tvProductUnit;
    private TextView tvPrice;
    private TextView tvPayTotal;
    private TextView tvPayNow;
    private RecyclerView rvSubOrder;
    private View tvChangeFrequency;
    private View tvChangeAddress;
    private View tvChangeNextDeliveryTime;
    /**
     * Created on the first successful load and reused after that, so refetches only swap its data.
     */
    private OrderDetailChildOrderInAdapter adapter;

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.hd_home_delivery_orders);
        setBack(R.id.back);
        tvOrderCode = (TextView) getView(R.id.tvOrderCode);
        tvCopyCode = (TextView) getView(R.id.tvCopyCode);
        tvOrderAdded = (TextView) getView(R.id.tvOrderAdded);
        tvOrderStatus = (TextView) getView(R.id.tvOrderStatus);
        tvNextDeliveryTime = (TextView) getView(R.id.tvNextDeliveryTime);
        tvPayMethod = (TextView) getView(R.id.tvPayMethod);
        tvInvoiceType = (TextView) getView(R.id.tvInvoiceType);
        tvInvoiceName = (TextView) getView(R.id.tvInvoiceName);
        tvInvoiceTel = (TextView) getView(R.id.tvInvoiceTel);
        tvInvoiceAddress = (TextView) getView(R.id.tvInvoiceAddress);
        tvCustomerName = (TextView) getView(R.id.tvCustomerName);
        tvAddressTag = (TextView) getView(R.id.tvAddressTag);
        tvReceiveTel = (TextView) getView(R.id.tvReceiveTel);
        tvReceiveAddress = (TextView) getView(R.id.tvReceiveAddress);
        ivProductImage = (ImageView) getView(R.id.ivProductImage);
        tvProductName = (TextView) getView(R.id.tvProductName);
        tvProductUnit = (TextView) getView(R.id.tvProductUnit);
        tvPrice = (TextView) getView(R.id.tvPrice);
        tvPayTotal = (TextView) getView(R.id.tvPayTotal);
        tvPayNow = (TextView) getView(R.id.tvPayNow);
        rvSubOrder = (RecyclerView) getView(R.id.rvSubOrder);
        // Sub-orders scroll horizontally; a RecyclerView lays out no items until a layout manager
        // is set.
        rvSubOrder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvChangeFrequency = getView(R.id.tvChangeFrequency);
        tvChangeAddress = getView(R.id.tvChangeAddress);
        tvChangeNextDeliveryTime = getView(R.id.tvChangeNextDeliveryTime);
    }

    @Override
    protected void bindEvent() {
        tvCopyCode.setOnClickListener(this);
        tvPayNow.setOnClickListener(this);
        tvChangeFrequency.setOnClickListener(this);
        tvChangeAddress.setOnClickListener(this);
        tvChangeNextDeliveryTime.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        getOrder();
        showProgress();
    }

    /**
     * The change-frequency and change-address routes and the next delivery time page are started
     * for a result, so returning from them triggers onActivityResult and a refetch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvPayNow) {
            if (detail != null) {
                // Pays using the server's home-delivery order id; the success callback is empty,
                // so a completed payment does not refresh the page here.
                PayUtil.hdPay(this, detail.getHomeDeliveryOrderId(), new PayUtil.OnPayResult() {
                    @Override
                    public void success() {

                    }
                });
            }
        } else if (v.getId() == R.id.tvChangeFrequency && detail != null) {
            // Passes code 2 and the order id to the routed time-selection page; the request code 1
            // brings control back through onActivityResult.
            ARouter.getInstance().build("/checkout/time/select")
                    .withBoolean("checkLogin", true)
                    .withInt("code", 2)
                    .withString("orderId", detail.getHomeDeliveryOrderId())
                    .navigation(this, 1);
        } else if (v.getId() == R.id.tvChangeAddress && detail != null) {
            // Same pattern for the address list route, with code 3.
            ARouter.getInstance().build("/me/address/list")
                    .withBoolean("checkLogin", true)
                    .withInt("code", 3)
                    .withString("orderId", detail.getHomeDeliveryOrderId())
                    .navigation(this, 1);
        } else if (v.getId() == R.id.tvChangeNextDeliveryTime) {
            // Unlike the other actions, this does not check detail, because it only needs orderId.
            Intent intent = new Intent(this, ChangeNextDeliveryActivity.class);
            intent.putExtra("orderId", orderId);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.tvCopyCode && detail != null) {
            // Copies the home-delivery order id from the loaded detail, not the orderId field,
            // then confirms with a toast.
            ClipUtils.clipText(this, detail.getHomeDeliveryOrderId());
            UT.showToast(this, getResources().getString(R.string.c_copy_success));
        }
    }

    /**
     * Stores the fetched detail even when it is null; a null detail leaves the views as they were
     * but blocks the actions that need detail.
     */
    public void initPage(HDOrderDetail detail) {
        this.detail = detail;
        if (detail != null) {
            tvOrderCode.setText(getString(R.string.hd_order_id_, detail.getHomeDeliveryOrderId()));
            tvOrderAdded.setText(String.format("%s%s", getString(R.string.hd_order_time), detail.getDateAdd()));
            tvOrderStatus.setText(detail.getStatus());
            tvNextDeliveryTime.setText(detail.getNextShippingTime());
            tvPayMethod.setText(detail.getPayment());
            setInvoice(detail.getInvoice());
            setAddress(detail.getAddress());

            GlideUtil.load(this, detail.getProductImg(), ivProductImage);
            tvProductName.setText(detail.getProductName());
            tvProductUnit.setText(detail.getUnit());
            tvPrice.setText(detail.getProductPrice());
            tvPayTotal.setText(detail.getTotal());
            // The pay button is shown only when checkPayment is exactly "1"; any other value,
            // including null, hides it.
            tvPayNow.setVisibility("1".equals(detail.getCheckPayment()) ? View.VISIBLE : View.GONE);

            if (adapter == null) {
                adapter = new OrderDetailChildOrderInAdapter(this, detail.getSubOrders());
                rvSubOrder.setAdapter(adapter);
            } else {
                adapter.setData(detail.getSubOrders());
            }

            // The three change actions are enabled only for status value "1"; every other status
            // disables them.
            if ("1".equals(detail.getStatusValue())) {
                tvChangeFrequency.setEnabled(true);
                tvChangeAddress.setEnabled(true);
                tvChangeNextDeliveryTime.setEnabled(true);
            } else {
                tvChangeFrequency.setEnabled(false);
                tvChangeAddress.setEnabled(false);
                tvChangeNextDeliveryTime.setEnabled(false);
            }
        }
    }

    /**
     * The invoice map must be non-null. An invoice_status of "1" shows the type and name rows and
     * fills all four invoice fields; any other value hides the rows that contain the type and name
     * views.
     */
    private void setInvoice(Map<String, String> invoice) {
        if ("1".equals(invoice.get("invoice_status"))) {
            ((View) tvInvoiceType.getParent()).setVisibility(View.VISIBLE);
            ((View) tvInvoiceName.getParent()).setVisibility(View.VISIBLE);
            // An invoice_type of "1" means a company invoice; any other value, including a missing
            // key, shows personal.
            tvInvoiceType.setText("1".equals(invoice.get("invoice_type")) ? R.string.hd_company : R.string.hd_personal);
            tvInvoiceName.setText(invoice.get("invoice_new_name"));
            tvInvoiceTel.setText(invoice.get("invoice_new_tel"));
            tvInvoiceAddress.setText(invoice.get("invoice_new_address"));
        } else {
            ((View) tvInvoiceType.getParent()).setVisibility(View.GONE);
            ((View) tvInvoiceName.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * The address must be non-null. The name is shown as first name then last name, and the full
     * address as province, city, district and street, separated by spaces.
     */
    private void setAddress(Address address) {
        tvCustomerName.setText(String.format("%s %s", address.getFirstname(), address.getLastname()));
        // The tag label is hidden when the address has no tag, so a stale tag from an earlier load
        // is not left visible.
        if (address.getAddressTag() == null) {
            tvAddressTag.setVisibility(View.GONE);
        } else {
            tvAddressTag.setVisibility(View.VISIBLE);
            tvAddressTag.setText(address.getAddressTag().getName());
        }
        tvReceiveTel.setText(address.getPhone());
        tvReceiveAddress.setText(String.format("%s %s %s %s"
                , address.getProvinceName()
                , address.getCityName()
                , address.getDistrictName()
                , address.getAddress())
        );
    }

    /**
     * Refetches after every returning page, whatever the request or result code, even when nothing
     * was changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrder();
    }

    /**
     * Builds the request from the api service with the current orderId. Results arrive through the
     * callback: onSuccess renders the page and onCompleted hides the progress indicator that
     * afterInitializes showed.
     */
    private void getOrder() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<HDOrderDetail>>>() {
            @Override
            public Observable<Result<HDOrderDetail>> apply(ApiService apiService) throws Exception {
                return apiService.getHDOrderDetail(orderId);
            }
        }, new NetUtil.Callback<HDOrderDetail>() {
            @Override
            public void onSuccess(HDOrderDetail hdOrderDetail) {
                super.onSuccess(hdOrderDetail);
                initPage(hdOrderDetail);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
    }
}
