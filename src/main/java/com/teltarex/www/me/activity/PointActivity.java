/*
 * Shows the user's points balance and a paged points history in a pull-to-refresh list whose
 * header row holds the balance. A pull-down refresh resets to page 1, and load-more asks for the
 * next page; both go through get, which requests 25 entries per page. On success, get updates the
 * header balance, records the page it fetched and hands the entries to setPage. setPage builds the
 * adapter on the first batch, and afterwards either replaces or appends. onCompleted ends
 * whichever loading indicator the gesture started.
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
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Point;
import com.teltarex.www.common.bean.PointList;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

@Route(path = "/me/points")
public class PointActivity extends CoActivity {

    private BGARefreshLayout swipe;
    private ListView lvDetail;

    /**
     * Lives in the list header rather than the activity layout, so it is found through the
     * inflated header view.
     */
    private TextView tvBalance;

    /**
     * One-based number of the last page loaded. Each page holds up to 25 entries, so page 3
     * covers entries 51 to 75.
     */
    private int page = 1;

    @Override
    public String getPageName() {
        return "积分";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_point;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_point_detail);

        swipe = (BGARefreshLayout) getView(R.id.swipe);
        lvDetail = (ListView) getView(R.id.lvDetail);

        // The header is added before any adapter is set, so the ListView wraps every adapter in a
        // HeaderViewListAdapter, which setPage unwraps.
        View head = View.inflate(this, R.layout.me_head_point, null);
        lvDetail.addHeaderView(head);

        tvBalance = (TextView) head.findViewById(R.id.tvBalance);
    }

    @Override
    protected void bindEvent() {
        swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the list, because get passes refresh as
                // true.
                page = 1;
                get(page, true);
            }

            // Load-more asks for the page after the last loaded one, so from 1 it asks for page 2,
            // and the result is appended. Returning true keeps the layout loading until onCompleted
            // ends it.
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                get(page + 1, false);
                return true;
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // A restored instance has no list, so it fetches again from page 1.
        get(page, true);
    }

    private void setPage(final List<Point> pointList, boolean refresh) {
        // The list holds a header, so its adapter is the header wrapper around this one.
        CoAdapter<Point> adapter = lvDetail.getAdapter() == null ? null
                : (CoAdapter<Point>) ((HeaderViewListAdapter) lvDetail.getAdapter()).getWrappedAdapter();
        if (adapter == null) {
            // On the first batch the adapter is built around pointList itself, so the refresh flag
            // has no effect then: there is nothing to clear.
            adapter = new CoAdapter<Point>(this, pointList, R.layout.me_item_recharge_record) {

                @Override
                protected void convertView(ViewHolder holder, Point point) {
                    // Reuses the recharge record row layout, filling its payment, time, amount and
                    // method slots with the point's type, time, points and content.
                    holder.setText(R.id.tvPayment, point.getType())
                            .setText(R.id.tvTime, point.getTime())
                            .setText(R.id.tvMoney, point.getPoints())
                            .setText(R.id.tvPaymentMethod, point.getContent());
                }
            };
            lvDetail.setAdapter(adapter);
        } else {
            // Without this clear, a pull-to-refresh would stack page 1 again under the entries
            // already shown.
            if (refresh) {
                adapter.getData().clear();
            }
            adapter.getData().addAll(pointList);
            adapter.notifyDataSetChanged();
        }
    }

    public void get(final int page, final boolean refresh) {
        NetUtil.newInstance()
                .execute(new Function<ApiService, Observable<Result<PointList>>>() {
                             @Override
                             public Observable<Result<PointList>> apply(ApiService apiService) throws Exception {
                                 // Page and page size go as strings; the fixed "25" is what makes
                                 // page N cover entries 25·(N−1)+1 to 25·N.
                                 return apiService.pointHistory(
                                         String.valueOf(page), "25");
                             }
                         }
                        , new NetUtil.Callback<PointList>() {
                            @Override
                            public void onSuccess(PointList pointList) {
                                super.onSuccess(pointList);
                                tvBalance.setText(pointList.getPoints());
                                // The page is stored only on success, so a failed load-more leaves
                                // it unchanged. For example, with page at 2, a failed request for
                                // 3 keeps page at 2, and the next load-more asks for 3 again.
                                PointActivity.this.page = page;
                                setPage(pointList.getList(), refresh);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // One callback serves both refresh and load-more, so it ends both
                                // indicators instead of tracking which one started the request.
                                swipe.endRefreshing();
                                swipe.endLoadingMore();
                            }
                        });
    }

}
