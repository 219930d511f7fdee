/*
 * Drives the detail screen of product 108 under Robolectric. It reads the name and the total for
 * the first grid choices and for the second ones. Checkout opens login while logged out, and after
 * login opens home delivery checkout with the chosen frequency and duration. Last, with the
 * backend refusing the product, it clicks checkout on a new screen. The public cell helper lays
 * out a grid so a cell's view holder can be found and clicked.
 */
package com.teltarex.www.product_detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.AppTest;
import com.teltarex.www.checkout.HomeDeliveryCheckoutActivity;
import com.teltarex.www.other.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ProductDetailActivityTest extends AppTest {

    /** The text of a grid cell, the grid laid out first. */
    public static TextView cell(RecyclerView rv, int position) {
        // The RecyclerView binds no holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null. measure(0, 0) passes UNSPECIFIED
        // specs. The 1080 by 1000 box must hold the asked position, or itemView throws on a null
        // holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvText);
    }

    @Test
    public void gridsGiveTotalAndCheckoutNeedsLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "108");
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tvProductName);
        TextView total = a.findViewById(R.id.tvTotal);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Whole Milk", name.getText().toString());
        // first choices: once a week for 4 weeks at 18.50
        assertEquals("¥74", total.getText().toString());

        // Position 1 in each grid is the second choice: twice a week and 12 months, as the
        // checkout screen shows below.
        cell(a.findViewById(R.id.rvFrequencyOfWeek), 1).performClick();
        cell(a.findViewById(R.id.rvDurationOfMonth), 1).performClick();
        // 2 × 12 × 0.95 × 18.50 = 421.8, rounded up
        assertEquals("¥422", total.getText().toString());

        // logged out: the checkout button opens the login screen
        a.findViewById(R.id.tvCheckout).performClick();
        // The started intent is resolved through the package manager, which gives the target class
        // whether or not the intent names it directly.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(login, 0).activityInfo.name);

        login();
        a.findViewById(R.id.tvCheckout).performClick();
        HomeDeliveryCheckoutActivity checkout = next(HomeDeliveryCheckoutActivity.class);
        assertEquals("Twice a week", ((TextView) checkout.findViewById(R.id.tvFrequency)).getText().toString());
        // The duration reaches checkout as a string extra under its DURATION key, not as a number.
        assertEquals("12", checkout.getIntent().getStringExtra(HomeDeliveryCheckoutActivity.DURATION));

        // with the product refused, checkout does nothing
        backend.on("HomeDelivery/productDetail", req -> {
            throw new Backend.Fail("No such product");
        });
        ProductDetailActivity refused = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Waiting for the toast makes sure the failed load has finished before checkout is
        // clicked.
        waitFor(() -> "No such product".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is asserted, so this step passes as long as the click does not throw.
        refused.findViewById(R.id.tvCheckout).performClick();
    }
}
