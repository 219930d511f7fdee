/*
 * Shows the feedback thread for one order, fetched five entries per page, with a header
 * summarizing the order, a bottom button whose state follows the server's bottom status, and a
 * footer that opens a new-feedback form when the top status allows it. getFeedBackList resets
 * page, bumps loadGeneration and clears datas, then loadMoreData fetches the current page. Each
 * response refills the header, button and footer, appends its entries and advances page. onResume,
 * pull-to-refresh and a tap on the refresh frame all restart from page 1, while load-more
 * continues from page. Tapping a picture in an entry opens that entry's images full-screen in a
 * popup.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.FeedBackBean;
import com.teltarex.www.common.bean.FeedbackDetail;
import com.teltarex.www.common.bean.FeedbackDetailBean;
import com.teltarex.www.common.bean.FeedbackListBean;
import com.teltarex.www.common.bean.FeedbackStatusBean;
import com.teltarex.www.common.bean.PathBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.OrderFeedBackListViewAdapter;
import com.teltarex.www.me.adapter.ProductDetailPhotoPageAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/***
 * 反馈界面
 */

@Route(path = "/me/message/orderfeedback")
public class OrderFeedBackListActivity extends CoActivity implements View.OnClickListener, OrderFeedBackListViewAdapter.OnPicClickListener {
    private BGARefreshLayout refreshLayout;
    private ListView feedbackLv;
    private FrameLayout refreshfl;
    private TextView feedback_btn;
    private OrderFeedBackListViewAdapter orderFeedbackListViewAdapter;

    /**
     * float_tab floats over the list and jumps back to the top. The three header text views are
     * filled by initHeaderData.
     */
    TextView float_tab, headerNumTv, headerStatusTv, headerTimeTv;
    /**
     * orderId comes from the launching intent. orderTime and status are copied from each response
     * so the footer can pass them to the feedback form.
     */
    private String orderId, orderTime, status;

    /**
     * Next page to request. It starts at 1 and only a successful response advances it.
     */
    private int page = 1;
    /**
     * Bumped by each restart. A response is applied only if it still matches the value captured
     * when its request was made. For example, if a load-more starts at 2 and a restart then makes
     * it 3, that load-more's late response is ignored.
     */
    private int loadGeneration;
    /**
     * The same list object is handed to the adapter. It is cleared on restart and appended to on
     * each applied response.
     */
    private List<FeedbackListBean> datas;
    private LayoutInflater inflater;
    private View HeaderView, DividerView, FooterView;
    /**
     * orderTopStatus drives the footer (initFooterData) and orderBottomStatus drives the bottom
     * button (initButtonData).
     */
    private int orderTopStatus, orderBottomStatus;
    private CoPopupWindow mPPWPhotoView;
    private ProductDetailPhotoPageAdapter mProductDetailPhotoPageAdapter;
    /**
     * Reused image list, rebuilt on every picture tap.
     */
    List<ImageItem> list;


