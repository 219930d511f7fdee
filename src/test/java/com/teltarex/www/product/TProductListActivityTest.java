/*
 * Opens the topic product list through the router with a topic id and title, then checks the
 * title, the newest-first order of its products, the Fruit tab's filter and how a price sort
 * reorders the filtered list.
 */
package com.teltarex.www.product;

import static com.teltarex.www.product.ProductListActivityTest.tapTab;
import static com.teltarex.www.product.ProductListActivityTest.waitIds;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.AppTest;
import com.teltarex.www.common.RoutePath;

import org.junit.Test;

public class TProductListActivityTest extends AppTest {

    @Test
    public void topicListShowsItsProductsByCategoryAndSort() {
        ARouter.getInstance().build(RoutePath.PRODUCT_T_LIST).withString("tid", "1").withString("title", "Weekly deals").navigation();
        TProductListActivity a = next(TProductListActivity.class);
        assertEquals("Weekly deals", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.rvProduct);
        // newest first
        waitIds(rv, "110", "106", "103", "105", "101");

        // tabs: "all" and the topic's categories; "Fruit", then price
        View tab1 = ((ViewGroup) rv.getChildAt(0)).findViewById(R.id.tab1);
        // The tab strip sits inside the list's first child and fills after loading: five tabs
        // ("all" plus four categories) must exist before index 1 is tapped.
        waitFor(() -> ((ViewGroup) ((ViewGroup) tab1).getChildAt(0)).getChildCount() == 5);
        tapTab(tab1, 1);
        waitIds(rv, "103", "101");
        // The price sort keeps the Fruit filter, so only 103 and 101 remain, now in the other
        // order.
        a.findViewById(R.id.fixedBar).findViewById(R.id.llPrice).performClick();
        waitIds(rv, "101", "103");
    }
}
