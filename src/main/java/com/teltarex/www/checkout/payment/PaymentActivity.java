/*
 * Lets the user choose a payment method, with an optional account-balance row placed as a header
 * above the adapter's list. requestCode, from the launching Intent or from saved state, picks
 * which endpoint path the requests use. The first loadData(false) fetches the options, and
 * loadCompleted fills the header and the adapter. Each later choice, either a list click via
 * onPaymentSelected or turning the balance on, calls loadData(true). That call posts the chosen
 * payment code and balance flag and, on success, logs an analytics event and closes the screen.
 */
package com.teltarex.www.checkout.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.checkout.R;
import com.teltarex.www.common.bean.Payment;
import com.teltarex.www.common.bean.PaymentWrapper;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/checkout/payment/select")
public class PaymentActivity extends CoActivity implements CheckoutPaymentAdapter.OnPaymentSelectedListener{

    private ListView lvPayments;
    private CheckoutPaymentAdapter adapter;
    private View header;
    private TextView tvBalance, tvBalanceCheck;
    private Payment balance;
    private int requestCode;//请求code，决定请求的接口

    @Override
    public String getPageName() {
        return "支付方式";
    }

    @Override
    protected int getLayout() {
        return R.layout.co_act_payment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The balance and request code survive recreation; the payment list itself is not saved.
        outState.putParcelable("balance", balance);
        outState.putInt("code", requestCode);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            requestCode = getIntent().getIntExtra("code", 0);
        } else {
            requestCode = savedInstanceState.getInt("code");
            balance = savedInstanceState.getParcelable("balance");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.co_payment);
        // Hidden, so choices are committed through row and header clicks instead.
        findViewById(R.id.tvComplete).setVisibility(View.GONE);
        lvPayments = (ListView) getView(R.id.lvPayments);
        // The header reuses the adapter's row layout, so it has the same tvTitle and tvCheck ids.
        header = View.inflate(this, R.layout.co_item_payment_method, null);
        tvBalance = (TextView) header.findViewById(R.id.tvTitle);
        tvBalance.setTextColor(getResources().getColor(R.color.c_text1));
        tvBalanceCheck = (TextView) header.findViewById(R.id.tvCheck);
        tvBalanceCheck.setBackgroundResource(R.drawable.co_selector_checkbox);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.tvComplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A balance whose value is "0" cannot be toggled.
                if(!"0".equals(balance.getValue())) {
                    balance.setSelect(!balance.isSelect());
                    tvBalanceCheck.setSelected(balance.isSelect());
                }
                // When the selected balance covers the order, the adapter hides the other methods;
                // otherwise they show again. Only turning the balance on submits.
                adapter.setBalanceEnough(balance.isSelect() && isBalanceEnough());
                if(balance.isSelect())
                    loadData(true);
            }
        });
    }

    private boolean isBalanceEnough(){
        // Both strings are parsed as ints: a value of "120" against an order total of "100" gives
        // 20 >= 0, so true; a value of "80" gives false.
        return balance != null && balance.isSelect() && (Integer.parseInt(balance.getValue()) - Integer.parseInt(balance.getOrderTotal())) >= 0;
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        loadData(false);
    }

    public void loadCompleted(PaymentWrapper payment){
        // Removing first keeps repeated loads from stacking headers; it is added back only when
        // the response carries a balance entry.
        lvPayments.removeHeaderView(header);
        if(payment.getBalance() != null && !payment.getBalance().isEmpty()){
            balance = (Payment) payment.getBalance().get(0);
            tvBalance.setText(balance.getText());
            tvBalanceCheck.setSelected(balance.isSelect());
            lvPayments.addHeaderView(header);
        }
        // The adapter is created once; later loads swap its data in place.
        if(adapter == null) {
            adapter = new CheckoutPaymentAdapter(this, payment, R.layout.co_item_payment_method);
            lvPayments.setAdapter(adapter);
            adapter.setOnPaymentSelectedListener(this);
        } else {
            adapter.setData(payment);
            adapter.setOnPaymentSelectedListener(this);
        }
        // Applies the hide-when-covered rule to the fresh data.
        adapter.setBalanceEnough(isBalanceEnough());
    }

    private void loadData(final boolean submit){
        showProgress();
        final String url;
        // Any code other than 0 or 1 leaves the path empty.
        switch (requestCode){
            case 0:
                url = "Checkout/choosePayment";
                break;
            case 1:
                url = "HomeDelivery/choosePayment";
                break;
            default:
                url = "";
                break;
        }
        final String payment, b;
        // In fetch mode both fields are empty strings. In submit mode, payment is the adapter's
        // chosen code, or "" if there is none, and b is "1" only when a balance exists and is
        // selected.
        payment = submit ? (adapter != null && adapter.getPm() != null ? adapter.getPm().getCode() : "") : "";
        b = submit ? (balance == null ? "0" : (balance.isSelect() ? "1" : "0")) : "";
        if(payment != null)
            request(url, payment, b, submit);
    }

    private void request(final String url, final String payment, final String b, final boolean submit) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<PaymentWrapper>>>() {
            @Override
            public Observable<Result<PaymentWrapper>> apply(ApiService apiService) throws Exception {
                return apiService.payment(url, payment, b);
            }
        }, new NetUtil.Callback<PaymentWrapper>() {

            @Override
            public void onCompleted() {
                // Hides the progress shown by loadData.
                super.onCompleted();
                hideProgress();
            }

            @Override
            public void onSuccess(PaymentWrapper paymentWrapper) {
                super.onSuccess(paymentWrapper);
                // A fetch fills the screen; a submit logs, e.g., "balance:1,other:" plus the code,
                // then closes.
                if(!submit){
                    loadCompleted(paymentWrapper);
                } else {
                    GoogleAnalyticsUtil.getInstance().eventStatistics("支付方式", "click", "balance:" + b + ",other:" + (payment == null ? "" : payment), PaymentActivity.this);
                    finish();
                }
            }
        });
    }

    @Override
    public void onPaymentSelected() {
        loadData(true);
    }
}
