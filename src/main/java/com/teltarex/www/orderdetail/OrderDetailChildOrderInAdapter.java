/*
 * Renders each sub-order of an order detail as a RecyclerView row with its shipping date and sort
 * label, and opens that sub-order's detail when a row that has an order id is tapped. The adapter
 * keeps the list that setData replaces. onBindViewHolder stores each SubOrder on its row view
 * under a fixed tag key, and the single shared onClick reads it back with that same key, so both
 * must stay in step.
 */
package com.teltarex.www.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.homedelivery.R;
import com.teltarex.www.common.bean.HDOrderDetail;

import java.util.List;

public class OrderDetailChildOrderInAdapter extends RecyclerView.Adapter<OrderDetailChildOrderInAdapter.HomeDeliveryOrderDetailChildOrderIn> implements View.OnClickListener {

    private Context ctx;
    private List<HDOrderDetail.SubOrder> orders;

    public OrderDetailChildOrderInAdapter(Context ctx, List<HDOrderDetail.SubOrder> orders) {
        this.ctx = ctx;
        this.orders = orders;
    }

    /**
     * Replaces the list reference instead of copying it and redraws every row; null is accepted,
     * because getItemCount then reports zero.
     */
    public void setData(List<HDOrderDetail.SubOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public HomeDeliveryOrderDetailChildOrderIn onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // the item's root at this point.
        return new HomeDeliveryOrderDetailChildOrderIn(View.inflate(ctx, R.layout.hd_item_order_detail_child_order_in, null));
    }

    @Override
    public void onBindViewHolder(HomeDeliveryOrderDetailChildOrderIn holder, int position) {
        HDOrderDetail.SubOrder subOrder = this.orders.get(position);

        // Every row shares this adapter as its click listener, so the bound SubOrder is stored on
        // the view under key 0x7fffffff, which is how onClick finds the tapped row.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(0x7fffffff, subOrder);

        holder.tvDeliveryDay.setText(subOrder.getShippingDate());
        holder.tvOrderSortNum.setText(subOrder.getSort());

        // Only a newest-order flag of exactly "1" switches the date to the error colour; any other
        // value, null included, keeps c_text2.
        int textColor = R.color.c_text2;
        if ("1".equals(subOrder.getNewestOrder()))
            textColor = R.color.c_error;

        int bg;
        // The empty-id check comes first, so a sub-order with no order id gets the stroked circle
        // even when it is marked cancelled; a cancelled order with an id gets the f0f0f0 solid
        // circle, and the rest get the 009c4c solid one.
        if (TextUtils.isEmpty(subOrder.getOrderId()))
            bg = R.drawable.hd_circle_stroke_009c4c;
        else if ("1".equals(subOrder.getIsCanceled()))
            bg = R.drawable.hd_circle_solid_f0f0f0;
        else
            bg = R.drawable.hd_circle_solid_009c4c;

        // textColor holds a colour resource id, so it is resolved through Resources before it is
        // applied.
        holder.tvDeliveryDay.setTextColor(ctx.getResources().getColor(textColor));
        holder.tvOrderSortNum.setBackgroundResource(bg);
    }

    @Override
    public int getItemCount() {
        return null == this.orders ? 0 : this.orders.size();
    }

    @Override
    public void onClick(View v) {
        HDOrderDetail.SubOrder order = (HDOrderDetail.SubOrder) v.getTag(0x7fffffff);
        // Taps on rows without an order id do nothing; other taps send an implicit intent by
        // action string and default category, so the activity that declares that filter receives
        // the orderId extra.
        if (!TextUtils.isEmpty(order.getOrderId())) {
            Intent i = new Intent("com.teltarex.order_detail");
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtra("orderId", order.getOrderId());
            ctx.startActivity(i);
        }
    }

    class HomeDeliveryOrderDetailChildOrderIn extends RecyclerView.ViewHolder {
        TextView tvOrderSortNum;
        TextView tvDeliveryDay;

        HomeDeliveryOrderDetailChildOrderIn(View itemView) {
            super(itemView);
            tvOrderSortNum = (TextView) itemView.findViewById(R.id.tvOrderSortNum);
            tvDeliveryDay = (TextView) itemView.findViewById(R.id.tvDeliveryDay);
        }
    }
}
