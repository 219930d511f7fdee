/*
 * Drop-down list with two choices, valid and invalid, that reports the chosen Type to the callback
 * given at construction. The current type defaults to VALID until the user picks one. Rows
 * matching it are tinted c_focus and the others c_text1. A pick sets currentType, notifies the
 * callback, redraws the list so the highlight moves, and closes the window.
 */
package com.teltarex.www.me.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.me.R;

import java.util.ArrayList;
import java.util.List;

public class TitleWin extends CoPopupWindow implements AdapterView.OnItemClickListener {

    /**
     * This initializer runs after the super call returns but before the constructor body adds the
     * two items.
     */
    private List<Item> data = new ArrayList<>();
    private CoAdapter<Item> adapter;
    private ListView lvTitle;
    private TitleSelectedEvent titleSelectedEvent;
    private Type currentType;

    public TitleWin(Context context, TitleSelectedEvent titleSelectedEvent) {
        super(context, R.layout.me_popup_coupon_title, DimenUtil.dip2px(context, 100));

        data.add(new Item(R.string.me_valid, Type.VALID));
        data.add(new Item(R.string.me_invalid, Type.INVALID));
        adapter = new CoAdapter<Item>(context, data, R.layout.me_popup_coupon_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Layout params are applied only to newly created rows, since recycled rows
                // already carry them.
                View v = super.getView(position, convertView, parent);
                if (convertView == null) {
                    AbsListView.LayoutParams lp;
                    lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) TitleWin.this.mContext.getResources().getDimension(R.dimen.c_text_height));
                    v.setLayoutParams(lp);
                }
                return v;
            }

            @Override
            protected void convertView(ViewHolder holder, Item item) {
                TextView tv = (TextView) holder.getConvertView();
                tv.setText(item.text);
                // The comparison uses getCurrentType rather than the field, so VALID is
                // highlighted before anything is picked.
                int i = item.type == getCurrentType() ? R.color.c_focus : R.color.c_text1;
                tv.setTextColor(context.getResources().getColor(i));
            }
        };
        // lvTitle is assigned in convertView, so this relies on that method having run during the
        // super call.
        lvTitle.setAdapter(adapter);
        lvTitle.setOnItemClickListener(this);
        this.titleSelectedEvent = titleSelectedEvent;
    }

    @Override
    protected void convertView(View contentView) {
        lvTitle = (ListView) contentView.findViewById(R.id.lvTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // currentType is set before the callback and before notifyDataSetChanged, so both the
        // listener and the redraw see the new choice.
        currentType = adapter.getItem(position).type;
        if (titleSelectedEvent != null) titleSelectedEvent.onTitleSelected(currentType);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    public Type getCurrentType() {
        return this.currentType == null ? Type.VALID : currentType;
    }

    public interface TitleSelectedEvent {
        void onTitleSelected(Type type);
    }

    public enum Type {
        VALID, INVALID
    }

    public class Item {
        /**
         * This holds a string resource id, which setText resolves to the displayed text.
         */
        int text;
        Type type;

        public Item(int text, Type type) {
            this.text = text;
            this.type = type;
        }
    }
}
