/*
 * Lists the user's recharge history, loaded in one request and reloaded in full on
 * pull-to-refresh. get calls rechargeBill, turns the swipe spinner on, and turns it off in
 * onCompleted. On success it passes the records to setPage. setPage shows the list when there are
 * records and otherwise swaps in an empty layout. That layout's recharge link opens the recharge
 * screen and closes this one.
 */
package com.teltarex.www.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.RechargeRecord;
import com.teltarex.www.common.bean.RechargeRecordWrapper;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class RechargeRecordActivity extends CoActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipe;
    private ListView lvRecord;
    private TextView tvRechargeNow;
    private LinearLayout emptyLayout;

    @Override
    protected int getLayout() {
        return R.layout.me_act_recharge_record;
    }

    @Override
    public String getPageName() {
        return "充值记录";
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_recharge_record);
        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        lvRecord = (ListView) getView(R.id.lvRecord);
        tvRechargeNow = (TextView) getView(R.id.tvRechargeNow);
        emptyLayout = (LinearLayout) getView(R.id.emptyLayout);
        // The empty layout's image and text are set here, so it reads as "no recharge records"
        // whenever setPage shows it.
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.c_empty_bg);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.c_no_charge_record);

        tvRechargeNow.setOnClickListener(this);

        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
    }

    @Override
    protected void bindEvent() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
    }

    /**
     * A null or empty list hides the swipe container and shows the empty layout; any adapter
     * already set keeps its old rows. A non-empty list reverses the visibility and fills the list.
     */
    private void setPage(final List<RechargeRecord> rechargeRecords) {

        // This list has no header view, so getAdapter returns the CoAdapter directly, with no
        // unwrapping.
        CoAdapter<RechargeRecord> adapter = (CoAdapter<RechargeRecord>) lvRecord.getAdapter();

        if (rechargeRecords != null && rechargeRecords.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            swipe.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // Shares the row layout with the points screen but fills only the time, amount and
                // method slots.
                adapter = new CoAdapter<RechargeRecord>(this, rechargeRecords, R.layout.me_item_recharge_record) {

                    @Override
                    protected void convertView(ViewHolder holder, RechargeRecord rechargeRecord) {
                        holder.setText(R.id.tvTime, rechargeRecord.getTime())
                                .setText(R.id.tvMoney, rechargeRecord.getAmount())
                                .setText(R.id.tvPaymentMethod, rechargeRecord.getName());
                    }
                };
                lvRecord.setAdapter(adapter);
            } else {
                // Data is replaced rather than appended, since get has no paging and each call
                // fetches the whole history.
                adapter.changedData(rechargeRecords);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
        }
    }

    private void get() {
        NetUtil.newInstance()
                .execute(new Function<ApiService, Observable<Result<RechargeRecordWrapper>>>() {
                    @Override
                    public Observable<Result<RechargeRecordWrapper>> apply(ApiService apiService) throws Exception {
                        return apiService.rechargeBill();
                    }
                }, new NetUtil.Callback<RechargeRecordWrapper>() {
                    @Override
                    public void onSuccess(RechargeRecordWrapper rechargeRecordWrapper) {
                        super.onSuccess(rechargeRecordWrapper);

                        setPage(rechargeRecordWrapper.getList());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        swipe.setRefreshing(false);
                    }
                });
        // The spinner covers the first load as well as pull-to-refresh, and only onCompleted turns
        // it off.
        swipe.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRechargeNow) {
            // Opens the recharge screen by its router path, then finishes this screen so it is not
            // left in the back stack under the new one.
            ARouter.getInstance().build("/me/recharge").withBoolean("checkLogin", true).navigation();
            finish();
        }
    }
}
