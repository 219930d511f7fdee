/*
 * Lists the user's orders in a pull-to-refresh list of 25 per page, with an empty-state view when
 * there are none and a contact button that opens customer support. page counts the pages
 * requested: pull-to-refresh resets it to 1, load-more increments it, and both fetch through
 * refresh. refresh's success replaces the list when the requested page is 1 and appends otherwise.
 * Rows offer pay, cancel (after confirmation) and buy-again. A successful buy-again opens the cart
 * and closes this screen. Tapping a row opens that order's detail.
 */
package com.teltarex.www.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Order;
import com.teltarex.www.common.bean.OrderList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.SobotUtil;
import com.teltarex.www.common.util.pay.PayUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.OrderListAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 */
@Route(path = "/me/order/list")
public class OrderListActivity extends CoActivity {


    private BGARefreshLayout swipe;
    private ListView lvOrder;
    private OrderListAdapter adapter;
    /**
     * Last page number requested. refresh's own page parameter shadows this field inside that
     * method.
     */
    private int page = 1;
    private View emptyLayout;
    private RelativeLayout contactFl;

    @Override
    public String getPageName() {
        return "订单列表";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_order_list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // page is saved so a recreated screen reloads as many pages when it resumes.
        outState.putInt("page", page);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            page = savedInstanceState.getInt("page");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_my_order);
        contactFl = (RelativeLayout) findViewById(R.id.contact_fl);
        contactFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对接客服
                HashMap<String, String> data = new HashMap<>();
                // The support page gets the uid stored under "sobotUid", or an empty string if
                // none is stored.
                data.put("uid", SharePrefs.newInstance().getString("sobotUid", ""));
                SobotUtil.openPage(OrderListActivity.this,data);
            }
        });
        emptyLayout = getView(R.id.llEmptyLayout);
        // The empty-state image and text are set once here and shown by setPage when there are no
        // orders.
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.c_empty_bg);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.me_you_has_not_order);
        swipe = (BGARefreshLayout) getView(R.id.swipe);
        initRefreshLayout(swipe);
        lvOrder = (ListView) getView(R.id.lvOrder);


    }

    @Override
    protected void bindEvent() {
        swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
                // Set to 0 so the load-more step below raises it to 1. Page 1 makes refresh
                // replace the list.
                page = 0;
                onBGARefreshLayoutBeginLoadingMore(bgaRefreshLayout);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                // Incremented before the request; refresh's onError steps it back if the load
                // fails.
                page += 1;
                get();
                return true;
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                // The list has no header views, so the row position indexes the adapter directly.
                intent.putExtra("orderId", ((Order) adapter.getItem(position)).getOrderId());
                // The result is not inspected. The list reloads through onResume when this screen
                // comes back.
                startActivityForResult(intent, 0);
                //订单详情
                GoogleAnalyticsUtil.getInstance().eventStatistics("OrderList", "click", "点击订单", view.getContext());
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {

    }

    /**
     * On the first call the adapter is built from list and its callbacks are wired, and the clear
     * flag plays no part. Later calls empty the adapter's data when clear is true, then append
     * list. Either way the empty view or the list is shown depending on whether any orders remain.
     */
    private void setPage(boolean clear, List<Order> list) {
        if (adapter == null) {
            adapter = new OrderListAdapter(this, list);
            adapter.setPayNow(new Consumer<Order>() {
                @Override
                public void accept(@NonNull Order order) {
                    //立即支付
                    GoogleAnalyticsUtil.getInstance().eventStatistics("OrderList", "click", "立即支付", OrderListActivity.this);
                    PayUtil.pay(OrderListActivity.this, order.getOrderId(), new PayUtil.OnPayResult() {
                        @Override
                        public void success() {

                        }
                    });
                }
            });
            adapter.setCancel(new Consumer<Order>() {
                @Override
                public void accept(@NonNull Order order) {
                    cancelOrder(order);
                }
            });
            adapter.setBuyAgain(new Consumer<Order>() {
                @Override
                public void accept(@NonNull Order order) {
                    reOrder(order);
                }
            });
            lvOrder.setAdapter(adapter);
        } else {
            if (clear)
                adapter.getData().clear();
            adapter.addData(list);
        }

        // A null or empty data list shows the empty-state layout in place of the list.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvOrder.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            lvOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Reloads every page loaded so far as one page 1, which replaces the list. On a fresh
        // start that is the first page, or else up to the page restored from the saved state.
        super.onResume();
        showProgress();
        refresh(1, String.valueOf(page * 25));
    }

    /**
     * Loads the current page at the fixed size of 25, showing progress until the response.
     */
    private void get() {
        showProgress();
        refresh(page, "25");
    }


    /**
     * page and pageSize are sent as strings. The caller picks the size: 25 for one page, or
     * page×25 when reloading everything in one request.
     */
    private void refresh(final int page, final String pageSize) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<OrderList>>>() {

            @Override
            public Observable<Result<OrderList>> apply(ApiService apiService) throws Exception {
                return apiService.orderList(String.valueOf(page), pageSize);
            }
        }, new NetUtil.Callback<OrderList>() {
            @Override
            public void onSuccess(OrderList orderList) {
                super.onSuccess(orderList);
                // Requests for page 1, such as onResume's combined reload, replace the list.
                // Higher pages are appended.
                boolean clear = page <= 1;
                hideProgress();
                setPage(clear, orderList.getOrderList());
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (page > 1) OrderListActivity.this.page--;
            }

            public void onCompleted() {
                // Both the refreshing and loading-more spinners are ended, since either action may
                // have started this load.
                swipe.endRefreshing();
                super.onCompleted();
                swipe.endLoadingMore();
            }
        });
    }

    private void cancelOrder(final Order order) {
        //取消订单
        GoogleAnalyticsUtil.getInstance().eventStatistics("OrderList", "click", "取消订单", this);
        // The cancel request is sent from the dialog callback, with progress shown until the
        // request completes.
        showDialog(getString(R.string.me_confirm_cancel),
                new com.teltarex.www.common.function.Function<DialogInterface, Boolean>() {
                    @Override
                    public Boolean apply(DialogInterface dialogInterface) {
                        showProgress();
                        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {

                            @Override
                            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                                return apiService.cancelOrder(order.getOrderId());
                            }
                        }, new NetUtil.Callback<Data>() {

                            @Override
                            public void onSuccess(Data object) {
                                super.onSuccess(object);
                                // After a cancel, the list is reloaded as page 1 with a size that
                                // spans the pages loaded so far. For example, page 2 asks
                                // for 2 × 25 = 50 orders. Page 1 makes clear true, so one response
                                // replaces the whole list. The page field itself is left
                                // unchanged.
                                refresh(1, String.valueOf(page * 25));
                            }

                            public void onCompleted() {
                                super.onCompleted();
                                // Progress is hidden on completion, whether the cancel succeeded
                                // or failed.
                                hideProgress();
                            }
                        });
                        return false;
                    }
                });

    }

    private void reOrder(final Order order) {
        showProgress();
        GoogleAnalyticsUtil.getInstance().eventStatistics("OrderList", "click", "再次购买", this);
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {

            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.reOrder(order.getOrderId());
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                // After a successful re-order the cart route opens and this list closes. On
                // failure the user stays here.
                ARouter.getInstance().build("/checkout/cart").navigation();
                finish();
            }

            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });

    }


}
