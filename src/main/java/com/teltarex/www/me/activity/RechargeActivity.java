/*
 * Lets the user top up their account balance. It fetches the recharge options (balance, preset
 * amounts, payment methods and a notice), preselects the first amount and method, and shows them
 * in a grid and a list. Taps on either move a selected flag from the old item to the new one.
 * "Recharge now" posts the chosen amount and method code and hands the returned payment data to
 * PayUtil. The loaded reply and both selections are saved with the instance state, so a recreated
 * screen redraws them without a new request.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Amount;
import com.teltarex.www.common.bean.Recharge;
import com.teltarex.www.common.bean.RechargeMethod;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.pay.OnlinePayWrapper;
import com.teltarex.www.common.util.pay.PayUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.AmountAdapter;
import com.teltarex.www.me.adapter.RechargeMethodAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/me/recharge")
public class RechargeActivity extends CoActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvBalance;
    private AmountAdapter amountAdapter;
    private GridView gvAmount;
    private ListView lvRechargeMethod;
    private RechargeMethodAdapter rechargeMethodAdapter;
    private TextView rechargeNoticeTv;

    /**
     * Last options reply; onSaveInstanceState keeps it, and afterInitializes uses it to redraw
     * instead of fetching again.
     */
    private Recharge recharge;

    /**
     * Current choices, each marked with setSelected(true). onClick requires both to be non-null
     * before it starts a recharge.
     */
    private Amount selectedAmount;
    private RechargeMethod rechargeMethod;

    @Override
    public String getPageName() {
        return "账户充值";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_recharge;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match the ones afterInitializes reads back.
        outState.putParcelable("recharge", recharge);
        outState.putParcelable("selectedAmount", selectedAmount);
        outState.putParcelable("rechargeMethod", rechargeMethod);
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_account_recharge);

        tvBalance = (TextView) getView(R.id.tvBalance);
        gvAmount = (GridView) getView(R.id.gvAmount);
        rechargeNoticeTv = (TextView) getView(R.id.recharge_notice_tv);
        lvRechargeMethod = (ListView) getView(R.id.lvRechargeMethod);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.flRechargeRecord).setOnClickListener(this);
        getView(R.id.tvRechargeNow).setOnClickListener(this);
        gvAmount.setOnItemClickListener(this);
        lvRechargeMethod.setOnItemClickListener(this);

    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // The first creation fetches. On restore the saved values are shown again, and only a
        // screen saved before its first reply fetches.
        if (savedInstanceState == null) {
            get();
        } else {
            recharge = savedInstanceState.getParcelable("recharge");
            selectedAmount = savedInstanceState.getParcelable("selectedAmount");
            rechargeMethod = savedInstanceState.getParcelable("rechargeMethod");
            if (recharge != null) {
                setPage(recharge);
            } else {
                get();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.flRechargeRecord == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("MyAccount", "click", "个人中心_账户充值_点击充值记录", this);
            startActivity(new Intent(this, RechargeRecordActivity.class));
        } else if (R.id.tvRechargeNow == v.getId() && rechargeMethod != null && selectedAmount != null) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("MyAccount", "click", "点击充值", this);
            recharge(v, selectedAmount.getAmount(), rechargeMethod.getCode());
        }
    }

    /**
     * Stores the reply, then fills the balance and both selectors. The adapters are created on the
     * first call and given new data on later calls, such as after a restore.
     */
    private void setPage(Recharge recharge) {

        this.recharge = recharge;

        tvBalance.setText(recharge.getBalance());

        if (amountAdapter == null) {
            amountAdapter = new AmountAdapter(this, recharge.getAmount());
            gvAmount.setAdapter(amountAdapter);
        } else {
            amountAdapter.changedData(recharge.getAmount());
        }

        if (rechargeMethodAdapter == null) {
            rechargeMethodAdapter = new RechargeMethodAdapter(this, recharge.getRechargeMethod());
            lvRechargeMethod.setAdapter(rechargeMethodAdapter);
        } else {
            rechargeMethodAdapter.changedData(recharge.getRechargeMethod());
        }

        // The notice is made visible here, once a reply has supplied its text.
        rechargeNoticeTv.setVisibility(View.VISIBLE);
        rechargeNoticeTv.setText(recharge.getRechargeNotice());
    }

    private void get() {
        NetUtil.newInstance()
                .execute(new Function<ApiService, Observable<Result<Recharge>>>() {
                    @Override
                    public Observable<Result<Recharge>> apply(ApiService apiService) throws Exception {
                        return apiService.rechargeMethod();
                    }
                }, new NetUtil.Callback<Recharge>() {
                    @Override
                    public void onSuccess(Recharge recharge) {
                        super.onSuccess(recharge);
                        // Preselect the first amount and the first method
                        if (recharge.getAmount() != null && !recharge.getAmount().isEmpty()) {
                            selectedAmount = recharge.getAmount().get(0);
                            selectedAmount.setSelected(true);
                        }

                        if (recharge.getRechargeMethod() != null && !recharge.getRechargeMethod().isEmpty()) {
                            rechargeMethod = recharge.getRechargeMethod().get(0);
                            rechargeMethod.setSelected(true);
                        }

                        setPage(recharge);
                    }
                });
    }

    /**
     * v is the tapped button. It is disabled while the order request runs and re-enabled in
     * onCompleted, so a second tap cannot start another order in the meantime.
     */
    private void recharge(final View v, final String amount, final String method) {
        NetUtil.newInstance()
                .execute(new Function<ApiService, Observable<Result<OnlinePayWrapper>>>() {
                             @Override
                             public Observable<Result<OnlinePayWrapper>> apply(ApiService apiService) throws Exception {
                                 return apiService.recharge(amount, method);
                             }
                         }
                        , new NetUtil.Callback<OnlinePayWrapper>() {
                            @Override
                            public void onSuccess(OnlinePayWrapper onlinePayWrapper) {
                                super.onSuccess(onlinePayWrapper);
                                // The payment data from the reply is passed with this activity to
                                // PayUtil, which carries out the payment.
                                PayUtil.pay(RechargeActivity.this, onlinePayWrapper.getData(), new PayUtil.OnPayResult() {
                                    @Override
                                    public void success() {

                                    }
                                });
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                hideProgress();
                                v.setEnabled(true);
                            }
                        });
        // The progress indicator and the disabled button are both undone in onCompleted.
        showProgress();
        v.setEnabled(false);
    }

    /**
     * Serves both selectors, telling them apart by the parent view. The old item's flag is cleared
     * before the tapped one is set, so only one item per selector is marked. For example, tapping
     * amount 2 while amount 0 is chosen turns 0 off and 2 on, and notifyDataSetChanged redraws
     * both rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Compared by reference to the fields set in viewsInitializes.
        if (parent == gvAmount) {

            if (selectedAmount != null) {
                selectedAmount.setSelected(false);
            }

            selectedAmount = amountAdapter.getItem(position);
            selectedAmount.setSelected(true);

            amountAdapter.notifyDataSetChanged();

        } else if (parent == lvRechargeMethod) {
            if (rechargeMethod != null) {
                rechargeMethod.setSelected(false);
            }

            rechargeMethod = rechargeMethodAdapter.getItem(position);

            rechargeMethod.setSelected(true);

            rechargeMethodAdapter.notifyDataSetChanged();
        }
    }
}
