/*
 * Renders the checkout amount breakdown, one row per PayTotal entry, pairing each entry's name
 * with its value text.
 */
package com.teltarex.www.checkout.checkout;

import android.content.Context;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.PayTotal;

import java.util.List;

public class PaymentInfoAdapter extends CoAdapter<PayTotal> {
    public PaymentInfoAdapter(Context context, List<PayTotal> data) {
        super(context, data, R.layout.co_checkout_payment_info);
    }

    @Override
    protected void convertView(ViewHolder holder, PayTotal payTotal) {
        holder.setText(R.id.tvKey, payTotal.getName())
                .setText(R.id.tvValue, payTotal.getValueText());
    }
}
