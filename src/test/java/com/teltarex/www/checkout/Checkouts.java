package com.teltarex.www.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.AppTest;
import com.teltarex.www.checkout.checkout.CheckoutActivity;
import com.teltarex.www.common.bean.Checkout;
import com.teltarex.www.common.bean.CheckoutSuccess;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/** Steps the checkout tests share: the app's own calls, and the way back from a picker. */
public final class Checkouts {
    private Checkouts() {
    }

    /** Runs one ApiService call through NetUtil and returns its data (null on an error answer). */
    public static <T extends Data> T call(Function<ApiService, Observable<Result<T>>> fun) {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        NetUtil.newInstance().execute(fun, new NetUtil.Callback<T>() {
            @Override
            public void onSuccess(T t) {
                data.set(t);
            }

            @Override
            public void onCompleted() {
                done.set(true);
            }
        }, false);
        AppTest.waitFor(done::get);
        return data.get();
    }

    /** Logs in, puts the products (id, quantity, ...) in the cart and starts the checkout as the cart does. */
    public static CheckoutActivity open(String... idAndQuantity) {
        AppTest.login();
        for (int i = 0; i < idAndQuantity.length; i += 2) {
            String id = idAndQuantity[i], qty = idAndQuantity[i + 1];
            call(api -> api.addCart(id, qty));
        }
        return show(call(api -> api.checkout("1", "", "")));
    }

    /** Opens the checkout screen with this snapshot of the order, as the cart does. */
    public static CheckoutActivity show(Checkout checkout) {
        ARouter.getInstance().build("/checkout/checkout").withBoolean("checkLogin", true)
                .withParcelable("checkout", checkout).navigation();
        return AppTest.next(CheckoutActivity.class);
    }

    /** Starts a checkout and makes its choices with the pickers' own calls (tomorrow's first window, this payment). */
    public static void choose(String payment, String... idAndQuantity) {
        AppTest.login();
        for (int i = 0; i < idAndQuantity.length; i += 2) {
            String id = idAndQuantity[i], qty = idAndQuantity[i + 1];
            call(api -> api.addCart(id, qty));
        }
        call(api -> api.checkout("1", "", ""));
        String tomorrow = java.time.LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        call(api -> api.chooseTime("Checkout/chooseShippingTime", tomorrow + "-0", ""));
        call(api -> api.payment("Checkout/choosePayment", payment, "0"));
    }

    /** Places an order as {@link #choose} leaves it. */
    public static CheckoutSuccess place(String payment, String... idAndQuantity) {
        choose(payment, idAndQuantity);
        return call(api -> api.submitCheckout("0", "1", "", "", 0));
    }

    /** The picker has closed: its opener gets the result, as the system would deliver it. */
    public static void back(Activity opener, Activity picker) {
        AppTest.waitFor(picker::isFinishing);
        shadowOf(opener).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The list's header (first) or footer (last) view. */
    public static View part(ListView lv, boolean header) {
        return lv.getAdapter().getView(header ? 0 : lv.getAdapter().getCount() - 1, null, lv);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown row of a list whose view (or a child with this id) shows this text. */
    public static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View t = row.findViewById(textId);
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return row;
        }
        return null;
    }

    /** The account's orders on the backend stand-in, newest first. */
    public static java.util.List<Map<String, Object>> orders(backend.Backend b) {
        return backend.Store.list(b.store.user("13800000001"), "orders");
    }
}
