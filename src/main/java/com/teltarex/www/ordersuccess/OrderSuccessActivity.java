/*
 * Shows the result screen after a home delivery order is placed: order code, reminders, payment
 * method and total, with actions to pay and to view the order. On first creation the
 * HDOrderSuccess comes from the launching intent; after recreation it comes from saved state along
 * with the toMain flag. onSaveInstanceState writes both under the same keys that dataInitializes
 * reads. viewsInitializes reads data directly, so it relies on dataInitializes having filled it.
 */
package com.teltarex.www.ordersuccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.HDOrderSuccess;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.util.pay.PayUtil;
import com.teltarex.www.orderdetail.OrderDetailActivity;

public class OrderSuccessActivity extends CoActivity implements View.OnClickListener {

    private TextView tvTotal;
    private TextView tvPayment;
    private TextView tvTip;
    private TextView tvOrderCode;
    private HDOrderSuccess data;

    /**
     * Saved and restored together with data; while it is true, each onResume navigates to the main
     * screen.
     */
    private boolean toMain;

    @Override
    public String getPageName() {
        return "宅配结算成功";
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_order_success;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", data);
        outState.putBoolean("toMain", toMain);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        super.dataInitializes(savedInstanceState);
        if (null == savedInstanceState) {
            data = getIntent().getParcelableExtra("data");
        } else {
            data = savedInstanceState.getParcelable("data");
            toMain = savedInstanceState.getBoolean("toMain");
        }
    }

    @Override
    protected void viewsInitializes() {
        swipeCloseLayout.setSwipeEnabled(false);

        setBack(R.id.back);
        setTitle(R.id.tvTitle, getString(R.string.hd_order_success));


        tvTip = (TextView) getView(R.id.tvTip);
        tvTotal = (TextView) getView(R.id.tvTotal);
        tvPayment = (TextView) getView(R.id.tvPayment);
        tvOrderCode = (TextView) getView(R.id.tvOrderCode);

        tvOrderCode.setText(getString(R.string.hd_order_id_, data.getOrderId()));
        // The two reminders are joined with no separator, and String.format prints a null part as
        // the text "null".
        tvTip.setText(String.format("%s%s", data.getDeliveryRemind(), data.getPaymentTimeRemind()));
        tvPayment.setText(data.getPayment());
        tvTotal.setText(String.format("%s%s", getString(R.string.hd_total_amo_payable_), data.getOrderTotal()));

        // The pay button is hidden only when hasPaid is exactly "1"; any other value, null
        // included, leaves it visible.
        if ("1".equals(data.getHasPaid()))
            getView(R.id.tvGotoPay).setVisibility(View.GONE);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.tvGotoPay).setOnClickListener(this);
        getView(R.id.llViewDetail).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, the first one included, and sends page 1 to the main
        // route as an int extra.
        if (toMain) {
            ARouter.getInstance()
                    .build("/app/main")
                    .withInt("page", 1)
                    .navigation();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.tvGotoPay == v.getId()) {
            // Pays by order id; the empty callback leaves this screen unchanged after payment.
            PayUtil.hdPay(this, data.getOrderId(), new PayUtil.OnPayResult() {
                @Override
                public void success() {

                }
            });
        } else if (R.id.llViewDetail == v.getId()) {
            // Opens the detail by explicit class, with the same "orderId" extra key that the order
            // list uses.
            Intent i = new Intent(this, OrderDetailActivity.class);
            i.putExtra("orderId", data.getOrderId());
            startActivity(i);
        }
    }
}
