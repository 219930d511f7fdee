/*
 * Lets the user move the next delivery date of one order. On start it calls updateNextShippingDate
 * with the order id and an empty date in load mode, and setPage shows the current date and builds
 * a popup of dates to choose from. Picking a date in the popup calls the same endpoint in submit
 * mode. On success setSuccess closes the popup, shows the chosen text and ends the screen. The
 * order id and the picked entry survive recreation through the saved Bundle, while the popup is
 * rebuilt by the next load.
 */
package com.teltarex.www.changenexttime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.ChangeNextDeliveryTime;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ChangeNextDeliveryActivity extends CoActivity implements View.OnClickListener {

    private TextView tvOriginTime;
    private String orderId;
    /**
     * Created by the first successful load and reused afterwards; it stays null until then, so
     * taps on frame1 do nothing before data arrives.
     */
    private HomeDeliveryChangeDateWindow window;
    /**
     * Last entry picked in the popup; setSuccess reads it to show its text, and it is kept in the
     * saved Bundle.
     */
    private ChangeNextDeliveryTime.ShippingTimeList time;

    @Override
    public String getPageName() {
        return "宅配修改下次配送时间";
    }

    @Override
    protected int getLayout() {
        return R.layout.hd_act_change_next_delivery;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
        outState.putParcelable("time", time);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A restored Bundle takes precedence, and the launching Intent is read only on a fresh
        // start; the picked entry exists only in the Bundle.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId");
            time = savedInstanceState.getParcelable("time");
        } else {
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.hd_next_delivery_time);
        TextView tvNotice = (TextView) getView(R.id.tvNotice);
        tvNotice.setText(Html.fromHtml(getString(R.string.hd_this_change_will_be_valid_in_next_delivery)));
        tvOriginTime = (TextView) getView(R.id.tvOriginTime);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.frame1).setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // Load mode: with submit false the response goes to setPage, so no date is changed yet.
        change("", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frame1 && window != null) {
            window.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.START | Gravity.TOP, 0, 0);
        }
    }

    public void setPage(ChangeNextDeliveryTime homeDeliveryChangeNextDeliveryTime) {
        tvOriginTime.setText(homeDeliveryChangeNextDeliveryTime.getNextShippingDate());
        // The first response builds the popup and wires its pick callback; later responses only
        // replace the list it shows.
        if (window == null) {
            window = new HomeDeliveryChangeDateWindow(this, homeDeliveryChangeNextDeliveryTime.getShippingTimeList());
            window.setMyConsumer(new Consumer<ChangeNextDeliveryTime.ShippingTimeList>() {
                @Override
                public void accept(ChangeNextDeliveryTime.ShippingTimeList shippingTimeList) {
                    // Submits the picked value; time is assigned as soon as the request has been
                    // started, ahead of its response, so setSuccess can read it.
                    change(shippingTimeList.getValue(), true);
                    time = shippingTimeList;
                }
            });
        } else {
            window.setDate(homeDeliveryChangeNextDeliveryTime.getShippingTimeList());
        }
    }

    /**
     * Reached only after a submit, and a submit can only come from the popup's callback, so window
     * is set by the time this runs.
     */
    public void setSuccess() {
        window.dismiss();
        if (time != null) {
            tvOriginTime.setText(time.getText());
        }
        finish();
    }

    private void change(final String date, final boolean submit) {
        // Hidden again in onCompleted of the callback below.
        showProgress();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<ChangeNextDeliveryTime>>>() {
            @Override
            public Observable<Result<ChangeNextDeliveryTime>> apply(ApiService apiService) throws Exception {
                return apiService.updateNextShippingDate(orderId, date);
            }
        }, new NetUtil.Callback<ChangeNextDeliveryTime>() {
            @Override
            public void onSuccess(ChangeNextDeliveryTime changeNextDeliveryTime) {
                super.onSuccess(changeNextDeliveryTime);
                // One endpoint serves both modes, and submit decides whether the reply refreshes
                // the page or ends it.
                if (submit) {
                    setSuccess();
                } else {
                    setPage(changeNextDeliveryTime);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
    }
}
