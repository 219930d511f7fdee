/*
 * Binds each order in a list row: order number, a delivery-state label coloured by status code, up
 * to four product thumbnails, total and price, and a set of action buttons. Each button carries
 * its order as a view tag and shares one click handler. The handler either passes the order to a
 * caller-supplied callback (cancel, pay now, buy again), opens a feedback screen, or shows a popup
 * that leads to box-code or down-order dialogs. Callbacks are set through chained setters and may
 * be left unset.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Order;
import com.teltarex.www.common.bean.OrderOperation;
import com.teltarex.www.common.dialog.DownOrderInfoDialog;
import com.teltarex.www.common.dialog.UnpackingBoxCodeDialog;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.common.widget.arrowpopup.ActionItem;
import com.teltarex.www.common.widget.arrowpopup.ArrowPopup;
import com.teltarex.www.common.widget.arrowpopup.IActionItem;
import com.teltarex.www.common.widget.arrowpopup.OnItemClickListener;
import com.teltarex.www.me.R;
import com.teltarex.www.me.activity.OrderFeedBackActivity;
import com.teltarex.www.me.activity.OrderFeedBackListActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends CoAdapter<Order> implements View.OnClickListener {

    /**
     * Called with the row's order when the cancel button is tapped and cancelling is allowed; null
     * means taps do nothing.
     */
    private Consumer<Order> cancel;
    private Consumer<Order> buyAgain;
    private Consumer<Order> payNow;
    private Context mContext;
    /**
     * Thumbnail edge length in pixels so that four images and three gaps fill the screen width
     * minus the side margins.
     */
    private int imageSize;
    private int imageMargin;

    public OrderListAdapter(Context context, List<Order> data) {
        super(context, data, R.layout.me_item_order_list);
        mContext = context;
        // Example: a width of 1000 px left after margins with a 15 px gap gives (1000 - 45) / 4 =
        // 238.75, cast to 238, plus 1 gives 239.
        float w = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.c_margin) * 2;
        imageMargin = DimenUtil.dip2px(context, 5);
        imageSize = (int) ((w - imageMargin * 3) / 4f) + 1;

    }

    @Override
    protected void convertView(ViewHolder holder, Order order) {
        holder.setText(R.id.tvDeliveryTime,context.getString(R.string.me_order_code_, order.getOrderId()));

        holder.setText(R.id.tvOrderState, order.getOrderDeliveryInfo().getText());
        holder.setText(R.id.tvProductCount, order.getProductTotalText());
        holder.setText(R.id.tvPrice, order.getShouldPayPrice());
        TextView tvOrderState = holder.getView(R.id.tvOrderState);
        // Status "7" uses c_text2, status "5" uses c_focus, and any other value, including null,
        // uses c_error.
        if ("7".equals(order.getOrderDeliveryInfo().getStatus())) {
            tvOrderState.setTextColor(context.getResources().getColor(R.color.c_text2));
        } else if ("5".equals(order.getOrderDeliveryInfo().getStatus())) {
            tvOrderState.setTextColor(context.getResources().getColor(R.color.c_focus));
        } else {
            tvOrderState.setTextColor(context.getResources().getColor(R.color.c_error));
        }
        setLabels(holder.getView(R.id.llImage), order);
        OrderOperation opr = order.getOrderOperation();
        TextView tvCancelOrder = holder.getView(R.id.tvCancelOrder);
        // Only "0" hides the cancel button; any other value shows it, but onClick still acts only
        // on "1".
        if ("0".equals(opr.getCheckCancel())) {
            tvCancelOrder.setVisibility(View.GONE);
        } else {
            tvCancelOrder.setVisibility(View.VISIBLE);
            tvCancelOrder.setText(opr.getCancelText());
        }
        TextView tvPayNow = holder.getView(R.id.tvPayNow);
        TextView tvFeedBack = holder.getView(R.id.tvFeedBack);
        TextView tvCustomerService = holder.getView(R.id.tvCustomService);
        TextView tvBoxCode = holder.getView(R.id.tvBoxCode);
        tvPayNow.setText(opr.getButtonText());
        // Tags let the single onClick find which order a button belongs to, since rows are
        // recycled and rebound.
        tvPayNow.setTag(order);
        tvCancelOrder.setTag(order);
        tvFeedBack.setTag(order);
        tvCustomerService.setTag(order);
        tvBoxCode.setTag(order);
        tvPayNow.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        tvCustomerService.setOnClickListener(this);
        tvBoxCode.setOnClickListener(this);
        // A feedback bottom value of 4 hides the button; onClick treats 3 as the form screen and
        // every other visible value as the list screen.
        if (4 == order.getFeedbackStatus().getBottom()) {
            tvFeedBack.setVisibility(View.GONE);
        } else {
            tvFeedBack.setVisibility(View.VISIBLE);
        }

        // The button is shown when either the box data or the down-order data exists, matching the
        // items the popup in onClick can offer.
        if (order.getBoxBean() == null&&order.getDownOrder()==null) {
            tvBoxCode.setVisibility(View.GONE);
        } else {
            tvBoxCode.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reuses the row's existing thumbnails, creates any missing ones, loads up to four product
     * images, then trims extra views. Example: a recycled row holding 4 images bound to a
     * 2-product order reloads children 0 and 1 and removes children 3 and then 2.
     */
    private void setLabels(LinearLayout llImage, Order order) {
        int size = 4;
        if (order.getProducts().size() < 4) {
            size = order.getProducts().size();
        }
        int childCount = llImage.getChildCount();
        int i = 0;
        for (; i < size; i++) {
            ImageView label = (ImageView) llImage.getChildAt(i);
            // A new view is built only when no child exists at this index; reused children keep
            // the layout params they were given when created.
            if (label == null) {
                label = new ImageView(llImage.getContext());
                llImage.addView(label);
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(imageSize, imageSize);
                // The first thumbnail has no left margin, so the three gaps sit between the four
                // images.
                if (i > 0) {
                    mlp.leftMargin = imageMargin;
                } else {
                    mlp.leftMargin = 0;
                }
                label.setLayoutParams(new LinearLayout.LayoutParams(mlp));
            }
            GlideUtil.load(llImage.getContext(), order.getProducts().get(i).getImage(), label);
        }
        // Removes from the end backwards so that indexes of the children still to be removed do
        // not shift.
        for (i = childCount - 1; i >= size; i--) {
            llImage.removeView(llImage.getChildAt(i));
        }
    }

    /**
     * Setters return the adapter so they can be chained after construction.
     */
    public OrderListAdapter setCancel(Consumer<Order> cancel) {
        this.cancel = cancel;
        return this;
    }

    public OrderListAdapter setBuyAgain(Consumer<Order> buyAgain) {
        this.buyAgain = buyAgain;
        return this;
    }

    public OrderListAdapter setPayNow(Consumer<Order> payNow) {
        this.payNow = payNow;
        return this;
    }

    @Override
    public void onClick(View v) {
        final Order order = (Order) v.getTag();
        if (v.getId() == R.id.tvCancelOrder) {
            // Cancels only when both a callback exists and the server flag is exactly "1".
            if (cancel != null && "1".equals(order.getOrderOperation().getCheckCancel())) {
                cancel.accept(order);
            }
        } else if (v.getId() == R.id.tvPayNow) {
            // The same button pays when payment flag is "1" and buys again when it is "0"; any
            // other value makes the tap do nothing.
            if (payNow != null && "1".equals(order.getOrderOperation().getCheckPayment())) {
                payNow.accept(order);
            } else if (buyAgain != null && "0".equals(order.getOrderOperation().getCheckPayment())) {
                buyAgain.accept(order);
            }
        } else if (v.getId() == R.id.tvFeedBack) {
            if (order.getFeedbackStatus().getBottom() == 3) {
                Intent intent = new Intent(mContext, OrderFeedBackActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("date_added", order.getDateAdded());
                intent.putExtra("status", order.getFeedbackStatus().getBottom());
                intent.putExtra("shipping_name", order.getShipping_name());
                intent.putExtra("shipping_phone", order.getShipping_phone());
                intent.putExtra("status", order.getOrderDeliveryInfo().getText());
                intent.putExtra("orderType", 1);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, OrderFeedBackListActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("date_added", order.getDateAdded());
                mContext.startActivity(intent);
            }
        } else if (v.getId() == R.id.tvCustomService) {
        } else if (v.getId() == R.id.tvBoxCode) {
            // Popup entries are added only for the data present, so a list position does not
            // always match one dialog; each entry's item tag (0 box code, 1 down order) picks the
            // dialog instead.
            final List<IActionItem> arrayList = new ArrayList<>();
            if (order.getBoxBean() != null) {
                arrayList.add(new ActionItem(0, context.getResources().getString(R.string.me_box_code), 0));
            }
            if (order.getDownOrder() != null) {
                arrayList.add(new ActionItem(0, context.getResources().getString(R.string.me_down_order), 1));
            }

            final ArrowPopup arrowPopup = new ArrowPopup(context, 0);
            arrowPopup.showPopupWindow(v,arrayList);
            arrowPopup.setClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Example: with no box data the only entry is the down order at position 0,
                    // whose tag 1 opens the down-order dialog.
                    int tag = arrayList.get(position).getItemtag();
                    switch (tag) {
                        case 0:
                            UnpackingBoxCodeDialog u = new UnpackingBoxCodeDialog(context, order);
                            u.show();
                            arrowPopup.dismiss();
                            break;
                        case 1:
                            DownOrderInfoDialog downOrderInfoDialog = new DownOrderInfoDialog(context, order.getDownOrder());
                            downOrderInfoDialog.show();
                            arrowPopup.dismiss();
                            break;
                    }
                }
            });
        }
    }
}
