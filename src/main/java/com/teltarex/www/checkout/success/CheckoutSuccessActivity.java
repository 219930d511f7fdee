/*
 * Shows the order confirmation page after checkout and keeps three parts of it current by polling
 * the server. The page is filled from a CheckoutSuccess bean, taken from the intent under "data"
 * or restored from saved state. setPage writes the bean into the views and works out whether
 * payment is still open, and afterInitializes reads the order id and the fetch flags of the event
 * button and the red packet. Each flag equal to "1" makes onResume start a TimerTask that repeats
 * its request every 2 seconds until the response says that item is settled; onPause and onDestroy
 * stop all three. Clicks open order detail, invitation, payment, the event link or a red packet
 * share window.
 */
package com.teltarex.www.checkout.success;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.checkout.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.CheckoutSuccess;
import com.teltarex.www.common.bean.Invitation;
import com.teltarex.www.common.bean.PaymentStatus;
import com.teltarex.www.common.bean.RedPacketBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.util.pay.PayUtil;
import com.teltarex.www.common.util.share.SharePlatforms;
import com.teltarex.www.common.util.share.ShareUtil;
import com.teltarex.www.common.util.share.ShareWePlatforms;
import com.teltarex.www.common.util.share.ShareWin;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the checkout bean that the page and the polling callbacks share, plus one TimerTask and
 * one Timer per polled item; the start and stop methods set or clear each pair together.
 */
public class CheckoutSuccessActivity extends CoActivity implements View.OnClickListener {
    private ImageView ivAdvert;
    private TextView tvNote;
    private TextView tvOrderCode;
    private TextView tvProductCount;
    private TextView tvTotal;
    private TextView tvInviteText;
    private TextView tvViewDetail;
    private TextView tvInvite;
    private TextView tvPayNow;
    private CheckoutSuccess checkoutSuccess;
    /**
     * "1" when the event button must be fetched again; taken from the bean's event button in
     * afterInitializes and saved across recreation.
     */
    private String needRequest;
    /**
     * "1" when the red packet must be fetched again; taken from the bean's red packet in
     * afterInitializes and saved across recreation.
     */
    private String needRequestRedPacket;
    /**
     * "1" while setPage finds the order unpaid and "0" once hasPaid is "1"; it is not put in the
     * bundle because setPage derives it again from the restored bean.
     */
    private String needRequestOrderStatus;
    private String orderId;
    private ImageView ivWechat;
    /**
     * Set by startPlayerTimer and cleared by stopPlayerTimer together with playerTimerThread; the
     * other two task fields follow the same rule with their own Timer fields.
     */
    private PlayerTimer playTimer;
    private OrderStatusTimer orderStatusTimer;
    private LinearLayout paySuccessLl;
    private RequestRedPacketTimer requestRedPacketTimer;
    private Timer playerTimerThread;
    private Timer requestRedPacketTimerThread;
    private Timer orderStatusTimerThread;

    @Override
    public String getPageName() {
        return "结算成功";
    }

    @Override
    protected int getLayout() {
        return R.layout.co_act_checkout_success;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean is saved as a Parcelable, so a red packet or event button installed by the
        // pollers survives recreation.
        outState.putParcelable("data", checkoutSuccess);
        outState.putString("needRequest", needRequest);
        outState.putString("needRequestRedPacket", needRequestRedPacket);
        outState.putString("orderId", orderId);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A fresh launch takes only the bean from the intent, and afterInitializes fills the flags
        // and orderId later. On restore the saved flags come back, but afterInitializes overwrites
        // each flag whose source in the bean is non-null.
        if (savedInstanceState == null) {
            checkoutSuccess = getIntent().getParcelableExtra("data");
        } else {
            checkoutSuccess = savedInstanceState.getParcelable("data");
            needRequest = savedInstanceState.getString("needRequest");
            needRequestRedPacket = savedInstanceState.getString("needRequestRedPacket");
            orderId = savedInstanceState.getString("orderId");

        }
    }

