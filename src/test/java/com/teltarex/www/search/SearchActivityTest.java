/*
 * Exercises the search screen from end to end: hot tags, suggestions for typed text, result lists
 * with a price sort, and the search history's order, size cap and clearing. Three helpers read
 * product ids from the result adapter, read tag texts from a flow layout, and type a keyword and
 * press Enter. The steps share one activity and its history, so each relies on the ones before it.
 * For example, the history order checked after the hot tag depends on the earlier Fuji Apple
 * search.
 */
package com.teltarex.www.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.AppTest;
import com.teltarex.www.R;
import com.teltarex.www.common.RoutePath;
import com.teltarex.www.common.bean.Product;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivityTest extends AppTest {

    /**
     * Gives an empty list while no adapter is set, so it can be polled before results arrive
     * without throwing.
     */
    static List<String> ids(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(((Product) a.getItem(i)).getProductId());
        return out;
    }

    static List<String> tags(TagFlowLayout l) {
        List<String> out = new ArrayList<>();
        // Casts every child to TextView; any other kind of child would throw ClassCastException.
        for (int i = 0; i < l.getChildCount(); i++) out.add(((TextView) l.getChildAt(i)).getText().toString());
        return out;
    }

    static void enter(EditText et, String text) {
        et.setText(text);
        // Only the Enter key-down is sent; in these steps it is what starts the search.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void suggestHotTagsResultsSortAndHistory() {
        ARouter.getInstance().build(RoutePath.SEARCH).navigation();
        SearchActivity a = next(SearchActivity.class);
        TagFlowLayout hot = a.findViewById(R.id.hotTags);
        TagFlowLayout history = a.findViewById(R.id.historyTags);
        ListView products = a.findViewById(R.id.lvProduct);
        EditText et = a.findViewById(R.id.etSearch);
        // hot.getChildAt(1) below relies on these five tags being present.
        waitFor(() -> hot.getChildCount() == 5);

        // an empty keyword is ignored
        enter(et, "");
        assertEquals(View.GONE, a.findViewById(R.id.llProduct).getVisibility());
        assertFalse(tags(history).contains(""));

        // Text set without Enter only brings suggestions; "app" gives two, and Fuji Apple is at
        // position 1.
        et.setText("app");
        ListView keys = a.findViewById(R.id.lvKeys);
        waitFor(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 2);
        assertEquals("Fuji Apple", keys.getAdapter().getItem(1));
        // Clicking the suggestion at position 1 searches for "Fuji Apple", which gives products
        // 101 and 115.
        keys.performItemClick(null, 1, 1);
        waitFor(() -> ids(products).equals(Arrays.asList("101", "115")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llProduct).getVisibility());

        // a hot tag, then the older history tag moves back up
        hot.getChildAt(1).performClick();
        waitFor(() -> ids(products).equals(Arrays.asList("108")));
        // Newest first: milk came from the hot tag, Fuji Apple from the suggestion before it.
        assertEquals(Arrays.asList("milk", "Fuji Apple"), tags(history).subList(0, 2));
        // Tapping the older tag moves it back to the front and runs its search again.
        history.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Fuji Apple", "milk"), tags(history).subList(0, 2));
        waitFor(() -> ids(products).equals(Arrays.asList("101", "115")));

        enter(et, "fruit");
        waitFor(() -> ids(products).equals(Arrays.asList("102", "101", "115", "103")));
        // The price sort turns 102, 101, 115, 103 into 102, 101, 103, 115: 102 and 101 keep their
        // places while 103 moves ahead of 115.
        a.findViewById(R.id.llPrice).performClick();
        waitFor(() -> ids(products).equals(Arrays.asList("102", "101", "103", "115")));

        // history keeps the newest 10; clear empties it
        for (int i = 0; i < 11; i++) enter(et, "k" + i);
        assertEquals(10, tags(history).size());
        assertEquals("k10", tags(history).get(0));
        a.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.llHistorySearch).getVisibility());
        // Clearing reaches the database as well, whose query then returns no rows.
        assertEquals(0, SearchDBHelper.getHelper(a).query().size());
        // Clearing also empties the result list.
        waitFor(() -> products.getAdapter().isEmpty());
    }
}
