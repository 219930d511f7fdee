/*
 * Shows the user's coupons, fetched from the server and split by their valid flag into a valid
 * list and an invalid list, in a pull-to-refresh list that swaps for an empty-state view when the
 * shown list is empty. When the seeInvalidCoupon extra is true (its default), an arrow next to the
 * title opens a TitleWin popup whose selection switches the adapter between the two lists. Both
 * setPage and that popup callback read the same two list fields and the same lazily created
 * adapter. When the canCheck extra is true, a code entry row is shown, and submitting a code or
 * tapping a coupon sends it to checkCoupon. A successful check closes the screen with
 * onBackPressed. get() runs at startup and on every swipe refresh.
 */
package com.teltarex.www.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.Coupon;
import com.teltarex.www.common.bean.CouponList;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.CouponAdapter;
import com.teltarex.www.me.popup.TitleWin;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/me/coupon")
public class CouponActivity
        extends CoActivity
        implements
        View.OnClickListener {

    /**
     * Intent extra key read with a default of false, so coupon checking is off unless the caller
     * asks for it.
     */
    public static final String CAN_CHECK = "canCheck";

    private EditText etCode;
    private ListView lvCoupon;
    private View vCheck;
    private View emptyLayout;
    private View llCheck;
    private TextView tvTitle;
    private SwipeRefreshLayout swipe;
    private FrameLayout flDropdown;

    private CouponAdapter adapter;

    /**
     * Created once in dataInitializes and then cleared and refilled by setPage on each load rather
     * than replaced.
     */
    private List<Coupon> validCouponList;
    private List<Coupon> invalidCouponList;

    private boolean canCheck;
    private boolean seeInvalidCoupon;

    private TitleWin titleWin;

    @Override
    public String getPageName() {
        return "优惠券";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_coupon;
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        canCheck = getIntent().getBooleanExtra(CAN_CHECK, false);

        // Defaults to true, so the dropdown for invalid coupons appears unless the caller passes
        // false.
        seeInvalidCoupon = getIntent().getBooleanExtra("seeInvalidCoupon", true);

        validCouponList = new ArrayList<>();
        invalidCouponList = new ArrayList<>();
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_coupon);
        getRoot().setBackgroundColor(getResources().getColor(R.color.c_bg1));

        tvTitle = ((TextView) getView(R.id.tvTitle));

        // Builds a 30dp-wide touch area placed after the title with a centred 15dp arrow. When the
        // dropdown is off, flDropdown stays null, which bindEvent checks before attaching a
        // listener.
        if (seeInvalidCoupon) {
            flDropdown = new FrameLayout(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    DimenUtil.dip2px(this, 30),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.END_OF, R.id.tvTitle);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            flDropdown.setLayoutParams(lp);

            View v = new View(this);
            int size = DimenUtil.dip2px(this, 15);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, size);
            flp.gravity = Gravity.CENTER;
            v.setLayoutParams(flp);
            v.setBackgroundResource(R.mipmap.me_solid_arrow_d);
            flDropdown.addView(v);

            ViewGroup vTitle = (ViewGroup) getView(R.id.vTitle);
            vTitle.addView(flDropdown);
        }

        llCheck = getView(R.id.llCheck);
        etCode = (EditText) getView(R.id.etCode);
        emptyLayout = getView(R.id.emptyLayout);
        getView(R.id.tvEmptyImage).setBackgroundResource(R.mipmap.c_empty_bg);
        ((TextView) getView(R.id.tvEmptyText)).setText(R.string.me_no_coupon);
        swipe = ((SwipeRefreshLayout) getView(R.id.swipe));
        swipe.setColorSchemeColors(getResources().getColor(R.color.c_focus));
        lvCoupon = (ListView) getView(R.id.lvCoupon);
        vCheck = getView(R.id.tvCheck);

        // The code entry row exists only in check mode; otherwise the page is a read-only list.
        if (canCheck) {
            llCheck.setVisibility(View.VISIBLE);
        } else {
            llCheck.setVisibility(View.GONE);
        }

        titleWin = new TitleWin(this, new TitleWin.TitleSelectedEvent() {
            @Override
            public void onTitleSelected(TitleWin.Type type) {
                // The adapter is only created once the first load succeeds, so a selection made
                // before any data arrives is ignored.
                if (adapter == null) return;

                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", type.name(), CouponActivity.this);

                if (TitleWin.Type.INVALID == type) {
                    adapter.setData(invalidCouponList);
                    showEmpty(invalidCouponList);
                } else if (TitleWin.Type.VALID == type) {
                    adapter.setData(validCouponList);
                    showEmpty(validCouponList);
                }
            }
        });

    }

    @Override
    protected void bindEvent() {

        vCheck.setOnClickListener(this);
        if (flDropdown != null) flDropdown.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // check() does nothing unless canCheck is true, so in read-only mode a tap only
                // records the analytics event.
                check(((Coupon) adapter.getItem(position)).getCode());

                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "使用优惠券_" + ((Coupon) adapter.getItem(position)).getName(), view.getContext());
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get();
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        get();
    }

    @Override
    public void onClick(View v) {
        if (R.id.tvCheck == v.getId()) {
            // An empty field shows a prompt and sends no request.
            if (TextUtils.isEmpty(etCode.getText())) {
                UT.showToast(this, R.string.me_please_enter_coupon_code);
            } else {
                check(etCode.getText().toString());
            }
        } else if (flDropdown == v || R.id.tvTitle == v.getId()) {
            // The popup opens 10dp above the title's bottom edge, overlapping it slightly; without
            // the dropdown feature, title taps are ignored.
            if (seeInvalidCoupon) titleWin.showAsDropDown(tvTitle, 0, DimenUtil.dip2px(this, -10));
        }
    }

    /**
     * Partitions the server list: only a valid value equal to "1" counts as valid, and any other
     * value, including null, goes to invalid. For example, flags "1", "0" and null give one valid
     * and two invalid coupons. A null list leaves both empty, so the empty view shows.
     */
    private void setPage(List<Coupon> couponList) {
        validCouponList.clear();
        invalidCouponList.clear();

        if (couponList != null)
            for (Coupon coupon : couponList) {
                if ("1".equals(coupon.getValid())) {
                    validCouponList.add(coupon);
                } else {
                    invalidCouponList.add(coupon);
                }
            }

        List<Coupon> coupons;

        // Keeps the tab chosen before the refresh; any type other than INVALID shows the valid
        // list.
        if (titleWin.getCurrentType() == TitleWin.Type.INVALID) {
            coupons = invalidCouponList;
        } else {
            coupons = validCouponList;
        }

        // The first successful load creates and attaches the adapter; later loads only swap its
        // data.
        if (adapter == null) {
            adapter = new CouponAdapter(this, coupons);
            lvCoupon.setAdapter(adapter);
        } else {
            adapter.setData(coupons);
        }

        showEmpty(coupons);

    }

    private void showEmpty(List<Coupon> coupons) {
        if (coupons.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvCoupon.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            lvCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the coupon list request, then turns on the refresh spinner. The callback's
     * onCompleted turns it off again, and onSuccess hands the list to setPage.
     */
    private void get() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<CouponList>>>() {
            @Override
            public Observable<Result<CouponList>> apply(ApiService apiService) throws Exception {
                return apiService.couponList();
            }
        }, new NetUtil.Callback<CouponList>() {
            @Override
            public void onSuccess(CouponList couponList) {
                super.onSuccess(couponList);
                setPage(couponList.getCouponList());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                swipe.setRefreshing(false);
            }
        });

        swipe.setRefreshing(true);
    }

    /**
     * Checks a coupon code with the server, but only in check mode. While the request runs, the
     * check button is disabled and a progress view is shown, so repeated taps do not send
     * duplicate requests. onCompleted restores both.
     */
    private void check(final String code) {
        if (canCheck) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    return apiService.checkCoupon(code);
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onSuccess(Data data) {
                    super.onSuccess(data);
                    GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "验证优惠券" + code, CouponActivity.this);
                    // A successful check leaves the screen straight away.
                    onBackPressed();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideProgress();
                    vCheck.setEnabled(true);
                }
            });
            vCheck.setEnabled(false);
            showProgress();
        }
    }
}
