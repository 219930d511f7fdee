/*
 * Shows the user's favourite products, loading them when the screen starts and on every
 * pull-to-refresh. The loaded list goes through setPage, which reuses one adapter and switches
 * between the list and an empty-state layout. cancelFav asks for confirmation, sends addFav with
 * "0" for the product, and reloads the whole list on success.
 */
package com.teltarex.www.me.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.FavList;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Function;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.FavAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * Registered with ARouter under "/me/favorite" so the screen can be opened by path.
 */
@Route(path = "/me/favorite")
public class FavoriteActivity extends CoActivity {
    private SwipeRefreshLayout swipe;
    private ListView lvFav;
    /**
     * Created on the first load and reused afterwards, so later loads only swap its data.
     */
    private FavAdapter favAdapter;
    /**
     * Shown instead of the list whenever there are no products.
     */
    private View emptyLayout;

    @Override
    public String getPageName() {
        return "收藏";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_favorite;
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.me_favorite);
        setBack(R.id.back);

        swipe = (SwipeRefreshLayout) getView(R.id.swipe);
        // The refresh spinner is tinted with the app's focus colour.
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        lvFav = (ListView) getView(R.id.lvFav);
        emptyLayout = getView(R.id.emptyLayout);
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.c_empty_bg);
        ((TextView)getView(R.id.tvEmptyText)).setText(R.string.me_you_has_not_collect_any_product);
    }

    @Override
    protected void bindEvent() {
        // A pull simply reloads the list; get() manages the spinner itself.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
            }
        });
    }

    /**
     * The first load runs once the views and listeners are in place.
     */
    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
    }

    /**
     * Logs the tap, then shows a confirmation dialog. Only its callback sends the request, so
     * dismissing the dialog changes nothing.
     */
    public void cancelFav(final Product product) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("MyFravorite","click","取消收藏",this);
        showDialog(getString(R.string.me_cancel_favorite), new Function <DialogInterface, Boolean>() {
            @Override
            public Boolean apply(DialogInterface dialogInterface) {
                NetUtil.newInstance().execute(new io.reactivex.functions.Function <ApiService, Observable <Result <Data>>>() {
                    @Override
                    public Observable <Result <Data>> apply(
                            ApiService apiService) throws Exception {
                        // Sends the product id with "0" as the second argument.
                        return apiService.addFav(product.getProductId(), "0");
                    }
                }, new NetUtil.Callback <Data>() {
                    @Override
                    public void onSuccess(Data data) {
                        // On success the full list is fetched again instead of removing the row
                        // locally.
                        super.onSuccess(data);
                        get();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Progress is hidden in onCompleted, so it happens whether or not the
                        // request succeeded.
                        hideProgress();
                    }
                });
                showProgress();
                return false;
            }
        });
    }

    /**
     * Creates the adapter on the first call and swaps its data after that. Visibility then follows
     * the adapter's data: null or empty shows the empty layout and hides the list, anything else
     * does the reverse.
     */
    private void setPage(List<Product> productList) {
        if (favAdapter == null) {
            favAdapter = new FavAdapter(this, productList);
            lvFav.setAdapter(favAdapter);
        } else {
            favAdapter.changedData(productList);
        }
        if (favAdapter.getData() == null || favAdapter.getData().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvFav.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            lvFav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the favourites list. The spinner is turned on right after the request is queued and
     * off in onCompleted, so both the initial load and a pull end with it stopped.
     */
    private void get() {
        NetUtil.newInstance().execute(new io.reactivex.functions.Function <ApiService, Observable <Result <FavList>>>() {
            @Override
            public Observable <Result <FavList>> apply(ApiService apiService) throws Exception {
                return apiService.favList();
            }
        }, new NetUtil.Callback <FavList>() {
            @Override
            public void onSuccess(FavList favList) {
                super.onSuccess(favList);
                setPage(favList.getProductList());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                swipe.setRefreshing(false);
            }
        });
        swipe.setRefreshing(true);
    }
}