    @Override
    protected int getLayout() {
        return R.layout.activity_order_feed_back_list;
    }


    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_order_feedback);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        feedbackLv = (ListView) findViewById(R.id.lv);
        feedback_btn = (TextView) findViewById(R.id.feedback_btn);
        float_tab = (TextView) findViewById(R.id.float_tab);
        refreshfl = (FrameLayout) findViewById(R.id.refresh_rl);
        initRefreshLayout(refreshLayout);
        inflater = LayoutInflater.from(this);
        datas = new ArrayList<>();
        HeaderView = inflater.inflate(R.layout.me_feed_back_header_layout, null);
        DividerView = inflater.inflate(R.layout.me_feedback_divider_layout, null);
        FooterView = inflater.inflate(R.layout.feedback_footer_layout, null);
        //头部二级分割线部分
        headerNumTv = (TextView) HeaderView.findViewById(R.id.order_num);
        headerStatusTv = (TextView) HeaderView.findViewById(R.id.order_status);
        headerTimeTv = (TextView) HeaderView.findViewById(R.id.order_time);
        // Both headers and the footer are added before setAdapter, which older Android versions
        // require. With two header views, list position 0 is HeaderView.
        feedbackLv.addHeaderView(HeaderView);
        feedbackLv.addHeaderView(DividerView);
        feedbackLv.addFooterView(FooterView);
        orderFeedbackListViewAdapter = new OrderFeedBackListViewAdapter(this, datas);
        feedbackLv.setAdapter(orderFeedbackListViewAdapter);
        orderFeedbackListViewAdapter.setOnPicClickListener(this);
        feedback_btn.setOnClickListener(this);
        refreshfl.setOnClickListener(this);
        list = new ArrayList<>();
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        super.afterInitializes(savedInstanceState);
        // orderId is sent with every list request and with the finish request. If the extra is
        // absent, getStringExtra yields null.
        orderId = getIntent().getStringExtra("orderId");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the feedback form shows its new
        // entry.
        getFeedBackList();
    }

    @Override
    protected void bindEvent() {
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
                getFeedBackList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
                // Returning true leaves the layout in its loading-more state; onCompleted ends it.
                loadMoreData();
                return true;
            }
        });
        //第一项可见时隐藏悬浮框
        feedbackLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:// 表示的时滚动的状态

                        break;
                    case SCROLL_STATE_IDLE:// 表示的是手指没有接触到lv的状态
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL://表示的是手指已经接触到了lv，正在滑动
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header views, so 0 means HeaderView is at the top. The
                // tab is hidden while the header is visible.
                if (0 == firstVisibleItem) {//而且要在第一项 切换隐藏和显示
                    float_tab.setVisibility(View.GONE);
                } else {
                    float_tab.setVisibility(View.VISIBLE);
                }
            }

        });
        float_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is HeaderView, so this scrolls back to the order summary.
                feedbackLv.setSelection(0);
            }
        });
    }

    private void initHeaderData(FeedbackDetailBean product) {
        // The header shows the order id, the date added and the delivery info text from the latest
        // response.
        headerNumTv.setText(product.getOrder_Id());
        headerTimeTv.setText(product.getDate_added());
        headerStatusTv.setText(product.getOrder_delivery_info().getText());
    }


    private void getFeedBackList() {
        page = 1;
        // The generation is bumped before clearing, so a pending response for an old page cannot
        // append into the freshly cleared list.
        loadGeneration++;
        datas.clear();
        showProgress();
        loadMoreData();
    }

    private void loadMoreData() {
        // Captured when this load starts and compared in onSuccess against the field, which a
        // later restart may have changed.
        final int generation = loadGeneration;
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<FeedbackDetail>>>() {
            @Override
            public Observable<Result<FeedbackDetail>> apply(ApiService apiService) throws Exception {
                // Asks for the page number held in the page field, with a fixed page size of 5.
                return apiService.getFeedbackList(orderId, page, 5);
            }
        }, new NetUtil.Callback<FeedbackDetail>() {
            @Override
            public void onSuccess(FeedbackDetail feedbackDetail) {
                super.onSuccess(feedbackDetail);
                if (generation != loadGeneration) {
                    return;
                }
                FeedbackDetailBean mDetail = feedbackDetail.getDetail();
                // The header, button and footer state is taken from every page's response, so a
                // later page overwrites them with the newest status.
                FeedbackStatusBean mFeedbackStatusBean = feedbackDetail.getDetail().getFeedback_status();
                orderTime = mDetail.getDate_added();
                orderTopStatus = mFeedbackStatusBean.getTop();
                orderBottomStatus = mFeedbackStatusBean.getBottom();
                status = mDetail.getOrder_delivery_info().getText();
                initHeaderData(mDetail);
                initButtonData();
                initFooterData();
                List<FeedbackListBean> listBeans = feedbackDetail.getList();
                datas.addAll(listBeans);
                orderFeedbackListViewAdapter.notifyDatas(datas);
                // Selects the list position equal to the adapter's item count, moving the view
                // down toward the newest entries. float_tab is then shown directly rather than
                // waiting for a scroll callback.
                feedbackLv.setSelection(orderFeedbackListViewAdapter.getCount());
                float_tab.setVisibility(View.VISIBLE);
                hideProgress();
                // page advances only here, so a failed or ignored load leaves it and the next
                // attempt asks for the same page.
                page++;
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On error only the progress is hidden. datas and page are left as they were.
                hideProgress();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Both spinners are ended whichever one started the load. This also runs for
                // responses dropped as stale.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        }, false);
    }

    /**
     * Bottom status 1 gives an enabled button in the focus colour. Status 2 gives the same label
     * greyed and unclickable, and status 0 gives the in-progress label greyed and unclickable. Any
     * other value leaves the button unchanged.
     */
    private void initButtonData() {
        if (orderBottomStatus == 1) {
            feedback_btn.setText(getResources().getString(R.string.me_finish_feedback));
            feedback_btn.setBackgroundColor(getResources().getColor(R.color.c_focus));
            feedback_btn.setClickable(true);
        } else if (orderBottomStatus == 2) {
            feedback_btn.setText(getResources().getString(R.string.me_finish_feedback));
            feedback_btn.setClickable(false);
            feedback_btn.setBackgroundColor(getResources().getColor(R.color.c_bg2));
        } else if (orderBottomStatus == 0) {
            feedback_btn.setText(getResources().getString(R.string.me_doing));
            feedback_btn.setClickable(false);
            feedback_btn.setBackgroundColor(getResources().getColor(R.color.c_bg2));
        }
    }

    private void initFooterData() {
        // Top status 1 shows the footer and sets its click listener (set again on each response);
        // status 0 hides it. Any other value leaves the footer as it was.
        if (orderTopStatus == 1) {
            FooterView.setVisibility(View.VISIBLE);
            FooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are read at click time, so they carry the values from the latest
                    // response.
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("date_added", orderTime);
                    intent.putExtra("status", status);
                    intent.setClass(OrderFeedBackListActivity.this, OrderFeedBackActivity.class);
                    OrderFeedBackListActivity.this.startActivity(intent);
                }
            });

        } else if (orderTopStatus == 0) {
            FooterView.setVisibility(View.GONE);
        }
    }


    private void finishFeedback() {
        // Disabled before the request so repeated taps cannot send it twice. Both success and
        // error make it clickable again.
        feedback_btn.setClickable(false);
        showProgress();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<FeedBackBean>>>() {
            @Override
            public Observable<Result<FeedBackBean>> apply(ApiService apiService) throws Exception {
                // Sends only orderId with fixed remaining arguments.
                return apiService.submitFeedback(orderId, "", "", "", "", "1");
            }
        }, new NetUtil.Callback<FeedBackBean>() {
            @Override
            public void onSuccess(FeedBackBean me) {
                super.onSuccess(me);
                hideProgress();
                // Success restarts the list, and the new response redraws the button from the
                // updated bottom status.
                getFeedBackList();
                feedback_btn.setClickable(true);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
                feedback_btn.setClickable(true);
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        // Both the bottom button and the refresh frame use this activity as their listener, told
        // apart by view id.
        if (v.getId() == R.id.feedback_btn) {
            finishFeedback();
        } else if (v.getId() == R.id.refresh_rl) {
            getFeedBackList();
        }
    }

    @Override
    public void onPicClick(FeedbackListBean bean, int position) {
        // Each entry in the bean's path list is cast to PathBean and its normal-size path becomes
        // one ImageItem. An empty path list opens an empty viewer.
        list.clear();
        for (int i = 0; i < bean.getPath().size(); i++) {
            ImageItem mImageItem = new ImageItem();
            mImageItem.setPath(((PathBean) bean.getPath().get(i)).getNormal());
            list.add(mImageItem);
        }
        lookBigImage(list);
    }

    private void lookBigImage(List<ImageItem> images) {
        // A new popup is built on every tap, and convertView creates a fresh page adapter each
        // time.
        mPPWPhotoView = new CoPopupWindow(this, R.layout.popup_photo_view, 0, 0) {
            @Override
            protected void convertView(View contentView) {
                ViewPager mBannerViewPager = (ViewPager) contentView.findViewById(R.id.bannerView);
                mProductDetailPhotoPageAdapter = new ProductDetailPhotoPageAdapter(OrderFeedBackListActivity.this);
                mProductDetailPhotoPageAdapter.setOnViewTapListener(new ProductDetailPhotoPageAdapter.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // Tapping a photo closes the viewer.
                        mPPWPhotoView.dismiss();
                    }
                });
                mBannerViewPager.setAdapter(mProductDetailPhotoPageAdapter);
            }
        };
        // Relies on mProductDetailPhotoPageAdapter having been assigned by convertView before this
        // line runs.
        mProductDetailPhotoPageAdapter.setData(images);
        mPPWPhotoView.showAtLocation(getRoot(), Gravity.CENTER);
    }
}
