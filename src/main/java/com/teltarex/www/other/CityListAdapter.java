/*
 * Flattens a map of section names to city lists into one list of header and city rows for a
 * PinnedSectionListView, with the header rows pinned. changeData builds the list of Item wrappers,
 * getView binds each one to a recycled row, and onClick reads the Item stored on the tapped row so
 * that only city rows reach the OnCitySelected listener. Sections and their cities appear in the
 * map's iteration order.
 */
package com.teltarex.www.other;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.bean.City;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {
    private static final int HEAD = 0;
    private static final int CONTENT = 1;
    private Context context;
    private List<Item> mItems = new ArrayList<>();
    private OnCitySelected onCitySelected;

    public CityListAdapter(Context context, Map<String, List<City>> citys, OnCitySelected onCitySelected) {
        changeData(citys);
        this.context = context;
        this.onCitySelected = onCitySelected;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // 0 is the HEAD type, so only section header rows stay pinned while the list scrolls.
        return viewType == 0;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder h;
        if (view == null) {
            view = View.inflate(context, R.layout.item_select_city, null);

            h = new ViewHolder();
            h.arrow = view.findViewById(R.id.ivArrow);
            h.location = view.findViewById(R.id.tvCity);

            // The click listener is set once per inflated row. Which entry the row stands for is
            // read from the keyed tag, which is refreshed on every bind.
            view.setOnClickListener(this);
            view.setTag(h);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(context, 45));
            view.setLayoutParams(layoutParams);
        } else {
            h = (ViewHolder) view.getTag();
        }

        // The Item is stored under its own key so it does not replace the ViewHolder kept in the
        // plain tag; onClick reads it back with the same key.
        view.setTag(Integer.MAX_VALUE, getItem(position));
        // This is reset on every bind because a recycled row may still show the arrow from a city
        // that had children.
        h.arrow.setVisibility(View.GONE);
        String location;
        if (isItemViewTypePinned(getItem(position).type)) {
            location = getItem(position).entity.toString();

            view.setBackgroundColor(context.getResources().getColor(R.color.c_bg1));
        } else {
            City city = (City) getItem(position).entity;

            location = city.getName();

            if (city.getChild() != null) {
                h.arrow.setVisibility(View.VISIBLE);
            }

            view.setBackgroundColor(Color.WHITE);
        }
        h.location.setText(location);

        return view;
    }

    /**
     * Items from the new map are appended after any items already in the list, and then the list
     * view is told to redraw.
     */
    public void notifyDataSetChanged(Map<String, List<City>> citys) {
        changeData(citys);
        super.notifyDataSetChanged();
    }

    /**
     * For a map whose key "A" holds two cities, this adds a HEAD item "A" followed by two CONTENT
     * items, at positions 0 to 2.
     */
    private void changeData(Map<String, List<City>> citys) {
        for (Map.Entry<String, List<City>> e : citys.entrySet()) {
            mItems.add(createItem(HEAD, e.getKey()));

            for (City city : e.getValue()) {
                mItems.add(createItem(CONTENT, city));
            }
        }
    }

    private Item createItem(int type, Object entry) {
        Item i = new Item();
        i.type = type;
        i.entity = entry;

        return i;
    }

    @Override
    public void onClick(View view) {
        Item item = (Item) view.getTag(Integer.MAX_VALUE);
        // Header rows carry a String rather than a City, so taps on them are ignored.
        if (item.type == CONTENT) {
            City city = (City) item.entity;
            if (onCitySelected != null) {
                onCitySelected.onCitySelected(city);
            }
        }
    }

    private class ViewHolder {
        TextView arrow;
        TextView location;
    }

    private class Item {
        int type;
        Object entity;
    }

    public interface OnCitySelected {
        void onCitySelected(City city);
    }

}
