/*
 * Supplies a SlideTabView with one text tab per Category, labelled from the category's name. The
 * tab at the view's current index is coloured with the focus colour and the others with the
 * regular text colour. Each tab has a height from c_text_height, with no margins and no background
 * set here.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.www.common.bean.Category;
import com.teltarex.www.common.widget.slidetabview.SlideTabView;
import com.teltarex.www.common.widget.slidetabview.SlideTabViewAdapter;
import com.teltarex.www.product.R;

import java.util.List;

public class SlideTabAdapter implements SlideTabViewAdapter {

    /**
     * Held by reference to the caller's list, so setData's in-place edits change that list too.
     */
    private List<Category> categoryList;
    private Context context;

    public SlideTabAdapter(Context context, List<Category> tabs) {
        this.categoryList = tabs;
        this.context = context;
    }

    public void setData(List<Category> categoryList) {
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
    public Category getItem(int position) {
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
        tv.setTextColor(context.getResources()
                .getColor(position == s.getCurrIndex() ? R.color.c_focus : R.color.c_text1));
        // Strips the two-character sequence backslash-n from the name, so a stored "A\nB" typed as
        // plain text shows as "AB".
        tv.setText(getItem(position).getName().replace("\\n", ""));
        // Plain ViewGroup params with the width wrapping the text and the height from
        // c_text_height; no margins are applied.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) context.getResources().getDimension(R.dimen.c_text_height)
        );
        tv.setLayoutParams(lp);

        return view;
    }
}
