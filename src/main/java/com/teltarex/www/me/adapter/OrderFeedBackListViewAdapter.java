/*
 * Fills a ListView with order feedback entries and picks a layout from each entry's operation
 * type. A "customer" entry shows a picture grid, a time and text; a "cs" entry shows a time and
 * text; any other type becomes an empty placeholder view. getView inflates a layout with a holder
 * kept in the view's tag, or reuses both, and then binds the entry at that position. A tap on a
 * customer picture is passed, with the entry and the picture's index, to the OnPicClickListener if
 * one is set. notifyDatas replaces the list and redraws.
 */
package com.teltarex.www.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.teltarex.www.common.bean.FeedbackListBean;
import com.teltarex.www.me.R;

import java.util.List;

public class OrderFeedBackListViewAdapter extends BaseAdapter {
    private Context context;
    private List<FeedbackListBean> datas;
    private LayoutInflater inflater;
    private OnPicClickListener onPicClickListener;

    public OrderFeedBackListViewAdapter(Context context, List<FeedbackListBean> datas) {
        this.context = context;
        // The list is stored as given, and getCount and getItem read it directly.
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int parentPosition, View convertView, ViewGroup parent) {
        int type = getItemViewType(parentPosition);
        CustomerHolder customerHolder = null;
        CustomerServicerHolder customerServicerHolder = null;
        // Inflates only when no recycled view is offered. Because the view type is declared per
        // position, a recycled view comes from the same type, so the tag casts below match the
        // holder class.
        if (convertView == null) {
            switch (type) {
                case 1://用户item
                    convertView = inflater.inflate(R.layout.order_feedback_customer_item_layout, null, false);
                    customerHolder = new CustomerHolder();
                    customerHolder.gv = (GridView) convertView.findViewById(R.id.upload_pic_rv);
                    customerHolder.time = (TextView) convertView.findViewById(R.id.time);
                    customerHolder.customer_content = (TextView) convertView.findViewById(R.id.customer_message);
                    convertView.setTag(customerHolder);

                    break;
                case 2://客服item
                    convertView = inflater.inflate(R.layout.order_feedback_customer_service_item_layout, null, false);
                    customerServicerHolder = new CustomerServicerHolder();
                    customerServicerHolder.time = (TextView) convertView.findViewById(R.id.time);
                    customerServicerHolder.customer_service_content = (TextView) convertView.findViewById(R.id.customer_service_message);
                    convertView.setTag(customerServicerHolder);


                    break;
                default:
                    // Unknown operation types get a bare View with no tag, and the binding switch
                    // below skips them.
                    convertView = new View(context);
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    customerHolder = (CustomerHolder) convertView.getTag();
                    break;
                case 2:
                    customerServicerHolder = (CustomerServicerHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 1:
                // A new picture adapter is built on every bind from this entry's paths, so a
                // recycled grid never shows another entry's pictures.
                final CustomerPicAdapter customerPicAdapter = new CustomerPicAdapter(context, datas.get(parentPosition).getPath());
                customerHolder.gv.setAdapter(customerPicAdapter);
                customerHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (onPicClickListener != null) {
                            // parentPosition is the feedback entry and position is the picture's
                            // index inside that entry's grid.
                            onPicClickListener.onPicClick(datas.get(parentPosition), position);
                        }
                    }
                });
                // The customer time is converted with toString while the staff row passes
                // getCreated_at straight to setText.
                customerHolder.time.setText(datas.get(parentPosition).getCreated_at().toString() + "");
                customerHolder.customer_content.setText(datas.get(parentPosition).getContent());
                break;
            case 2:
                customerServicerHolder.time.setText(datas.get(parentPosition).getCreated_at());
                customerServicerHolder.customer_service_content.setText(datas.get(parentPosition).getContent());
                break;
        }


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match: "customer" gives 1, "cs" gives 2, and anything else, such
        // as "Customer", gives 0.
        return datas.get(position).getOperation_type().equals("customer") ? 1 : datas.get(position).getOperation_type().equals("cs") ? 2 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types, 0 to 2, so the ListView keeps a separate recycle pool for each value that
        // getItemViewType returns.
        return 3;
    }

    public void notifyDatas(List<FeedbackListBean> datas){
        // Stores the new list without copying it, then redraws every row.
        this.datas = datas;
        notifyDataSetChanged();
    }




    class CustomerHolder {
        GridView gv; //图片
        TextView time;//时间
        TextView customer_content; //用户留言
    }

    class CustomerServicerHolder {
        TextView time;//时间
        TextView customer_service_content; //客服留言
    }

    /**
     * May be null, and the grid click handler checks for that before calling it.
     */
    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public interface OnPicClickListener {
        void onPicClick(FeedbackListBean feedbackListBean, int position);
    }

}
