/*
 * Shows the user's home delivery orders in a pull-to-refresh list, with an empty placeholder when
 * there are none, and opens OrderDetailActivity for a tapped row. A load starts once in
 * afterInitializes and again on each pull. NetUtil hands the response to onSuccess, which builds
 * or refills the adapter through initPage, and onCompleted then stops the spinner and hides the
 * progress indicator. The adapter is created on the first result and reused afterwards, so the
 * views from viewsInitializes must exist before any response arrives.
 */
package com.teltarex.www.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.HDOrderWrapper;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.orderdetail.OrderDetailActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Registers this screen with ARouter under this path so it can be opened by route.
 */
@Route(path = "/hd/order/list")
public class OrderListActivity extends CoActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout swipe;
    private ListView lvOrders;
    private View emptyLayout;

    private OrderListAdapter adapter;

    @Override
    public String getPageName() {
        return "宅配订单列表";
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_order_list;
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.hd_home_delivery_orders);
        setBack(R.id.back);

        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));

        lvOrders = (ListView) getView(R.id.lvOrders);

        emptyLayout = getView(R.id.llEmptyLayout);
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.c_empty_bg);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.hd_you_has_not_order);
    }

    @Override
    protected void bindEvent() {
        swipe.setOnRefreshListener(this);
        lvOrders.setOnItemClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // Starts the first load the same way a pull does; onCompleted hides the progress indicator
        // shown next.
        onRefresh();
        showProgress();
    }

    private void initPage(List<HDOrderWrapper.Order> orders) {
        swipe.setRefreshing(false);

        // The first result creates and attaches the adapter; later results only swap its data, so
        // the ListView keeps the same adapter.
        if (null == adapter) {
            adapter = new OrderListAdapter(this, orders, R.layout.hd_item_orderlist);
            lvOrders.setAdapter(adapter);
        } else {
            adapter.setData(orders);
        }

        // Checks the adapter's data rather than the argument, so a null or empty result shows the
        // placeholder and hides the list.
        if (null == adapter.getData() || adapter.getData().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvOrders.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            lvOrders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<HDOrderWrapper>>>() {
            @Override
            public Observable<Result<HDOrderWrapper>> apply(ApiService apiService) throws Exception {
                // The same fixed arguments go out on every refresh, so no other page is ever
                // requested.
                return apiService.getHDOrderList("1", "1000");
            }
        }, new NetUtil.Callback<HDOrderWrapper>() {

            @Override
            public void onSuccess(HDOrderWrapper hdOrderWrapper) {
                super.onSuccess(hdOrderWrapper);
                // A null or empty order list still ends in initPage, which shows the placeholder
                // for both.
                initPage(hdOrderWrapper.getOrderList());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // initPage also stops the spinner, but it runs only on success, so it is stopped
                // here as well.
                swipe.setRefreshing(false);
                hideProgress();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, OrderDetailActivity.class);
        // No header views are added to the list, so the click position indexes the adapter's data
        // directly.
        i.putExtra("orderId", adapter.getItem(position).getHomeDeliveryOrderId());
        startActivity(i);
    }
}
