/*
 * Lists the gifts a cart qualifies for, lets the user pick one, and sends that choice to the
 * server. After the views are set up and the refresh and complete handlers are bound,
 * afterInitializes runs the first load. Each load, whether first or from a pull-to-refresh, goes
 * through get(), which either shows the empty layout or fills a GiftAdapter. A row tap reaches
 * onGiftSelected, and the complete button reads the adapter's selection; both send the gift
 * through addGift, which closes the screen once the request succeeds.
 */
package com.teltarex.www.checkout.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.GiftReachGive;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class GiftActivity extends CoActivity implements View.OnClickListener, GiftAdapter.OnItemClickListener {

    @Override
    public String getPageName() {
        return "赠品";
    }

    private SwipeRefreshLayout swipe;
    private RecyclerView rvGift;
    /**
     * Stays null until the first load that returns at least one group, so onClick checks it before
     * use.
     */
    private GiftAdapter adapter;
    private View emptyLayout;

    @Override
    protected int getLayout() {
        return R.layout.co_act_gift;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.co_gift);

        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.co_empty_search);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.co_do_not_search_any_product);
        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        rvGift = (RecyclerView) getView(R.id.rvGift);
        rvGift.setLayoutManager(new LinearLayoutManager(this));
        emptyLayout = getView(R.id.emptyLayout);
        // Hidden until a load comes back with no groups.
        emptyLayout.setVisibility(View.GONE);

    }

    @Override
    protected void bindEvent() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
            }
        });

        getView(R.id.tvComplete).setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
    }

    @Override
    public void onClick(View v) {
        if (R.id.tvComplete == v.getId()) {
            // If no non-empty list has loaded yet, or no product is selected, the screen closes
            // without a request.
            if (adapter == null || adapter.getSelectProduct() == null) {
                finish();
            } else {
                // The selection may be one the server already marked, because the adapter picks up
                // products flagged "1" while loading.
                addGift(adapter.getSelectProduct().getProductId());
            }
        }
    }

    private void get() {
        // The spinner is turned on for every load, including the first one, and turned off in
        // onCompleted.
        swipe.setRefreshing(true);

        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<GiftReachGive>>>() {

            @Override
            public Observable<Result<GiftReachGive>> apply(ApiService apiService) throws Exception {
                return apiService.giftList();
            }
        }, new NetUtil.Callback<GiftReachGive>() {
            @Override
            public void onSuccess(GiftReachGive reachGive) {
                super.onSuccess(reachGive);
                // A null result, a null group list and an empty group list all lead to the empty
                // layout.
                if (reachGive == null || reachGive.getReachGive() == null || reachGive.getReachGive().isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    rvGift.setVisibility(View.GONE);
                } else {
                    rvGift.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // The adapter is created and attached only once. Later refreshes pass the new
                    // data to setData, so the listener set here stays in place.
                    if (adapter == null) {
                        adapter = new GiftAdapter(GiftActivity.this, reachGive);
                        adapter.setOnItemClickListener(GiftActivity.this);
                        rvGift.setAdapter(adapter);
                    } else {
                        adapter.setData(reachGive);
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The spinner is turned off here rather than in onSuccess, so it stops on both the
                // empty branch and the filled branch.
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * productId is final because the anonymous Function captures it.
     */
    private void addGift(final String productId) {
        // This progress indicator is the counterpart of the hideProgress call in onCompleted.
        showProgress();

        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.addGift(productId);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                // The screen is closed only from onSuccess.
                finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }

        });
    }

    @Override
    public void onGiftSelected(Product tag) {
        // A tap is logged with the product name in the label and then sent at once. Picking a row
        // therefore adds the gift without needing the complete button.
        GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click",
                "选择赠品" + tag.getName(), this);

        addGift(tag.getProductId());
    }
}
