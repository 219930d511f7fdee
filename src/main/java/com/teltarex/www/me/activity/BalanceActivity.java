/*
 * Shows the account balance in a list header above a paged credit history, with a link to the
 * recharge screen. get fetches one page of 25 entries. A pull-down asks for page 1 and replaces
 * the rows, while a pull-up asks for the page after the last loaded one and appends. The page
 * field only moves forward once a page has arrived, so a failed load-more retries the same page
 * next time.
 */
package com.teltarex.www.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Balance;
import com.teltarex.www.common.bean.BalanceList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

@Route(path = "/me/balance")
public class BalanceActivity extends CoActivity implements
        View.OnClickListener {

    private BGARefreshLayout swipe;
    private ListView lvDetail;
    private TextView tvBalance;
    /**
     * Number of the last page loaded; it starts at 1, is set by get's success callback and is
     * reset by a pull-down.
     */
    private int page = 1;

    @Override
    public String getPageName() {
        return "余额";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_balance;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_balance_detail);

        swipe = (BGARefreshLayout) getView(R.id.swipe);

        lvDetail = (ListView) getView(R.id.lvDetail);
        View head = View.inflate(this, R.layout.me_head_balance, null);
        lvDetail.addHeaderView(head);
        tvBalance = (TextView) head.findViewById(R.id.tvBalance);
        head.findViewById(R.id.tvToRecharge).setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {
        swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Reset before the request, so even a failed refresh leaves the counter at 1.
                page = 1;
                get(page, true);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                get(page + 1, false);

                return true;
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // The first page is fetched on every start, including after recreation.
        get(page, true);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tvToRecharge == v.getId())
            ARouter.getInstance().build("/me/recharge")
                    .withBoolean("checkLogin", true)
                    .navigation();
    }

    /**
     * The first call builds the adapter with the rows; later calls clear the rows first when
     * refresh is true, then append. For example, with 25 rows shown a load-more makes 50, while a
     * refresh leaves only the new page.
     */
    private void setPage(List<Balance> balanceList, boolean refresh) {
        // With the header added, the list wraps its adapter in a HeaderViewListAdapter.
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) lvDetail.getAdapter();
        // getAdapter returns null until setAdapter has run, which is how the first call is
        // detected.
        CoAdapter<Balance> adapter = wrapper == null ? null : (CoAdapter<Balance>) wrapper.getWrappedAdapter();
        if (adapter == null) {
            adapter = new CoAdapter<Balance>(this, balanceList, R.layout.me_item_recharge_record) {
                @Override
                protected void convertView(CoAdapter.ViewHolder holder, Balance balance) {
                    holder.setText(R.id.tvPayment, balance.getType())
                            .setText(R.id.tvTime, balance.getTime())
                            .setText(R.id.tvMoney, balance.getAmount())
                            .setText(R.id.tvPaymentMethod, balance.getContent());
                }
            };
            lvDetail.setAdapter(adapter);
        } else {
            if (refresh)
                adapter.getData().clear();
            adapter.addData(balanceList);
        }
    }

    /**
     * The page parameter shadows the field and only becomes the field's value after success. For
     * example, with page at 2 a load-more calls get(3, false), and page turns 3 once the rows are
     * added.
     */
    public void get(final int page, final boolean refresh) {
        NetUtil.newInstance().execute(
                new Function<ApiService, Observable<Result<BalanceList>>>() {
                    @Override
                    public Observable<Result<BalanceList>> apply(ApiService apiService)
                            throws Exception {
                        return apiService.creditHistory(String.valueOf(page), "25");
                    }
                },
                new NetUtil.Callback<BalanceList>() {
                    @Override
                    public void onSuccess(BalanceList balanceList) {
                        super.onSuccess(balanceList);

                        // Each page response carries the current balance, so the header is updated
                        // by refreshes and load-mores alike.
                        tvBalance.setText(balanceList.getCredit());
                        BalanceActivity.this.setPage(balanceList.getList(), refresh);
                        BalanceActivity.this.page = page;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Both ends are called because the same callback serves refresh and
                        // load-more and does not know which one started it.
                        swipe.endRefreshing();
                        swipe.endLoadingMore();
                    }
                }
        );
    }
}
