/*
 * Binds each home delivery order to a list row through CoAdapter's convertView: order id,
 * frequency, total, duration, status and product image, plus a pay button shown only when
 * checkPayment is "1". The order is stored on that button under a tag key and read back in the
 * shared onClick, which starts PayUtil.hdPay for the order's id from the button's activity.
 */
package com.teltarex.www.orderlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.HDOrderWrapper;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.util.pay.PayUtil;

import java.util.List;

class OrderListAdapter extends CoAdapter<HDOrderWrapper.Order> implements View.OnClickListener {

    OrderListAdapter(Context context, List<HDOrderWrapper.Order> data, int resId) {
        super(context, data, resId);
    }

    @Override
    protected void convertView(ViewHolder holder, HDOrderWrapper.Order order) {

        holder.setText(R.id.tvOrderId, context.getString(R.string.hd_order_id_, order.getHomeDeliveryOrderId()))
                .setText(R.id.tvFrequency, order.getFrequency())
                .setText(R.id.tvPayTotal, order.getTotal())
                .setText(R.id.tvDuration, order.getDuration())
                .setText(R.id.tvOrderStatus, order.getStatus());

        // Rows are recycled, so both branches set visibility explicitly; a reused row would
        // otherwise keep the button state of an earlier order.
        if ("1".equals(order.getCheckPayment())) {
            holder.getView(R.id.tvBuyAgain).setVisibility(View.VISIBLE);
            holder.getView(R.id.pay_now_border).setVisibility(View.VISIBLE);
        } else{
            holder.getView(R.id.tvBuyAgain).setVisibility(View.GONE);
            holder.getView(R.id.pay_now_border).setVisibility(View.GONE);
        }

        // The listener and tag are set on every bind, even when the button is hidden, so the tag
        // always matches the order currently shown.
        holder.getView(R.id.tvBuyAgain).setOnClickListener(this);
        holder.getView(R.id.tvBuyAgain).setTag(0x7fffffff, order);

        GlideUtil.load(context, order.getProductImg(), (ImageView) holder.getView(R.id.ivProductImage));
    }

    @Override
    public void onClick(View v) {
        HDOrderWrapper.Order order = (HDOrderWrapper.Order) v.getTag(0x7fffffff);
        // The button's context is cast to Activity, which holds while the list is built with an
        // activity context, as OrderListActivity does. The callback is empty, so the list is not
        // reloaded after paying.
        PayUtil.hdPay((Activity) v.getContext(), order.getHomeDeliveryOrderId(), new PayUtil.OnPayResult() {
            @Override
            public void success() {

            }
        });
    }
}
