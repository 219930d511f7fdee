/*
 * Screen that loads delivery dates and time periods from the server and sends the user's chosen
 * times back. On start, opTime(null) posts an empty time to the endpoint picked by requestCode,
 * and the reply goes to initPage, which fills the horizontal date list and the period labels. When
 * the adapter reports a pick, opTime runs again with the current selection, and the screen closes
 * once the server accepts it. requestCode and orderId are read from the intent or from saved state
 * before any request is made.
 */
package com.teltarex.www.checkout.time;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.checkout.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.DeliveryTime;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.ShippingTimeList;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.drawable.TiltLineDrawable;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GsonFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

@Route(path = "/checkout/time/select")
public class SelectTimeActivity extends CoActivity implements View.OnClickListener
        , SelectTimeAdapter.OnTimeSelectedListener {
    private RecyclerView rvTime;
    private TextView tipsTv;
    private ImageView tipsIv;
    private ListView lvTimePeriod;
    private SelectTimeAdapter deliveryTimeAdapter;

    /**
     * 页面 requestCode 0: 订货结算 1：宅配选择配送时间 2：宅配修改配送时间
     */
    private int requestCode;

    @Override
    public String getPageName() {
        return "选择配送时间";
    }

    @Override
    protected int getLayout() {
        return R.layout.co_act_select_time;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("code", requestCode);
        outState.putString("orderId", orderId);
    }

    /**
     * May be null; opTime then sends an empty string in its place.
     */
    private String orderId;

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A missing "code" extra gives 0, the checkout case, and getInt on the saved bundle
        // likewise yields 0 when the key is absent.
        if (savedInstanceState == null) {
            requestCode = getIntent().getIntExtra("code", 0);
            orderId = getIntent().getStringExtra("orderId");
        } else {
            requestCode = savedInstanceState.getInt("code");
            orderId = savedInstanceState.getString("orderId");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.co_delivery_time);
        // The complete button starts hidden, so selections reach the server through onTimeSelector
        // as soon as the adapter reports them.
        findViewById(R.id.tvComplete).setVisibility(View.GONE);
        TextView tvNotice = (TextView) getView(R.id.tvNotice);
        tvNotice.setText(Html.fromHtml(getString(R.string.co_this_change_will_be_valid_in_next_delivery)));
        // The notice is shown only for requestCode 1.
        tvNotice.setVisibility(requestCode == 1 ? View.VISIBLE : View.GONE);
        getView(R.id.tvPlaceHolder).setBackgroundDrawable(new TiltLineDrawable(this));
        rvTime = (RecyclerView) getView(R.id.rvTime);
        lvTimePeriod = (ListView) getView(R.id.lvTimePeriod);
        tipsTv = (TextView) getView(R.id.tvTips);
        tipsIv = (ImageView) getView(R.id.ivTips);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.tvComplete).setOnClickListener(this);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // A null selection makes opTime only fetch the time table, and its success callback then
        // calls initPage instead of finishing.
        opTime(null);
    }

    /**
     * Builds the date adapter on the first reply and only swaps its data on later replies, keeping
     * the selection listener attached either way.
     */
    public void initPage(DeliveryTime deliveryTime) {
        if (deliveryTimeAdapter == null) {
            ViewGroup llTimePeriod = (ViewGroup) getView(R.id.llTimePeriod);
            // Column width and header height are read from llTimePeriod at this moment, so its
            // layout must already be measured and have at least one child; later replies reuse
            // these sizes.
            deliveryTimeAdapter = new SelectTimeAdapter(this, deliveryTime.getDate()
                    , llTimePeriod.getWidth(), llTimePeriod.getChildAt(0).getHeight());
            // An empty or null frequency counts as 1, so one time can be chosen; a non-numeric
            // value makes Integer.parseInt throw.
            deliveryTimeAdapter.setFrequency(Integer.parseInt(TextUtils.isEmpty(deliveryTime.getFrequency()) ? "1" : deliveryTime.getFrequency()));
            rvTime.setAdapter(deliveryTimeAdapter);
            rvTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            deliveryTimeAdapter.setOnTimeSelectedListener(this);
        } else {
            deliveryTimeAdapter.setData(deliveryTime.getDate());
            deliveryTimeAdapter.setOnTimeSelectedListener(this);
        }
        setTimePeriod(deliveryTime.getTime());
        // Any non-null tips, even an empty string, shows the icon and text; null hides both and
        // clears the text.
        if (deliveryTime.getTips() != null) {
            tipsIv.setVisibility(View.VISIBLE);
            tipsTv.setText(deliveryTime.getTips());
            tipsTv.setVisibility(View.VISIBLE);
        } else {
            tipsIv.setVisibility(View.GONE);
            tipsTv.setText("");
            tipsTv.setVisibility(View.GONE);
        }
    }

    public void setTimePeriod(List<String> periodTime) {
        // A fresh adapter is set on every call, so the list mirrors the latest period labels.
        lvTimePeriod.setAdapter(new CoAdapter<String>(this, periodTime, R.layout.co_item_delivery_time_period) {
            @Override
            protected void convertView(CoAdapter.ViewHolder holder, String s) {
                holder.setText(R.id.tvText, s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvComplete) {
            // Sends the adapter's current selection exactly as onTimeSelector does.
            opTime(deliveryTimeAdapter.getSelectData());
        }
    }

    public void opTime(final List<String> selectTime) {
        showProgress();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<ShippingTimeList>>>() {
            @Override
            public Observable<Result<ShippingTimeList>> apply(ApiService apiService) throws Exception {
                String path = "";
                String time = "";
                // Case 0 sends only the first entry, which is the latest pick because the adapter
                // keeps picks newest first. Cases 1 and 2 send the whole list as JSON, so [x, y]
                // becomes ["x","y"]. A null list leaves time empty in every case.
                switch (requestCode) {
                    case 0:// 订货结算
                        if (selectTime != null && !selectTime.isEmpty()) {
                            time = selectTime.get(0);
                        }
                        path = "Checkout/chooseShippingTime";
                        break;
                    case 1:// 宅配选择配送时间
                        if (selectTime != null) {
                            time = GsonFactory.newGson().toJson(selectTime);
                        }
                        path = "HomeDelivery/chooseShippingTime";
                        break;
                    case 2: // 宅配修改配送时间
                        if (selectTime != null) {
                            time = GsonFactory.newGson().toJson(selectTime);
                        }
                        path = "HomeDelivery/updateShippingTime";
                        break;
                    default:
                        break;
                }
                return apiService.chooseTime(path, time, orderId == null ? "" : orderId);
            }
        }, new NetUtil.Callback<ShippingTimeList>() {
            @Override
            public void onSuccess(ShippingTimeList shippingTimeList) {
                super.onSuccess(shippingTimeList);
                // A null selection means this was the initial load, so the page is built or
                // refreshed; otherwise the server accepted the chosen time and the screen closes.
                if (selectTime == null) {
                    initPage(shippingTimeList.getTime());
                } else {
                    finish();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Hides the indicator shown at the start of opTime.
                hideProgress();
            }
        });
    }

    @Override
    public void onTimeSelector() {
        opTime(deliveryTimeAdapter.getSelectData());
    }
}
