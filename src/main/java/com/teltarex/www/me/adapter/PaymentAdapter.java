/*
 * Shows an order's price breakdown, one row per total with its name and price, each row forced to
 * a fixed text height.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Total;
import com.teltarex.www.me.R;

import java.util.List;

public class PaymentAdapter extends CoAdapter<Total> {
    public PaymentAdapter(Context context, List<Total> data) {
        super(context, data, R.layout.me_item_order_detail_total);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Height is set only on newly inflated rows; recycled rows already carry these params.
        if(convertView==null){
            int height = (int) context.getResources().getDimension(R.dimen.c_text_height);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            v.setLayoutParams(lp);
        }
        return v;
    }

    @Override
    protected void convertView(ViewHolder holder, Total total) {
        holder.setText(R.id.tvName, total.getName()).setText(R.id.tvPrice, total.getPrice());
    }
}
