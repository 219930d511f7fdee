/*
 * Shows the details of one order. get() loads the order by id and setPage spreads it over a list
 * header (countdown, status, recipient, delivery, tracking map), a product list and a footer
 * (payment, invoice lines, comment, totals). getTrack() loads the tracking data separately. Both
 * loaders run on first display, on pull-to-refresh and when the payment countdown finishes, and
 * get() also reruns after a cancel and on any activity result. setPage keeps the latest
 * OrderDetail in mOrderDetail, which the click handlers read. Header and footer views are bound in
 * viewsInitializes before bindEvent attaches listeners, and the map view gets the activity's
 * resume, pause and destroy calls.
 */
package com.teltarex.www.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.OrderDetail;
import com.teltarex.www.common.bean.OrderDetailWrapper;
import com.teltarex.www.common.bean.OrderOperation;
import com.teltarex.www.common.bean.RedPacketBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.Track;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.ClipUtils;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.util.pay.PayUtil;
import com.teltarex.www.common.util.share.SharePlatforms;
import com.teltarex.www.common.util.share.ShareUtil;
import com.teltarex.www.common.util.share.ShareWePlatforms;
import com.teltarex.www.common.util.share.ShareWin;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.PaymentAdapter;
import com.teltarex.www.me.adapter.ProductAdapter;
import com.teltarex.www.me.util.MapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

/**
 * Registered as a router path. On a fresh start the caller passes the order id as the string extra
 * "orderId", which dataInitializes reads.
 */
@Route(path = "/me/order/detail")
public class OrderDetailActivity extends CoActivity implements View.OnClickListener {

    private RequestRedPacketTimer requestRedPacketTimer;

    /**
     * Handle on the running payment countdown. countDownTime disposes it before starting a new
     * one, and onDestroy disposes it so the background loop stops emitting.
     */
    private Disposable countDownDisposable;

    @Override
    protected int getLayout() {
        return R.layout.me_act_order_detail;
    }

    /**
     * Every API call on this screen (detail, track, cancel, red packet) is keyed by this id.
     */
    private String orderId;
    /**
     * Latest tracking result. It is kept so the map's load callback can draw it if the network
     * reply came first, and it is saved across recreation.
     */
    private Track track;
    /**
     * Copied from the red packet's fetch flag in setPage and carried through saved state.
     */
    private String needRequestRedPacket;

    @Override
    public String getPageName() {
        return "订单详情";
    }

