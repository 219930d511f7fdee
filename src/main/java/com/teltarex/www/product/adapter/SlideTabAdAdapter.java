/*
 * Supplies a SlideTabView with one text tab per category ad, titled from the ad's title. The tab
 * at the view's current index is coloured with the focus colour and the others with the regular
 * text colour. Each tab also gets a background drawable, a fixed height from c_text_height2 and
 * 10dp margins on every side.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.bean.CategoryAd;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.widget.slidetabview.SlideTabView;
import com.teltarex.www.common.widget.slidetabview.SlideTabViewAdapter;
import com.teltarex.www.product.R;

import java.util.List;

public class SlideTabAdAdapter implements SlideTabViewAdapter {

    /**
     * Held by reference to the caller's list, so setData's in-place edits change that list too.
     */
    private List<CategoryAd> categoryList;
    private Context context;

    public SlideTabAdAdapter(Context context, List<CategoryAd> tabs) {
        this.categoryList = tabs;
        this.context = context;
    }

    public void setData(List<CategoryAd> categoryList) {
        // Clears and then refills in place. Both the stored list and the argument must be non-null
        // here.
        this.categoryList.clear();
        this.categoryList.addAll(categoryList);
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public CategoryAd getItem(int position) {
        return categoryList == null ? null : categoryList.get(position);
    }

    @Override
    public int getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(ViewGroup parent, View convertView, int position) {
        // The parent must be a SlideTabView, because its current index decides which tab is
        // coloured as focused.
        SlideTabView s = (SlideTabView) parent;
        View view = View.inflate(context, R.layout.p_product_list_slide_item, null);
        TextView tv = ((TextView) view);
        tv.setTextColor(context.getResources().getColor(position == s.getCurrIndex() ? R.color.c_focus : R.color.c_text1));
        // Strips the two-character sequence backslash-n from the title, so a stored "A\nB" typed
        // as plain text shows as "AB".
        tv.setText(getItem(position).getTitle().replace("\\n", ""));
        tv.setBackground(context.getResources().getDrawable(R.drawable.c_tab_bg));
        // LinearLayout params are used so margins can be set, with the width wrapping the text and
        // the height taken from c_text_height2.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.c_text_height2));

        // 10dp is converted to pixels for each margin; at a density of 3 this is about 30px.
        int widthMargin = DimenUtil.dip2px(context, 10);
        int heightMargin = DimenUtil.dip2px(context, 10);
        lp.setMargins(widthMargin, heightMargin, widthMargin, heightMargin);
        tv.setLayoutParams(lp);


        return view;
    }
}
