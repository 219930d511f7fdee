/*
 * Shows a restaurant's categories beside a paged list of products, with both loaded from one
 * product-list request. The category id comes from the launch intent or from saved state, and the
 * first page loads once initialisation ends. Pull-to-refresh, load-more and checking a category
 * all change the shared cid and page fields and then call getData, which reads them when it is
 * called. Each successful response goes to setPage, which replaces the category data and either
 * starts the product list or merges new products into it.
 */
package com.teltarex.www.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Category;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.ProductList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.product.adapter.RestaurantProductAdapter;
import com.teltarex.www.product.adapter.RestuarantItemAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 餐厅分类
 */
@Route(path = "/product/t/restuarantcate")
public class RestaurantActivity extends CoActivity implements RestuarantItemAdapter.OnItemCheckListener, RestuarantItemAdapter.OnItemClickListener {
    private BGARefreshLayout mBGARefreshLayout;
    private RecyclerView cate_rv;
    private RecyclerView product_rv;
    private TextView tvTitle;
    /**
     * Category id sent as the "cid" request parameter; checking a category in the side list
     * replaces it.
     */
    private String cid;

    private int itemPage = 0;
    /**
     * One-based page number sent with each request; setPage treats page 1 as a reset rather than
     * an append.
     */
    private int page = 1;

    private RestuarantItemAdapter mRestuarantItemAdapter;
    private RestaurantProductAdapter mRestaurantProductAdapter;

    /**
     * Product data currently shown; after the first load it points at the adapter's own
     * accumulated object.
     */
    private ProductList mProductList;
    private List<Category> categoryList;
    private List<Product> itemProductList;

    @Override
    public String getPageName() {
        return "餐厅分类";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_restaurant;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        tvTitle = getView(R.id.tvTitle);
        cate_rv = getView(R.id.cate_rv);
        mBGARefreshLayout = getView(R.id.refreshLayout);
        product_rv = getView(R.id.restaurant_product_rv);

        tvTitle.setText(R.string.p_restaurant_order);

        cate_rv.setLayoutManager(new LinearLayoutManager(this));
        categoryList = new ArrayList<>();
        mRestuarantItemAdapter = new RestuarantItemAdapter(this, categoryList);
        cate_rv.setAdapter(mRestuarantItemAdapter);

        itemProductList = new ArrayList<>();
        product_rv.setLayoutManager(new LinearLayoutManager(this));

        initRefreshLayout(mBGARefreshLayout);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            cid = getIntent().getStringExtra("cid");
        } else {
            // Categories are restored here so they can be saved again if no response has replaced
            // them yet.
            categoryList = savedInstanceState.getParcelableArrayList("categoryList");

            cid = savedInstanceState.getString("cid");
        }
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        getData(cid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cid", cid);
        if (categoryList != null) {
            // Copied into an ArrayList because the Bundle call needs one, while the field may hold
            // any List the server parsing returns.
            outState.putParcelableArrayList("categoryList", new ArrayList<Category>(categoryList));
        }
    }

    @Override
    protected void bindEvent() {
        mRestuarantItemAdapter.setOnItemClickListener(this);
        mRestuarantItemAdapter.setOnItemCheckListener(this);
        mBGARefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
                refreshData();
                getData(cid);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                loadMore();
                // Returning true tells BGARefreshLayout that loading is under way, so the footer
                // stays until endLoadingMore in onCompleted.
                return true;
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Resetting then incrementing leaves page at 1, so the next response clears the products
        // shown before it.
        page = 0;
        page++;
        getData(cid);
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        page++;
        getData(cid);
    }

    private void getData(String cid) {
        showProgress();
        // Final because the anonymous Function below captures it; each call builds a new map from
        // the current cid and page.
        final Map<String, String> param = new HashMap<>();
        param.put("cid", cid);
        param.put("page", String.valueOf(page));
        // Fixed page size of 25 products per request.
        param.put("limit", "25");

        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<ProductList>>>() {
            @Override
            public Observable<Result<ProductList>> apply(ApiService apiService) throws Exception {
                return apiService.getProductList(param);
            }
        }, new NetUtil.Callback<ProductList>() {
            @Override
            public void onSuccess(ProductList productList) {
                super.onSuccess(productList);
                setPage(productList);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (page > 1) page--;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Both indicators are ended, because this callback cannot tell whether a refresh
                // or a load-more started the request.
                mBGARefreshLayout.endLoadingMore();
                mBGARefreshLayout.endRefreshing();
                hideProgress();
            }
        });
    }

    @Override
    public void onItemCheck(int position) {
        // The tapped category's id becomes the filter, and the product list restarts from page 1.
        cid = categoryList.get(position).getId();
        refreshData();
    }

    @Override
    public void onItemClick(int position) {
        itemPage = position;
        mRestuarantItemAdapter.setCheck(position);
    }

    private void setPage(ProductList productList) {
        // A null response leaves both lists as they were.
        if (productList != null) {
            mProductList = productList;

            categoryList = productList.getCategoryList();
            itemProductList = productList.getProductList();

            if (mRestuarantItemAdapter == null) {
                // Only reached if the adapter was never built; the new adapter then starts empty.
                categoryList = new ArrayList<>();
                mRestuarantItemAdapter = new RestuarantItemAdapter(this, categoryList);
                cate_rv.setAdapter(mRestuarantItemAdapter);
            } else {
                mRestuarantItemAdapter.notifyData(categoryList);
            }

            if (mRestaurantProductAdapter == null) {
                // The first response is given to the adapter as is, and mProductList already
                // points at it.
                mRestaurantProductAdapter = new RestaurantProductAdapter(this, productList);
                product_rv.setAdapter(mRestaurantProductAdapter);
            } else {
                if (page == 1) {
                    // Page 1 drops any products that are already shown, so a refresh or a new
                    // category shows no stale rows.
                    mRestaurantProductAdapter.getData().getProductList().clear();
                }

                mProductList = mRestaurantProductAdapter.getData();
                // Appends to the adapter's list, so after pages 1 and 2 with 25 items each, 50
                // products are shown.
                mProductList.getProductList().addAll(productList.getProductList());
            }
            mRestaurantProductAdapter.setData(mProductList);
        }
    }

}