    /**
     * These keys must match the ones read back in dataInitializes.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
        outState.putParcelable("track", track);
        outState.putString("needRequestRedPacket", needRequestRedPacket);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // On recreation the saved bundle wins over the intent, so the restored track and flag come
        // back along with the id.
        if (null != savedInstanceState) {
            orderId = savedInstanceState.getString("orderId");
            track = savedInstanceState.getParcelable("track");
            needRequestRedPacket = savedInstanceState.getString("needRequestRedPacket");
        } else
            orderId = getIntent().getStringExtra("orderId");
    }

    private SwipeRefreshLayout swipe;
    private ListView lvDetail;
    private TextView tvCancelOrder;
    private TextView tvPayNow;
    private TextView tvTimeCountDown;
    private TextView tvOrderId;
    private TextView tvCopyOrder;
    private TextView tvOrderStatus;
    private TextView tvCustomerName;
    private TextView tvAddressTag;
    private TextView tvReceiveTel;
    private TextView tvReceiveAddress;
    private TextView tvDeliveryTime;
    private TextView tvTrackNotice;
    private ViewGroup flTrackHeader;
    private TextView tvOpenTrack;
    private ViewGroup rlTrackBody;
    private View tvMapScale;
    private MapView mapView;
    private TextView tvOpen;
    private TextView tvPayStatus;
    private TextView tvPayType;
    private TextView tvPayMethod;
    private TextView tvComment;
    private ListView lvPaymentTotal;
    private TextView tvOrderTime;
    private TextView tvShouldPayTotalText;
    private TextView tvShouldPayTotal;
    private TextView tvINeedInvoice;
    private LinearLayout llInvoice;
    private LinearLayout llInvoiceInfo;
    private LinearLayout llComment;
    private ProductAdapter adapter;

    private OrderDetail mOrderDetail;

    /**
     * initHead and initFoot add their views to lvDetail, so lvDetail must be looked up first.
     * ivWechat comes from the activity layout, not from the header.
     */
    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_order_detail);
        swipe = getView(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        lvDetail = getView(R.id.lvDetail);
        tvCancelOrder = getView(R.id.tvCancelOrder);
        tvPayNow = getView(R.id.tvPayNow);
        ivWechat = getView(R.id.ivWechat);

        initHead();
        initFoot();
    }

    /**
     * Relies on viewsInitializes having bound every header and footer view these listeners go on.
     */
    @Override
    protected void bindEvent() {
        tvCopyOrder.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvPayNow.setOnClickListener(this);
        tvOpenTrack.setOnClickListener(this);
        tvINeedInvoice.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
                // Pull-to-refresh reloads both detail and track. Only get() controls the spinner.
                getTrack();
            }
        });
    }

    /**
     * First load of detail and track once the views and listeners are ready.
     */
    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
        getTrack();
    }

    /**
     * Disposing stops the countdown loop, which checks isDisposed, and keeps its completion action
     * from reloading after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownDisposable != null)
            countDownDisposable.dispose();
        mapView.onDestroy();
    }

    /**
     * The map view is given the activity's resume and pause so it can resume and pause its own
     * rendering.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Builds the list header. The tracking map is a static preview: all gestures are off, and a
     * tap opens the full map screen for this order.
     */
    private void initHead() {
        View head = View.inflate(this, R.layout.me_head_detail, null);
        tvTimeCountDown = head.findViewById(R.id.tvTimeCountDown);
        tvOrderId = head.findViewById(R.id.tvOrderId);
        tvCopyOrder = head.findViewById(R.id.tvCopyCode);
        tvOrderStatus = head.findViewById(R.id.tvOrderStatus);
        tvCustomerName = head.findViewById(R.id.tvCustomerName);
        tvAddressTag = head.findViewById(R.id.tvAddressTag);
        tvReceiveTel = head.findViewById(R.id.tvReceiveTel);
        tvReceiveAddress = head.findViewById(R.id.tvReceiveAddress);
        tvDeliveryTime = head.findViewById(R.id.tvDeliveryTime);

        //物流部分
        flTrackHeader = head.findViewById(R.id.flTrackHeader);
        tvOpenTrack = head.findViewById(R.id.tvOpenTrack);
        rlTrackBody = head.findViewById(R.id.rlTrackBody);
        tvMapScale = head.findViewById(R.id.tvMapScale);
        mapView = head.findViewById(R.id.mapView);
        // Height comes from DimenUtil.getScaleHeight. The map and its scale label start hidden
        // until the track toggle in onClick opens them.
        mapView.getLayoutParams().height = DimenUtil.getScaleHeight(this, 2, 1);
        mapView.showZoomControls(false);
        mapView.setVisibility(View.GONE);
        tvMapScale.setVisibility(View.GONE);

        BaiduMap map = mapView.getMap();
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps are ignored until an order id is known. The route receives the id and the
                // checkLogin flag.
                if (!TextUtils.isEmpty(orderId))
                    ARouter.getInstance().build("/me/map").withString("orderId",orderId).withBoolean("checkLogin",true).navigation();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves point-of-interest taps unhandled.
                return false;
            }
        });
        // Draws the stored track when the map finishes loading. getTrack also draws on success, so
        // the route appears whichever of map load and network reply comes first.
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (track != null) {
                    MapUtil.simulation(map, track, true);
                }
            }
        });

        // Compass and every gesture (overlook, zoom, rotate, scroll) are disabled, so a touch
        // reaches only the click listener above.
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);

        tvTrackNotice = head.findViewById(R.id.tvTrackNotice);

        // Added here, before setPage gives lvDetail its adapter.
        lvDetail.addHeaderView(head);
    }

    /**
     * Builds the list footer with payment, invoice, comment and total views. setFoot and
     * setInvoice fill it on every load.
     */
    private void initFoot() {
        View foot = View.inflate(this, R.layout.me_foot_order_detail, null);
        tvOpen = foot.findViewById(R.id.tvOpen);
        tvPayStatus = foot.findViewById(R.id.tvPayStatus);
        tvPayType = foot.findViewById(R.id.tvPayType);
        tvPayMethod = foot.findViewById(R.id.tvPayMethod);
        llInvoice = foot.findViewById(R.id.llInvoice);
        llComment = foot.findViewById(R.id.llComment);
        tvComment = foot.findViewById(R.id.tvComment);
        lvPaymentTotal = foot.findViewById(R.id.lvPaymentTotal);
        tvOrderTime = foot.findViewById(R.id.tvOrderTime);
        tvShouldPayTotalText = foot.findViewById(R.id.tvShouldPayTotalText);
        tvShouldPayTotal = foot.findViewById(R.id.tvShouldPayTotal);
        tvINeedInvoice = foot.findViewById(R.id.tvINeedInvoice);
        llInvoiceInfo = foot.findViewById(R.id.llInvoiceInfo);
        lvDetail.addFooterView(foot);
    }

    /**
     * Applies a loaded order to the whole screen in this order: remember it, fill header and
     * footer, restart the countdown, then update products, action buttons and the red-packet
     * image.
     */
    private void setPage(OrderDetail orderDetail) {
        mOrderDetail = orderDetail;
        setHead(orderDetail);
        setFoot(orderDetail);
        countDownTime(orderDetail);
        // The product adapter is created on the first load. Later loads pass the new product list
        // to the same adapter.
        if (adapter == null) {
            adapter = new ProductAdapter(this, orderDetail.getProduct());
            lvDetail.setAdapter(adapter);
        } else
            adapter.setData(orderDetail.getProduct());

        OrderOperation opr = orderDetail.getOrderOperation();
        // A checkCancel of "0" greys out and disables the cancel button. Any other value, null
        // included, enables it with the server's cancelText.
        if ("0".equals(opr.getCheckCancel())) {
            tvCancelOrder.setBackgroundResource(R.color.c_bg1);
            tvCancelOrder.setTextColor(0xFFFFFFFF);
            tvCancelOrder.setEnabled(false);
        } else {
            tvCancelOrder.setBackgroundColor(0xFFFFFFFF);
            tvCancelOrder.setTextColor(getResources().getColor(R.color.c_focus));
            tvCancelOrder.setText(opr.getCancelText());
            tvCancelOrder.setEnabled(true);
        }

        // Same rule for payment. When disabled, the button keeps whatever text it already had,
        // because only the enabled branch sets the text.
        if ("0".equals(opr.getCheckPayment())) {
            tvPayNow.setBackgroundResource(R.color.c_bg1);
            tvPayNow.setEnabled(false);
        } else {
            tvPayNow.setBackgroundColor(getResources().getColor(R.color.c_focus));
            tvPayNow.setText(opr.getButtonText());
            tvPayNow.setEnabled(true);
        }

        // The image shows only when a red packet exists and its image URL is non-empty. Otherwise
        // the image view is hidden.
        if (orderDetail.getRedPacket() != null && !TextUtils.isEmpty(orderDetail.getRedPacket().getImage())) {
            GlideUtil.load(this, orderDetail.getRedPacket().getImage(), ivWechat);
            ivWechat.setVisibility(View.VISIBLE);
        } else {
            ivWechat.setVisibility(View.GONE);
        }

        // With no red packet in this load, the previous fetch flag is left as it was.
        if (orderDetail.getRedPacket() != null)
            needRequestRedPacket = orderDetail.getRedPacket().getFetch();
    }

    /**
     * Counts down to the payment deadline, given in Unix seconds. When it finishes, the detail and
     * track are loaded again so the screen shows the new order state. Every call replaces the
     * previous countdown.
     */
    private void countDownTime(OrderDetail orderDetail) {
        if (countDownDisposable != null)
            countDownDisposable.dispose();
        if (!TextUtils.isEmpty(orderDetail.getPaymentCountDownUnix())
                && !"0".equals(orderDetail.getPaymentCountDownUnix())) {
            countDownDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINESE);
                    long curTime;
                    // The deadline is in seconds and is scaled to milliseconds, so "1700000000"
                    // becomes 1700000000000.
                    long endTime = Long.parseLong(orderDetail.getPaymentCountDownUnix()) * 1000;
                    do {
                        curTime = GregorianCalendar.getInstance().getTimeInMillis();
                        // Remaining time is clamped at zero so a passed deadline still emits once,
                        // then shown with the mm:ss pattern.
                        long time = Math.max(0, endTime - curTime);
                        e.onNext(String.valueOf(sdf.format(time)));
                        // Sleeps only the sub-second remainder, so ticks line up with whole
                        // seconds: 2350 ms left sleeps 350 ms.
                        SystemClock.sleep(time % 1000);
                    } while (endTime - curTime > 1000 && !e.isDisposed());
                    // Ending the stream fires the completion action below, which reloads the
                    // order.
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(@NonNull String s) throws Exception {
                                       // The formatted time is placed into the me_pay_in_time
                                       // string, and the result is parsed as HTML.
                                       tvTimeCountDown.setText(Html.fromHtml(getString(R.string.me_pay_in_time, s)));
                                   }
                               }, new Consumer<Throwable>() {
                                   // A deadline that is not numeric makes parseLong throw. The
                                   // error arrives here and is ignored, so no reload follows.
                                   @Override
                                   public void accept(@NonNull Throwable throwable) throws Exception {

                                   }
                               }, new Action() {
                                   // The deadline has passed, so detail and track are fetched
                                   // again to show the order's new state.
                                   @Override
                                   public void run() throws Exception {
                                       get();
                                       getTrack();
                                   }
                               }
                    );
        }
    }

    private void setHead(OrderDetail orderDetail) {
        // An empty or "0" deadline hides the countdown line. countDownTime does not run for
        // either value.
        if (TextUtils.isEmpty(orderDetail.getPaymentCountDownUnix())
                || "0".equals(orderDetail.getPaymentCountDownUnix())) {
            tvTimeCountDown.setVisibility(View.GONE);
        } else {
            tvTimeCountDown.setVisibility(View.VISIBLE);
        }
        tvOrderId.setText(getString(R.string.me_order_id, orderDetail.getOrderId()));
        tvOrderStatus.setText(orderDetail.getOrderDeliveryInfo().getText());

        // The last name is appended after a space only when it is non-empty: "Li" and "Wei" give
        // "Li Wei", "Li" alone gives "Li".
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(orderDetail.getShippingFirstname()))
            name.append(orderDetail.getShippingFirstname());

        if (!TextUtils.isEmpty(orderDetail.getShippingLastname()))
            name.append(' ').append(orderDetail.getShippingLastname());

        tvCustomerName.setText(name.toString());
        // An empty address tag hides its label instead of showing a blank badge.
        if (TextUtils.isEmpty(orderDetail.getAddressTag()))
            tvAddressTag.setVisibility(View.GONE);
        else {
            tvAddressTag.setText(orderDetail.getAddressTag());
            tvAddressTag.setVisibility(View.VISIBLE);
        }
        tvReceiveTel.setText(orderDetail.getShippingPhone());
        tvReceiveAddress.setText(orderDetail.getShippingAddress());
        tvDeliveryTime.setText(getString(R.string.me_delivery_time_, orderDetail.getShippingTime()));
    }

    private void setFoot(OrderDetail orderDetail) {
        // The expand toggle appears only with four or more products. With three it stays hidden.
        tvOpen.setVisibility(orderDetail.getProduct().size() < 4 ? View.GONE : View.VISIBLE);
        tvPayStatus.setText(orderDetail.getPaymentStatus());
        tvPayType.setText(orderDetail.getPaymentMethod().getType());
        tvPayMethod.setText(orderDetail.getPaymentMethod().getMethod());
        // The request-invoice entry appears only when applyElectronicInvoice is exactly "1".
        tvINeedInvoice.setVisibility("1".equals(orderDetail.getApplyElectronicInvoice())
                ? View.VISIBLE : View.GONE);

        setInvoice(orderDetail);

        if (TextUtils.isEmpty(orderDetail.getComment())) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            tvComment.setText(orderDetail.getComment());
        }

        // The payment breakdown adapter is created on the first load and given new data on later
        // ones.
        PaymentAdapter adapter = (PaymentAdapter)lvPaymentTotal.getAdapter();
        if (adapter == null) {
            PaymentAdapter adapter1 = new PaymentAdapter(this, orderDetail.getTotalDetail().getList());
            lvPaymentTotal.setAdapter(adapter1);
        } else {
            adapter.setData(orderDetail.getTotalDetail().getList());
        }

        tvOrderTime.setText(getString(R.string.me_order_time_, orderDetail.getOrderTime()));
        // The total's label is its name followed by a colon, so "Total" is shown as "Total:".
        tvShouldPayTotalText.setText(String.format("%s:",orderDetail.getTotalDetail().getTotal().getName()));
        tvShouldPayTotal.setText(orderDetail.getTotalDetail().getTotal().getPrice());
    }

    /**
     * Fetches the order detail. The refresh spinner is turned on before the request and off in
     * onCompleted.
     */
    private void get() {
        swipe.setRefreshing(true);
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<OrderDetailWrapper>>>() {
            @Override
            public Observable<Result<OrderDetailWrapper>> apply(ApiService apiService) throws Exception {
                return apiService.orderDetail(orderId);
            }
        }, new NetUtil.Callback<OrderDetailWrapper>() {
            @Override
            public void onSuccess(OrderDetailWrapper orderDetailWrapper) {
                super.onSuccess(orderDetailWrapper);
                // Unwraps the response and redraws the whole page from the detail it holds.
                setPage(orderDetailWrapper.getOrderDetail());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                swipe.setRefreshing(false);
            }
        });

    }

    /**
     * Asks the API to cancel the order, showing a progress indicator until the call completes. On
     * success, get() reloads the detail so the status and buttons reflect the cancellation.
     */
    private void cancelOrder(final String orderId) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.cancelOrder(orderId);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                get();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
        // Called after the request is started. onCompleted hides the indicator again.
        showProgress();
    }

    /**
     * Dispatches clicks on the header, footer and bottom bar views by view id.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tvOpen == v.getId()) {
            // Before the first load there is no product adapter, so the toggle does nothing.
            // Afterwards it flips show-all and sets the label to match.
            if (adapter != null) {
                adapter.showAll(!adapter.isShowAll());
                tvOpen.setText(adapter.isShowAll() ? R.string.me_close : R.string.me_open);
            }
        } else if (R.id.tvCancelOrder == v.getId()) {
            // The dialog callback calls cancelOrder for this screen's order id.
            showDialog(getString(R.string.me_confirm_cancel), new com.teltarex.www.common.function.Function<DialogInterface, Boolean>() {
                @Override
                public Boolean apply(DialogInterface dialogInterface) {
                    cancelOrder(orderId);
                    return false;
                }
            });
        } else if (R.id.tvPayNow == v.getId()) {
            //去支付
            PayUtil.pay(this, orderId, new PayUtil.OnPayResult() {
                @Override
                public void success() {

                }
            }) ;

        } else if (R.id.tvOpenTrack == v.getId()) {
            //展开地图
            v.setSelected(!v.isSelected());
            // The toggle's selected state records whether the map is expanded. The label and the
            // map's visibility follow it.
            if (v.isSelected()) {
                tvOpenTrack.setText(R.string.me_close);
                mapView.setVisibility(View.VISIBLE);
                tvMapScale.setVisibility(View.VISIBLE);
            } else {
                tvOpenTrack.setText(R.string.me_open);
                mapView.setVisibility(View.GONE);
                tvMapScale.setVisibility(View.GONE);
            }

        } else if (R.id.tvINeedInvoice == v.getId()) {
            //提交需要发票
            ARouter.getInstance().build("/checkout/invoice").withBoolean("checkLogin", true).withInt("code",3).withString("orderId",orderId).navigation(this,1);
        } else if (R.id.tvCopyCode == v.getId()) {
            // Copies the id from the last loaded detail, not the id field used for requests.
            ClipUtils.clipText(this,mOrderDetail.getOrderId());
            UT.showToast(this, getResources().getString(R.string.c_copy_success));
        } else if (R.id.ivWechat == v.getId()) {
            // Sharing needs the red packet's share data. Without it the click does nothing.
            if (mOrderDetail != null
                    && mOrderDetail.getRedPacket() != null
                    && mOrderDetail.getRedPacket().getRedPacketShare() != null) {

                String imageUrl = mOrderDetail.getRedPacket().getRedPacketShare().getImage();
                final String share_text = mOrderDetail.getRedPacket().getRedPacketShare().getContent();
                final String share_title = mOrderDetail.getRedPacket().getRedPacketShare().getTitle();
                // Each share field below has every double quote removed, so "\"Title\"" becomes
                // Title. The URL is used for both the share link and the title link.
                final String originUrl = mOrderDetail.getRedPacket().getRedPacketShare().getUrl();
                new ShareWin(this) {
                    @Override
                    protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                        return ShareWePlatforms.getSharePlatforms();
                    }

                    @Override
                    protected ShareUtil.ShareParams getParams() {
                        return new ShareUtil.ShareParams()
                                .setImageUrl(imageUrl.replaceAll("\"", ""))
                                .setText(share_text.replaceAll("\"", ""))
                                .setShareUrl(originUrl.replaceAll("\"", ""))
                                .setTitle(share_title.replaceAll("\"", ""))
                                .setTitleUrl(originUrl.replaceAll("\"", ""));
                    }
                }.showAtLocation(OrderDetailActivity.this.getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);
            }
        }
    }

    /**
     * Reloads the detail on any returning result, whatever the request or result code. This covers
     * the invoice screen opened with request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        get();
    }

    /**
     * Fetches tracking data. It saves the track, shows or hides its notice, shows or hides the
     * whole tracking section, and redraws the map.
     */
    private void getTrack() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Track>>>() {
            @Override
            public Observable<Result<Track>> apply(ApiService apiService) throws Exception {
                return apiService.orderTrack(orderId);
            }
        }, new NetUtil.Callback<Track>() {
            @Override
            public void onSuccess(Track track) {
                super.onSuccess(track);
                // Stored so the map's load callback and saved state can use the latest track.
                OrderDetailActivity.this.track = track;
                if (TextUtils.isEmpty(track.getMsg())) {
                    tvTrackNotice.setVisibility(View.GONE);
                } else {
                    tvTrackNotice.setVisibility(View.VISIBLE);
                    tvTrackNotice.setText(track.getMsg());
                }

                // A deliveryStatus of "0" hides both the tracking header and body. Any other value
                // shows them.
                if ("0".equals(track.getDeliveryStatus())) {
                    rlTrackBody.setVisibility(View.GONE);
                    flTrackHeader.setVisibility(View.GONE);
                } else {
                    rlTrackBody.setVisibility(View.VISIBLE);
                    flTrackHeader.setVisibility(View.VISIBLE);
                }
                // Draws right away for a map that is already loaded. A map still loading draws
                // from onMapLoaded instead.
                MapUtil.simulation(mapView.getMap(), track, true);
            }
        });
    }

    /**
     * Red-packet share image. It is bound in viewsInitializes and shown or hidden from red packet
     * data.
     */
    private ImageView ivWechat;

    /**
     * Rebuilds the invoice lines, reusing old TextViews. All children are removed last to first
     * into a cache, then each line takes a cached view or a new one. With three old views and five
     * lines, three are reused and two created. With five old views and two lines, three are
     * dropped.
     */
    public void setInvoice(OrderDetail orderDetail) {
        List<String> data = orderDetail.getInvoice();
        int i = llInvoiceInfo.getChildCount() - 1;
        LinkedList<TextView> textViewCache = new LinkedList<>();
        for (; i > -1; i--) {
            textViewCache.add((TextView)llInvoiceInfo.getChildAt(i));
            llInvoiceInfo.removeViewAt(i);
        }

        // The section shows when invoiceStatus is anything but "0", null included, and the list is
        // non-null. An empty list leaves a visible but empty container.
        if (!"0".equals(orderDetail.getInvoiceStatus()) && data != null) {
            llInvoiceInfo.setVisibility(View.VISIBLE);
            for (String text: data) {
                TextView view;
                if (textViewCache.isEmpty()) {
                    view = createInvoiceTextView();
                } else {
                    view = textViewCache.removeFirst();
                }
                view.setText(text);
                llInvoiceInfo.addView(view);
            }
        } else {
            llInvoiceInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one invoice line: wrap-content size, 15dp bottom spacing, 16sp text, no extra font
     * padding.
     */
    private TextView createInvoiceTextView() {
        TextView tvInfo = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvInfo.setPadding(0,0,0,DimenUtil.dip2px(this,15));
        tvInfo.setLayoutParams(lp);
        tvInfo.setIncludeFontPadding(false);
        tvInfo.setTextColor(getResources().getColor(R.color.c_text2));
        tvInfo.setTextSize(16f);
        return tvInfo;
    }

    /**
     * Timer task that fetches the order's red packet state. When the returned fetch flag is not
     * "1", it stores the red packet in mOrderDetail and shows or hides ivWechat by the same image
     * rule as setPage.
     */
    public class RequestRedPacketTimer extends TimerTask {
        @Override
        public void run() {

            // Skips the request when the order id is null or empty.
            if (orderId != null && !orderId.equals("")) {
                NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<RedPacketBean>>>() {
                    @Override
                    public Observable<Result<RedPacketBean>> apply(ApiService apiService) throws Exception {
                        return apiService.fetchRedPacket(orderId);
                    }
                }, new NetUtil.Callback<RedPacketBean>() {
                    @Override
                    public void onSuccess(RedPacketBean redPacket) {
                        super.onSuccess(redPacket);
                        // A fetch flag of "1" leaves the stored red packet and the image
                        // unchanged. Any other value replaces them.
                        if (!redPacket.getRedPacket().getFetch().equals("1")) {
                            mOrderDetail.setRedPacket(redPacket.getRedPacket());
                            if (mOrderDetail.getRedPacket() != null && !TextUtils.isEmpty(mOrderDetail.getRedPacket().getImage())) {
                                GlideUtil.load(OrderDetailActivity.this, mOrderDetail.getRedPacket().getImage(), ivWechat);
                                ivWechat.setVisibility(View.VISIBLE);
                            } else {
                                ivWechat.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }
                });
            }
        }
    }
}
