/*
 * Backs a pinned-section country list in which header rows carry an index character and body rows
 * carry a Country plus that character. Each CountryItem's type doubles as its view type, which
 * lets PinnedSectionListView pin the header rows. A tap on a body row passes its Country to the
 * supplied Consumer.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Country;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.widget.PinnedSectionListView;
import com.teltarex.www.me.R;

import java.util.List;

public class CountryAdapter extends CoAdapter<CountryAdapter.CountryItem> implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

    private Consumer<Country> myConsumer;

    public CountryAdapter(Context context, List<CountryItem> data, Consumer<Country> myConsumer) {
        super(context, data, R.layout.me_item_country);
        this.setMyConsumer(myConsumer);
    }

    /**
     * Returns this so the call can be chained; with a null consumer, body taps do nothing.
     */
    public CountryAdapter setMyConsumer(Consumer<Country> myConsumer) {
        this.myConsumer = myConsumer;
        return this;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == CountryItem.HEAD;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Only a freshly inflated row gets list layout params (full width, as tall as the
        // c_text_height dimension); a recycled view already carries them.
        if (convertView == null) {
            convertView = v;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.c_text_height));
            convertView.setLayoutParams(lp);
        }
        return convertView;
    }

    @Override
    protected void convertView(ViewHolder holder, CountryItem c) {
        holder.getConvertView().setOnClickListener(this);
        // The item rides on the row under the key Integer.MAX_VALUE, rewritten on each bind so a
        // recycled row reports the item it now shows.
        holder.getConvertView().setTag(Integer.MAX_VALUE, c);
        // Headers show the index character alone on the c_bg1 background; body rows show the
        // country name, with the character in tvMask, on a transparent background.
        if (c.getType() == CountryItem.HEAD) {
            holder.setText(R.id.tvCountryName, String.valueOf(c.getText()));
            holder.getView(R.id.tvMask).setVisibility(View.GONE);
            holder.getConvertView().setBackgroundColor(CoApp.getCoApp().getResources().getColor(R.color.c_bg1));
        } else {
            holder.setText(R.id.tvCountryName, c.getCountry().getName()).setText(R.id.tvMask, String.valueOf(c.getText()));
            holder.getView(R.id.tvMask).setVisibility(View.VISIBLE);
            holder.getConvertView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        CountryItem c = (CountryItem) v.getTag(Integer.MAX_VALUE);
        // Header taps are ignored, as are all taps while no consumer is set.
        if (c.getType() == CountryItem.BODY && myConsumer != null) {
            myConsumer.accept(c.country);
        }
    }

    /**
     * One list entry: type is HEAD or BODY, title is the section character, and country is read
     * only for BODY rows.
     */
    public static class CountryItem {
        public static final int HEAD = 1;
        public static final int BODY = 16;
        int type;
        char title;
        Country country;

        public CountryItem(int type, char title, Country country) {
            this.type = type;
            this.title = title;
            this.country = country;
        }

        public int getType() {
            return type;
        }

        public char getText() {
            return title;
        }

        public Country getCountry() {
            return country;
        }
    }
}