    @Override
    protected void viewsInitializes() {
        // Swipe-to-close is turned off for this page.
        swipeCloseLayout.setSwipeEnabled(false);
        setTitle(R.id.tvTitle, getString(R.string.co_order_success));

        ivAdvert = (ImageView) getView(R.id.ivAdvert);
        tvNote = (TextView) getView(R.id.tvNote);
        tvOrderCode = (TextView) getView(R.id.tvOrderCode);
        tvProductCount = (TextView) getView(R.id.tvProductCount);
        tvTotal = (TextView) getView(R.id.tvTotal);
        tvInviteText = (TextView) getView(R.id.tvInviteText);
        tvViewDetail = (TextView) getView(R.id.tvViewDetail);
        tvInvite = (TextView) getView(R.id.tvInvite);
        tvPayNow = (TextView) getView(R.id.tvPayNow);
        ivWechat = (ImageView) getView(R.id.ivWechatSuccess);
        paySuccessLl = (LinearLayout) getView(R.id.pay_success_ll);
        // The advert image is sized once, after its first layout pass gives it a width: the
        // listener removes itself and sets the height to a fifth of the width, so a view 1080 px
        // wide becomes 216 px tall.
        ivAdvert.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    ivAdvert.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ivAdvert.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = ivAdvert.getWidth();
                int height = width / 5;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                );
                ivAdvert.setLayoutParams(lp);

            }
        });
    }

    /**
     * Copies the bean into every view, so the view fields assigned in viewsInitializes must
     * already be set when this runs.
     */
    private void setPage(CheckoutSuccess checkoutSuccess) {
        this.checkoutSuccess = checkoutSuccess;
        if (checkoutSuccess.getEventButton() != null && !TextUtils.isEmpty(checkoutSuccess.getEventButton().getImage())) {
            GlideUtil.load(this, checkoutSuccess.getEventButton().getImage(), ivAdvert);
            ivAdvert.setVisibility(View.VISIBLE);
        } else {
            ivAdvert.setVisibility(View.GONE);
        }
        // The delivery, points and payment time reminders are joined into one note with no
        // separator between them.
        tvNote.setText(String.format("%s%s%s", checkoutSuccess.getDeliveryRemind()
                , checkoutSuccess.getGetPointsRemind(), checkoutSuccess.getPaymentTimeRemind()));
        tvOrderCode.setText(getString(R.string.co_order_code_, checkoutSuccess.getOrderId()));
        tvTotal.setText(getString(R.string.co_total_, checkoutSuccess.getOrderTotal()));
        tvViewDetail.setText(checkoutSuccess.getTitleOrderDetail());
        // Each invite line is followed by a newline, so ["a", "b"] becomes "a\nb\n", ending in a
        // line break.
        StringBuilder sb = new StringBuilder();
        for (String s : checkoutSuccess.getInviteFriendText()) {
            sb.append(s).append('\n');
        }
        tvProductCount.setText(checkoutSuccess.getTotalProductName());
        tvInviteText.setText(sb.toString());
        tvInvite.setText(checkoutSuccess.getInviteFriendTitle());
        // Only the exact string "1" counts as paid; any other value, null included, shows the pay
        // button and turns on order status polling for onResume.
        if ("1".equals(checkoutSuccess.getHasPaid())) {
            tvPayNow.setVisibility(View.GONE);
            needRequestOrderStatus = "0";
        } else {
            tvPayNow.setVisibility(View.VISIBLE);
            needRequestOrderStatus = "1";
        }
        // The red packet image is shown only when a red packet with a non-empty image exists;
        // otherwise the view is removed from the layout.
        if (checkoutSuccess.getRedpacket() != null && !TextUtils.isEmpty(checkoutSuccess.getRedpacket().getImage())) {
            GlideUtil.load(this, checkoutSuccess.getRedpacket().getImage(), ivWechat);
            ivWechat.setVisibility(View.VISIBLE);
        } else {
            ivWechat.setVisibility(View.GONE);
        }


    }

    @Override
    protected void bindEvent() {
        getView(R.id.back).setOnClickListener(this);
        getView(R.id.llViewDetail).setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        tvPayNow.setOnClickListener(this);
        ivAdvert.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // setPage sets needRequestOrderStatus, which onResume reads; orderId is then copied from
        // the bean, because all three pollers send it with their requests.
        setPage(checkoutSuccess);
        orderId = checkoutSuccess.getOrderId();
        // A missing event button or red packet leaves its flag as it was, which is null on a fresh
        // launch, so that poller is not started.
        if (checkoutSuccess.getEventButton() != null) {
            needRequest = checkoutSuccess.getEventButton().getFetch();
        }
        if (checkoutSuccess.getRedpacket() != null) {
            needRequestRedPacket = checkoutSuccess.getRedpacket().getFetch();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only while the page is in the foreground: each flag equal to "1" starts its
        // timer here, and onPause stops all three.
        if (needRequest != null && needRequest.equals("1")) {
            startPlayerTimer();
        }
        if (needRequestRedPacket != null && needRequestRedPacket.equals("1")) {
            startRequestRedPacketTimer();
        }
        if (needRequestOrderStatus != null && needRequestOrderStatus.equals("1")) {
            startorderStatusTimer();

        }


    }

    @Override
    public void onClick(View v) {
        // Back opens the main route with page 1; this activity itself is not finished here.
        if (R.id.back == v.getId()) {
            ARouter.getInstance().build("/app/main")
                    .withInt("page", 1)
                    .navigation();
        } else if (R.id.llViewDetail == v.getId()) {
            // Each tracked click sends an analytics event whose category begins with the current
            // app language.
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "点击订单详情", this);

            ARouter.getInstance().build("/me/order/detail").withBoolean("checkLogin", true)
                    .withString("orderId", checkoutSuccess.getOrderId()).navigation();
        } else if (R.id.tvInvite == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "点击好友邀请", this);
            invite();
        } else if (R.id.tvPayNow == v.getId()) {
            // The success callback is empty; the paid state reaches the page through
            // OrderStatusTimer, which onResume starts again while needRequestOrderStatus is "1".
            PayUtil.pay(this, checkoutSuccess.getOrderId(), new PayUtil.OnPayResult() {
                @Override
                public void success() {
                }
            });
            GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_结算", "click", "去支付", this);
        } else if (R.id.ivAdvert == v.getId()) {
            // Opens the event button's link in WebActivity; nothing happens when no event button
            // is set.
            if (checkoutSuccess != null && checkoutSuccess.getEventButton() != null) {
                WebActivity.with(this)
                        .url(checkoutSuccess.getEventButton().getLink())
                        .go();
            }
        } else if (R.id.ivWechatSuccess == v.getId()) {
            // The bean, its red packet and the share data must all be present. The share fields
            // are read once, at click time, from whatever red packet the bean holds then, which
            // RequestRedPacketTimer may have replaced.
            if (null != checkoutSuccess&&checkoutSuccess.getRedpacket()!=null&&checkoutSuccess.getRedpacket().getRedPacketShare() != null) {
                String imageUrl = checkoutSuccess.getRedpacket().getRedPacketShare().getImage();
                String share_text = checkoutSuccess.getRedpacket().getRedPacketShare().getContent();
                String share_title = checkoutSuccess.getRedpacket() .getRedPacketShare().getTitle();
                String originUrl = checkoutSuccess.getRedpacket() .getRedPacketShare().getUrl();
                new ShareWin(this) {
                    @Override
                    protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                        return ShareWePlatforms.getSharePlatforms();
                    }

                    @Override
                    protected ShareUtil.ShareParams getParams() {
                        // Every double quote character is stripped from each field, so "\"Sale\""
                        // becomes Sale; the same url is used as both the share url and the title
                        // url.
                        return new ShareUtil.ShareParams()
                                .setImageUrl(imageUrl.replaceAll("\"", ""))
                                .setText(share_text.replaceAll("\"", ""))
                                .setShareUrl(originUrl.replaceAll("\"", ""))
                                .setTitle(share_title.replaceAll("\"", ""))
                                .setTitleUrl(originUrl.replaceAll("\"", ""));
                    }
                }.showAtLocation(getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);

            }

        }
    }

    /**
     * Requests an invitation and opens its url in WebActivity with its title, passing the
     * Invitation along. The progress indicator is shown after the request is submitted and hidden
     * only in onCompleted.
     */
    private void invite() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Invitation>>>() {
            @Override
            public Observable<Result<Invitation>> apply(ApiService apiService) throws Exception {
                return apiService.invite();
            }
        }, new NetUtil.Callback<Invitation>() {
            @Override
            public void onSuccess(Invitation invitation) {
                super.onSuccess(invitation);
                WebActivity.with(CheckoutSuccessActivity.this)
                        .url(invitation.getUrl())
                        .title(invitation.getTitle())
                        .invitation(invitation)
                        .go();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
        showProgress();
    }

    @Override
    protected void onPause() {
        // Stopping here means no requests go out while the page is hidden; onResume restarts each
        // timer whose flag is still "1".
        super.onPause();
        stopPlayerTimer();
        stopRequestRedPacketTimer();
        stoporderStatusTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping a second time does nothing, because each stop method returns early when its
        // task field is already null.
        stopPlayerTimer();
        stopRequestRedPacketTimer();
        stoporderStatusTimer();
    }

    /**
     * Polls the red packet until the server no longer asks for it to be fetched.
     */
    public class RequestRedPacketTimer extends TimerTask {

        /**
         * Runs on the Timer's own thread every 2 seconds. An empty or null orderId skips the
         * request, but the timer keeps firing.
         */
        @Override
        public void run() {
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
                        // No red packet, or a fetch flag other than "1", ends polling and installs
                        // the new red packet.
                        if (redPacket.getRedPacket() == null || !"1".equals(redPacket.getRedPacket().getFetch())) {
                            stopRequestRedPacketTimer();
                            // Storing the new red packet in the bean means the share click and
                            // onSaveInstanceState both use it from now on.
                            checkoutSuccess.setRedpacket(redPacket.getRedPacket());

                            if (redPacket.getRedPacket() != null && !TextUtils.isEmpty(redPacket.getRedPacket().getImage())) {
                                // After the next layout pass the red packet image gets a height of
                                // a quarter of its width, so 1080 px wide gives 270 px tall; the
                                // listener removes itself after its first call.
                                ivWechat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            ivWechat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        } else {
                                            // Below API level 16 only the older
                                            // removeGlobalOnLayoutListener name is available.
                                            ivWechat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        }
                                        int width = ivWechat.getWidth();
                                        int height = width / 4;
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                height
                                        );
                                        ivWechat.setLayoutParams(lp);

                                    }
                                });
                                GlideUtil.load(CheckoutSuccessActivity.this, redPacket.getRedPacket().getImage(), ivWechat);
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

    /**
     * Polls the payment status until the order is reported as paid.
     */
    public class OrderStatusTimer extends TimerTask {

        @Override
        public void run() {
            // Asks whether the order is paid, passing false as the third argument to execute. Only
            // a status of exactly "1" ends polling; any other status lets it continue every 2
            // seconds.
            if (orderId != null && !orderId.equals("")) {
                NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<PaymentStatus>>>() {
                    @Override
                    public Observable<Result<PaymentStatus>> apply(ApiService apiService) throws Exception {
                        return apiService.requestHasPay(orderId);
                    }
                }, new NetUtil.Callback<PaymentStatus>() {
                    @Override
                    public void onSuccess(PaymentStatus paymentStatus) {
                        super.onSuccess(paymentStatus);
                        if (paymentStatus != null && paymentStatus.getPayment_status().equals("1")) {

                            // Swaps the pay button for the payment success block, then stops this
                            // timer so no more requests go out.
                            tvPayNow.setVisibility(View.GONE);
                            paySuccessLl.setVisibility(View.VISIBLE);
                            stoporderStatusTimer();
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
                }, false);
            }
        }
    }

    /**
     * Polls the checkout data until the event button no longer needs to be fetched.
     */
    public class PlayerTimer extends TimerTask {
        @Override
        public void run() {
                // Fetches the whole checkout again but keeps only its event button. While that
                // button's fetch flag is "1" nothing changes, and the next run comes 2 seconds
                // later.
                if (orderId != null && !orderId.equals("")) {
                    NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CheckoutSuccess>>>() {
                        @Override
                        public Observable<Result<CheckoutSuccess>> apply(ApiService apiService) throws Exception {
                            return apiService.requestCheckOut(orderId);
                        }
                    }, new NetUtil.Callback<CheckoutSuccess>() {
                        @Override
                        public void onSuccess(CheckoutSuccess checkout) {
                            super.onSuccess(checkout);
                            if (checkout.getEventButton() == null || !"1".equals(checkout.getEventButton().getFetch())) {
                                // A null event button is stored too, which hides the advert and
                                // makes later advert clicks do nothing.
                                checkoutSuccess.setEventButton(checkout.getEventButton());

                                if (checkoutSuccess.getEventButton() != null && !TextUtils.isEmpty(checkoutSuccess.getEventButton().getImage())) {
                                    GlideUtil.load(CheckoutSuccessActivity.this, checkoutSuccess.getEventButton().getImage(), ivAdvert);
                                    ivAdvert.setVisibility(View.VISIBLE);
                                } else {
                                    ivAdvert.setVisibility(View.GONE);
                                }

                                // The timer is stopped only after the advert view has been
                                // updated, so the final state is always shown.
                                stopPlayerTimer();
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

    /**
     * Stopping first cancels any timer still running, so calling onResume twice never stacks two
     * tasks. The null check then passes and a fresh task and Timer are built, since a cancelled
     * TimerTask can't be scheduled again.
     */
    protected synchronized void startPlayerTimer() {
        stopPlayerTimer();
        if (playTimer == null) {
            playTimer = new PlayerTimer();
            playerTimerThread = new Timer();
            // A delay of 0 sends the first request at once; later runs follow every 2000 ms.
            playerTimerThread.schedule(playTimer, 0, 2000);
        }
    }

    /**
     * Cancels the task and its Timer, whose thread then ends, and clears both fields so the next
     * start builds new ones. Being synchronized on the activity keeps this from interleaving with
     * a start, or with the same stop called from a poll callback. Any exception is printed and
     * swallowed.
     */
    protected synchronized void stopPlayerTimer() {
        try {
            if (playTimer != null) {
                playTimer.cancel();
                playTimer = null;
                playerTimerThread.cancel();
                playerTimerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as startPlayerTimer, applied to the red packet poll.
     */
    protected synchronized void startRequestRedPacketTimer() {
        stopRequestRedPacketTimer();
        if (requestRedPacketTimer == null) {
            requestRedPacketTimer = new RequestRedPacketTimer();
            requestRedPacketTimerThread = new Timer();
            requestRedPacketTimerThread.schedule(requestRedPacketTimer, 0, 2000);
        }
    }

    /**
     * Same pattern as stopPlayerTimer; RequestRedPacketTimer calls it from its own success
     * callback once the red packet is settled.
     */
    protected synchronized void stopRequestRedPacketTimer() {
        try {
            if (requestRedPacketTimer != null) {
                requestRedPacketTimer.cancel();
                requestRedPacketTimer = null;
                requestRedPacketTimerThread.cancel();
                requestRedPacketTimerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as startPlayerTimer, applied to the payment status poll.
     */
    protected synchronized void startorderStatusTimer() {
        stoporderStatusTimer();
        if (orderStatusTimer == null) {
            orderStatusTimer = new OrderStatusTimer();
            orderStatusTimerThread = new Timer();
            orderStatusTimerThread.schedule(orderStatusTimer, 0, 2000);
        }
    }

    /**
     * Same pattern as stopPlayerTimer; OrderStatusTimer calls it once the order is reported as
     * paid.
     */
    protected synchronized void stoporderStatusTimer() {
        try {
            if (orderStatusTimer != null) {
                orderStatusTimer.cancel();
                orderStatusTimer = null;
                orderStatusTimerThread.cancel();
                orderStatusTimerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
