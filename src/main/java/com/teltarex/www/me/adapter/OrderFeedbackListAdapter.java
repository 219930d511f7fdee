/*
 * Drives a RecyclerView laid out as an order feedback thread with a fixed shape of eleven rows.
 * The rows are an order header, a divider, eight rows alternating between customer and
 * customer-service messages, and a footer. getItemViewType derives each row's type from its
 * position alone, and onCreateViewHolder inflates the matching layout into a holder.
 * onBindViewHolder fills only the header, setting its three text views to empty strings. The row
 * count and row types do not depend on any data.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.www.common.bean.Order;
import com.teltarex.www.me.R;

import java.util.List;

public class OrderFeedbackListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private  List<Order> lists;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ORDER_INFO = 0;
    private static final int CUSTOMER_ITEM = 1;
    private static final int CUSTOMER_SERVICE_ITEM = 2;
    private static final int FEEDBACK_DIVIDER = 4;
    private static final int FOOTER = 5;
    public OrderFeedbackListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any code outside these five cases, but getItemViewType only
        // returns codes that are listed here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ORDER_INFO:
                holder = new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.me_feed_back_header_layout, parent, false));
                break;
            case CUSTOMER_ITEM:
                holder = new CustomerHolder(LayoutInflater.from(mContext).inflate(R.layout.order_feedback_customer_item_layout, parent, false));
                break;
            case CUSTOMER_SERVICE_ITEM:
                holder = new CustomerServiceHolder(LayoutInflater.from(mContext).inflate(R.layout.order_feedback_customer_service_item_layout,parent,false));
                break;
            case FEEDBACK_DIVIDER:
                holder = new DividerHolder(LayoutInflater.from(mContext).inflate(R.layout.me_feedback_divider_layout, parent, false));
                break;
            case FOOTER:
                holder = new ReFeedBackHolder(LayoutInflater.from(mContext).inflate(R.layout.feedback_footer_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Every bind resets the header's time, status and number to empty text.
            headerHolder.orderTime.setText("");
            headerHolder.orderStatus.setText("");
            headerHolder.orderNum.setText("");
        } else if (holder instanceof DividerHolder) {

        } else if (holder instanceof CustomerHolder) {

        } else if (holder instanceof CustomerServiceHolder) {
        } else if (holder instanceof ReFeedBackHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // A fixed count of 11 means positions 0 to 10.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
       int type;
       // Traced: 0 is the header and 1 is the divider. From 2 to 9, even positions are customer
       // rows and odd positions are service rows, so 4 is CUSTOMER_ITEM and 7 is
       // CUSTOMER_SERVICE_ITEM. Position 10 fails position < 10 and becomes FOOTER.
       if(position==0){
           type=ORDER_INFO;
       }else if(position==1){
           type=FEEDBACK_DIVIDER;
       }else if(position < 10 && position % 2 == 0){
           type=CUSTOMER_ITEM;
       }else if(position < 10 && position % 2 == 1){
           type=CUSTOMER_SERVICE_ITEM;
       }else{
           type=FOOTER;
       }
       return type;
    }

    //customerItem
    class CustomerHolder extends RecyclerView.ViewHolder {
        RecyclerView uploadPicGv; //图片
        TextView time;//时间
        TextView customerMessage;//用户留言
        /**
         * Looks up the picture list, time and message views from the customer row layout.
         */
        public CustomerHolder(View itemView) {
            super(itemView);
            uploadPicGv= (RecyclerView)itemView.findViewById(R.id.upload_pic_rv);
            time= (TextView)itemView.findViewById(R.id.time);
            customerMessage= (TextView)itemView.findViewById(R.id.customer_message);
        }
    }

    //客服item
    class CustomerServiceHolder extends RecyclerView.ViewHolder {
        TextView customerServiceMessage;//客服留言
        /**
         * Service rows look up only the message view, not a time view.
         */
        public CustomerServiceHolder(View itemView) {
            super(itemView);
            customerServiceMessage= (TextView)itemView.findViewById(R.id.customer_service_message);
        }
    }

    public void notifyDatas(List<String> lists) {

    }

    /**
     * Header row for order time, status and number. onBindViewHolder sets all three.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView orderTime;
        TextView orderStatus;
        TextView orderNum;

        public HeaderHolder(View itemView) {
            super(itemView);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            orderNum = (TextView) itemView.findViewById(R.id.order_num);
            orderStatus = (TextView) itemView.findViewById(R.id.order_status);
        }
    }
    /**
     * Holds no views; the divider layout only takes up a row.
     */
    class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row. Its re_feedback text view is looked up but nothing is bound to it.
     */
    class ReFeedBackHolder extends RecyclerView.ViewHolder {
        TextView re_feedback;

        public ReFeedBackHolder(View itemView) {
            super(itemView);
            re_feedback = (TextView) itemView.findViewById(R.id.re_feedback);

        }
    }
}
