/*
 * Shows each recharge Amount's name and sale name in a bordered tile, highlighting the tile whose
 * selected flag is set.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Amount;
import com.teltarex.www.me.R;

import java.util.List;

public class AmountAdapter extends CoAdapter<Amount> {
    public AmountAdapter(Context context, List<Amount> data) {
        super(context, data, R.layout.me_item_recharge_amount);
    }

    @Override
    protected void convertView(ViewHolder holder, Amount amount) {
        holder.setText(R.id.tvName, amount.getName())
                .setText(R.id.tvSaleName, amount.getSaleName());
        // The border is picked only at bind time, so a change to isSelected shows only once the
        // list redraws the row.
        holder.getConvertView().setBackgroundResource(amount.isSelected() ? R.drawable.c_shape_round_border_focus : R.drawable.c_shape_round_border_normal);
    }
}
