/*
 * Shows a list filled by one API call, apiService.hdIndex(), and refreshed with a swipe-down
 * gesture. The overrides are CoActivity hooks: one sets the layout, one finds the views, one
 * attaches the refresh listener, and one starts the first load. Each load either creates the
 * IndexAdapter on its first non-null result or hands the new Index to the existing adapter. When a
 * load completes, both the swipe spinner and the progress indicator are cleared.
 */
package com.teltarex.www.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.Index;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Registers this screen with ARouter under the path /hd/index, so it can be opened by that path
 * instead of by class.
 */
@Route(path = "/hd/index")
public class IndexActivity extends CoActivity implements SwipeRefreshLayout.OnRefreshListener {

    private IndexAdapter adapter;
    private RecyclerView rvProducts;
    private SwipeRefreshLayout refreshLayout;
    private Index data;

    @Override
    public String getPageName() {
        return "宅配首页";
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_index;
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, getString(R.string.hd_home_delivery_service));
        setBack(R.id.back);

        refreshLayout = (SwipeRefreshLayout) getView(R.id.refreshView);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        rvProducts = (RecyclerView) getView(R.id.rvProducts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvProducts.setLayoutManager(layoutManager);
    }

    @Override
    protected void bindEvent() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // The first load has no swipe gesture behind it, so the progress indicator stands in for
        // the refresh spinner; onCompleted hides both.
        loadData();
        showProgress();
    }

    @Override
    public void onRefresh() {
        // A swipe runs the same load as the first start; the spinner it shows is turned off in
        // onCompleted.
        loadData();
    }

    private void loadData() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Index>>>() {
            @Override
            public Observable<Result<Index>> apply(ApiService apiService) throws Exception {
                return apiService.hdIndex();
            }
        }, new NetUtil.Callback<Index>() {
            @Override
            public void onSuccess(Index data) {
                super.onSuccess(data);
                // A null result leaves the list as it was, with the adapter still holding the
                // previous Index.
                if (data != null) {
                    // The adapter is built on the first non-null result only; later results go
                    // through setData, which rebuilds its rows in place.
                    if (adapter == null) {
                        adapter = new IndexAdapter(IndexActivity.this, data);
                        rvProducts.setAdapter(adapter);
                    } else {
                        adapter.setData(data);
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // One callback serves both the first load and swipe refreshes, so it clears both
                // indicators whichever one was shown.
                refreshLayout.setRefreshing(false);
                hideProgress();
            }
        });
    }

}
